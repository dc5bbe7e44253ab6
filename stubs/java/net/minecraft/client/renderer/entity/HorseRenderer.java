// Stand-in for Minecraft's HorseRenderer.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.animal.equine.HorseModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.state.HorseRenderState;
import net.minecraft.world.entity.animal.equine.Horse;

public class HorseRenderer extends LivingEntityRenderer<Horse, HorseRenderState, HorseModel> {
    public HorseRenderer(EntityRendererProvider.Context context) {
        // No layers are added here, unlike the game's horse markings layer.
        super(context, new HorseModel(context.bakeLayer(ModelLayers.HORSE)), 1.1F);
    }

    @Override
    public HorseRenderState createRenderState() {
        return new HorseRenderState();
    }

    @Override
    public void extractRenderState(Horse horse, HorseRenderState state, float partialTick) {
        super.extractRenderState(horse, state, partialTick);
        state.variant = horse.getVariant();
    }
}
