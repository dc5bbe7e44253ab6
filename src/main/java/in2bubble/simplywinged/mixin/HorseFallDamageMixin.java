/*
 * Cancels fall damage for a winged horse, and for a player riding one. The handler runs at the
 * head of causeFallDamage, and setting a return value of false skips the whole vanilla method.
 */
package in2bubble.simplywinged.mixin;

import in2bubble.simplywinged.IFlyingHorse;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.equine.Horse;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LivingEntity.class)
public abstract class HorseFallDamageMixin {

    @Inject(method = "causeFallDamage", at = @At("HEAD"), cancellable = true)
    private void in2bubble$preventFallDamage(double fallDistance, float multiplier, DamageSource source, CallbackInfoReturnable<Boolean> cir) {
        // A horse checks its own wings flag, while a player checks the horse it is riding. Any
        // other entity, or a non-horse vehicle, falls through to vanilla fall damage.
        if ((Object) this instanceof Horse horse) {
            if (((IFlyingHorse) horse).in2bubble$hasWings()) {
                cir.setReturnValue(false);
            }
        } else if ((Object) this instanceof Player player) {
            if (player.getVehicle() instanceof Horse horse) {
                if (((IFlyingHorse) horse).in2bubble$hasWings()) {
                    cir.setReturnValue(false);
                }
            }
        }
    }
}
