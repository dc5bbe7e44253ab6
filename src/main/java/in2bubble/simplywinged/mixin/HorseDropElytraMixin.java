/*
 * When a horse drops its equipment, this also drops the elytra kept in the horse's flight state
 * and then clears that stored stack.
 */
package in2bubble.simplywinged.mixin;

import in2bubble.simplywinged.IFlyingHorse;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.entity.animal.equine.Horse;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(AbstractHorse.class)
public abstract class HorseDropElytraMixin {

    @Inject(method = "dropEquipment", at = @At("TAIL"))
    private void in2bubble$dropElytraOnDeath(ServerLevel level, CallbackInfo ci) {
        // Only Horse instances are cast to IFlyingHorse here, so other AbstractHorse types skip
        // this branch.
        if ((Object) this instanceof Horse horse) {
            IFlyingHorse flyingHorse = (IFlyingHorse) horse;
            ItemStack elytraStack = flyingHorse.in2bubble$getElytraStack();
            if (elytraStack != null && !elytraStack.isEmpty()) {
                // A copy of the stack is spawned, and the stored stack is then set to EMPTY. A
                // later call sees an empty stack and drops nothing more.
                horse.spawnAtLocation(level, elytraStack.copy());
                flyingHorse.in2bubble$setElytraStack(ItemStack.EMPTY);
            }
        }
    }
}
