/*
 * Attaches a wing layer to the horse renderer once its constructor has finished. The layer uses a
 * wing model freshly baked from that renderer's context.
 */
package in2bubble.simplywinged.mixin.client;

import in2bubble.simplywinged.client.HorseWingLayer;
import in2bubble.simplywinged.client.HorseWingModel;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HorseRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(HorseRenderer.class)
public abstract class HorseRendererLayerMixin {

    // コンストラクタの末尾で翼レイヤーを追加する
    @Inject(method = "<init>", at = @At("TAIL"))
    private void in2bubble$addWingLayer(EntityRendererProvider.Context context, CallbackInfo ci) {
        // A mixin class is not a subtype of its target at compile time, so the cast goes through
        // Object to reach the renderer instance.
        HorseRenderer instance = (HorseRenderer)(Object)this;
        // The model part is baked from the context's model set under the wing model's layer
        // location.
        HorseWingModel wingModel = new HorseWingModel(context.getModelSet().bakeLayer(HorseWingModel.LAYER_LOCATION));

        instance.addLayer(new HorseWingLayer((RenderLayerParent) instance, wingModel));
    }
}
