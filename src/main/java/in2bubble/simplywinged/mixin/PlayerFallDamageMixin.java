/*
 * Blocks fall damage to a player riding a winged horse, at the point the player is hurt on the
 * server. The handler returns false from hurtServer before any of the damage is applied.
 */
package in2bubble.simplywinged.mixin;

import in2bubble.simplywinged.IFlyingHorse;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.animal.equine.Horse;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Player.class)
public abstract class PlayerFallDamageMixin {

    @Inject(method = "hurtServer", at = @At("HEAD"), cancellable = true)
    private void in2bubble$preventRiderFallDamage(
            ServerLevel level, DamageSource source, float amount,
            CallbackInfoReturnable<Boolean> cir) {
        Player player = (Player) (Object) this;
        // Only damage sources in the IS_FALL tag are filtered. Any other source goes through
        // hurtServer normally.
        if (!source.is(DamageTypeTags.IS_FALL)) return;
        
        // If the vehicle is not a Horse, or the horse has no wings, the fall damage goes through
        // unchanged.
        if (player.getVehicle() instanceof Horse horse) {
            IFlyingHorse flyingHorse = (IFlyingHorse) horse;
            if (flyingHorse.in2bubble$hasWings()) {
                cir.setReturnValue(false);
            }
        }
    }
}
