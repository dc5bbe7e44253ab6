/*
 * Hooks the vanilla horse renderer in two places: at construction it attaches the wing layer with
 * a baked wing model, and at the end of every render-state extraction it copies wing, flight,
 * landing, rider and armor data from the horse into the state. The wing layer and the flight
 * animation then work only from that state.
 */
package in2bubble.simplywinged.mixin.client;

import in2bubble.simplywinged.IFlyingHorse;
import in2bubble.simplywinged.In2bubble;
import in2bubble.simplywinged.render.HorseWingLayer;
import in2bubble.simplywinged.render.HorseWingModel;
import in2bubble.simplywinged.render.IWingRenderState;

import net.minecraft.client.model.animal.equine.HorseModel;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HorseRenderer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.state.HorseRenderState;
import net.minecraft.world.entity.animal.equine.Horse;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(HorseRenderer.class)
public abstract class HorseRendererMixin
        extends LivingEntityRenderer<Horse, HorseRenderState, HorseModel> {

    /**
     * Present only so the class compiles against LivingEntityRenderer and can call addLayer; Mixin
     * does not merge this constructor into the target class.
     */
    protected HorseRendererMixin(
            EntityRendererProvider.Context context,
            HorseModel model,
            float shadowRadius) {
        super(context, model, shadowRadius);
    }

    @Inject(method = "<init>", at = @At("RETURN"))
    private void in2bubble$addWingLayer(
            EntityRendererProvider.Context context,
            CallbackInfo ci) {
        // One wing model is baked per renderer and shared by every horse that renderer draws.
        HorseWingModel wingModel = new HorseWingModel(
            context.bakeLayer(HorseWingModel.LAYER_LOCATION));
        this.addLayer(new HorseWingLayer(this, wingModel));
    }

    @Inject(
            method = "extractRenderState(Lnet/minecraft/world/entity/animal/equine/Horse;Lnet/minecraft/client/renderer/entity/state/HorseRenderState;F)V",
            at = @At("TAIL")
    )
    private void in2bubble$populateWingState(
            Horse horse,
            HorseRenderState state,
            float partialTick,
            CallbackInfo ci) {
        // Injected at TAIL so the vanilla fields, including the variant the wing layer reads, are
        // already filled. Every setter below runs on every call, so nothing from an earlier horse
        // can linger in a reused state.
        IFlyingHorse flyingHorse = (IFlyingHorse) horse;
        IWingRenderState renderState = (IWingRenderState) state;
        renderState.in2bubble$setHasWings(flyingHorse.in2bubble$hasWings());
        renderState.in2bubble$setFlying(flyingHorse.in2bubble$isFlying());
        renderState.in2bubble$setCinematicLanding(flyingHorse.in2bubble$isCinematicLanding());
        renderState.in2bubble$setHasPlayerRider(
            horse.getControllingPassenger() instanceof Player);

        // Determine wing type from body armor
        int wingType = 0;
        ItemStack armor = horse.getBodyArmorItem();
        // Without body armor, or with armor that is not winged armor, the type stays 0 and the
        // layer draws the variant texture untinted.
        if (armor != null && !armor.isEmpty() && In2bubble.isWingedArmor(armor)) {
            wingType = In2bubble.getArmorWingTypeId(armor);
        }
        renderState.in2bubble$setArmorWingType(wingType);
    }
}
