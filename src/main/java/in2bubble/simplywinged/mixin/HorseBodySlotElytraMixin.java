/*
 * Lets a horse's body armor slot accept an elytra. The handler runs when the vanilla mayPlace
 * check returns and can only turn a refusal into acceptance, never the reverse. Items that vanilla
 * already allows are left untouched.
 */
package in2bubble.simplywinged.mixin;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "net.minecraft.world.inventory.ArmorSlot")
public abstract class HorseBodySlotElytraMixin extends Slot {

    /**
     * These shadowed fields give the handler the slot's owning entity and the equipment slot it
     * stands for. Both are needed to limit the override to a horse's body slot.
     */
    @Shadow @Final private LivingEntity owner;
    @Shadow @Final private EquipmentSlot slot;

    // Never called; only satisfies the Slot constructor
    private HorseBodySlotElytraMixin() {
        super(null, 0, 0, 0);
    }

    @Inject(method = "mayPlace", at = @At("RETURN"), cancellable = true)
    private void in2bubble$allowHorseBodyElytra(ItemStack stack, CallbackInfoReturnable<Boolean> cir) {
        // A vanilla true is kept as it is. Only a false result is checked, and it becomes true
        // when all three conditions below hold: the body slot, an elytra stack and a horse owner.
        if (cir.getReturnValue()) return;

        if (slot == EquipmentSlot.BODY
                && stack.is(Items.ELYTRA)
                && owner instanceof AbstractHorse) {
            cir.setReturnValue(true);
        }
    }
}
