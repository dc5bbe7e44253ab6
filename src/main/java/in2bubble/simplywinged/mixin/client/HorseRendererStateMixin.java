/*
 * Copies wing data from each horse onto its HorseRenderState right after vanilla fills that state.
 * Wing layers can then read it from the state instead of from the entity. Both casts rely on
 * IFlyingHorse and IHorseWingRenderState being applied to Horse and HorseRenderState.
 */
package in2bubble.simplywinged.mixin.client;

import in2bubble.simplywinged.IFlyingHorse;
import in2bubble.simplywinged.In2bubble;
import in2bubble.simplywinged.client.IHorseWingRenderState;

import net.minecraft.client.renderer.entity.HorseRenderer;
import net.minecraft.client.renderer.entity.state.HorseRenderState;
import net.minecraft.world.entity.animal.equine.Horse;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(HorseRenderer.class)
public class HorseRendererStateMixin {

    @Inject(method = "extractRenderState(Lnet/minecraft/world/entity/animal/equine/Horse;Lnet/minecraft/client/renderer/entity/state/HorseRenderState;F)V", at = @At("TAIL"))
    private void in2bubble$populateWingState(Horse horse, HorseRenderState state, float partialTick, CallbackInfo ci) {
        IFlyingHorse fh = (IFlyingHorse) horse;
        IHorseWingRenderState wingState = (IHorseWingRenderState) state;

        wingState.in2bubble$setHasWings(fh.in2bubble$hasWings());
        wingState.in2bubble$setFlying(fh.in2bubble$isFlying());
        wingState.in2bubble$setCinematicLanding(fh.in2bubble$isCinematicLanding());
        // This is true only when the controlling passenger is a Player; no passenger or a
        // non-player gives false.
        wingState.in2bubble$setHasPlayerRider(horse.getControllingPassenger() instanceof Player);

        // 馬の体防具が翼付きなら、その翼の種類IDを渡す
        int armorType = 0; // 0はデフォルト
        ItemStack armor = horse.getBodyArmorItem();
        // The null and empty checks come first, so isWingedArmor only ever sees a real armor
        // stack.
        if (armor != null && !armor.isEmpty() && In2bubble.isWingedArmor(armor)) {
            armorType = In2bubble.getArmorWingTypeId(armor);
        }
        // Every path writes a value, so a horse without winged armor gets 0 rather than keeping a
        // type from an earlier extraction.
        wingState.in2bubble$setArmorWingType(armorType);
    }
}
