// Stand-in for Minecraft's EntityModel: a part tree posed from a render state each frame.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.function.Function;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.resources.Identifier;

public abstract class EntityModel<T extends EntityRenderState> {
    private final ModelPart root;

    protected EntityModel(ModelPart root) {
        this.root = root;
    }

    // The render type is chosen by whoever draws the model in the stand-in.
    protected EntityModel(ModelPart root, Function<Identifier, RenderType> renderType) {
        this(root);
    }

    public ModelPart root() {
        return root;
    }

    // Starts each frame from the built pose.
    public void setupAnim(T state) {
        root.resetPose();
    }

    public final void renderToBuffer(PoseStack poseStack, VertexConsumer consumer, int light, int overlay, int color) {
        root.render(poseStack, consumer, light, overlay, color);
    }
}
