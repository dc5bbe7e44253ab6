// Stand-in for Minecraft's LivingEntityRenderer: poses the model, then submits each layer.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.world.entity.LivingEntity;

import org.joml.Quaternionf;

public abstract class LivingEntityRenderer<T extends LivingEntity, S extends EntityRenderState, M extends EntityModel<? super S>>
        extends EntityRenderer<T, S> implements RenderLayerParent<S, M> {
    private static final int FULL_BRIGHT = 0xF000F0;

    protected final M model;
    private final List<RenderLayer<S, M>> layers = new ArrayList<>();

    protected LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.model = model;
    }

    @Override
    public M getModel() {
        return model;
    }

    public final boolean addLayer(RenderLayer<S, M> layer) {
        return layers.add(layer);
    }

    // Models are built upside down, facing -Z, in 1/16 block units.
    @Override
    public void submit(S state, PoseStack poseStack, SubmitNodeCollector collector) {
        poseStack.pushPose();
        poseStack.translate(state.x, state.y, state.z);
        poseStack.mulPose(new Quaternionf().rotationY((float) Math.toRadians(180.0F - state.yRot)));
        poseStack.scale(-1.0F, -1.0F, 1.0F);
        poseStack.translate(0.0, -1.501, 0.0);
        model.setupAnim(state);
        for (RenderLayer<S, M> layer : layers) {
            // Layers get full-bright light, not the light at the entity, and the model itself is
            // drawn only through layers, not submitted first as in the game.
            layer.submit(poseStack, collector, FULL_BRIGHT, state, state.yRot, state.xRot);
        }
        poseStack.popPose();
    }
}
