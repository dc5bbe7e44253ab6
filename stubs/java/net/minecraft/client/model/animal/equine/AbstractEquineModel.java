// Stand-in for Minecraft's AbstractEquineModel: the head follows the pitch; the legs stand still.
package net.minecraft.client.model.animal.equine;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.EquineRenderState;

public abstract class AbstractEquineModel<T extends EquineRenderState> extends EntityModel<T> {
    private final ModelPart headParts;

    protected AbstractEquineModel(ModelPart root) {
        super(root);
        this.headParts = root.getChild("head_parts");
    }

    @Override
    public void setupAnim(T state) {
        super.setupAnim(state);
        // Only the head is posed here; Minecraft's model also swings the legs.
        headParts.xRot = (float) Math.toRadians(state.xRot);
    }
}
