/*
 * Before vanilla createResult runs, asks In2bubble for a winged-armor output from the two anvil
 * inputs; if one comes back, fills the result slot and costs and skips the vanilla logic.
 */
package in2bubble.simplywinged.mixin;

import in2bubble.simplywinged.In2bubble;

import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(AnvilMenu.class)
public abstract class AnvilWingedArmorMixin {

    @Shadow @Final private DataSlot cost;
    @Shadow public int repairItemCountCost;

    @Inject(method = "createResult", at = @At("HEAD"), cancellable = true)
    private void in2bubble$createWingedArmor(CallbackInfo ci) {
        AnvilMenu menu = (AnvilMenu)(Object)this;
        ItemStack left = menu.getSlot(0).getItem();
        ItemStack right = menu.getSlot(1).getItem();

        // An empty input or a null output returns without cancelling, so vanilla computes the
        // result as usual.
        if (left.isEmpty() || right.isEmpty()) return;

        ItemStack output = In2bubble.createWingedArmorOutput(left, right);
        if (output == null) return;

        In2bubble.LOGGER.info("[SW] Anvil mixin: setting winged armor output at createResult HEAD");
        menu.getSlot(2).set(output);
        // The level cost is fixed at 5, and repairItemCountCost sets how many right-slot items are
        // used up.
        cost.set(5);
        repairItemCountCost = In2bubble.lastMaterialCost;
        menu.broadcastChanges();
        // Cancelling stops vanilla createResult from overwriting the result and costs set above.
        ci.cancel();
    }
}
