/*
 * Stops a horse wearing an elytra from doing the jump its rider triggers. The handler cancels
 * executeRidersJump at its head, so none of the vanilla jump runs.
 */
package in2bubble.simplywinged.mixin;

import in2bubble.simplywinged.In2bubble;

import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.entity.animal.equine.Horse;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(AbstractHorse.class)
public abstract class HorseJumpFlightMixin {

    /**
     * Cancels the rider-triggered jump for horses wearing an elytra.
     */
    @Inject(method = "executeRidersJump", at = @At("HEAD"), cancellable = true)
    private void in2bubble$cancelJumpForFlyingHorse(
            float horseJumpScale, Vec3 inputVec, CallbackInfo ci) {
        // Other AbstractHorse types keep the vanilla jump, and so do horses without an elytra.
        // This check uses In2bubble.hasElytraEquipped rather than the hasWings flag that the
        // fall-damage mixins use.
        if ((Object) this instanceof Horse horse) {
            if (In2bubble.hasElytraEquipped(horse)) {
                ci.cancel();
            }
        }
    }
}
