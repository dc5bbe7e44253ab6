// Stand-in for Minecraft's RenderLayer: draws over a renderer's model.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;

public abstract class RenderLayer<S extends EntityRenderState, M extends EntityModel<? super S>> {
    private final RenderLayerParent<S, M> renderer;

    public RenderLayer(RenderLayerParent<S, M> renderer) {
        this.renderer = renderer;
    }

    public M getParentModel() {
        return renderer.getModel();
    }

    public abstract void submit(PoseStack poseStack, SubmitNodeCollector collector, int packedLight, S state, float yRot, float xRot);

    // Draws the model as posed when the frame draws the batch.
    protected static <S extends EntityRenderState> void renderColoredCutoutModel(EntityModel<? super S> model,
            Identifier texture, PoseStack poseStack, SubmitNodeCollector collector, int packedLight, S state,
            int color, int order) {
        // The order argument is unused here.
        collector.submitCustomGeometry(poseStack, RenderTypes.entityCutout(texture), (pose, consumer) -> {
            PoseStack modelStack = new PoseStack();
            modelStack.last().pose().set(pose.pose());
            model.renderToBuffer(modelStack, consumer, packedLight, OverlayTexture.NO_OVERLAY, color);
        });
    }
}
