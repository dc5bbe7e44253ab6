// Stand-in for Minecraft's HorseModel: body, head and four legs.
package net.minecraft.client.model.animal.equine;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.entity.state.EquineRenderState;

public class HorseModel extends AbstractEquineModel<EquineRenderState> {
    public HorseModel(ModelPart root) {
        super(root);
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        root.addOrReplaceChild("body", CubeListBuilder.create().addBox(-5, -8, -17, 10, 10, 22), PartPose.offset(0, 11, 5));
        // The game's model also has a tail, and head, neck, mane, ear and mouth parts under
        // head_parts; here one box stands in.
        root.addOrReplaceChild("head_parts", CubeListBuilder.create().addBox(-2, -11, -2, 4, 12, 7), PartPose.offset(0, 4, -12));
        CubeListBuilder leg = CubeListBuilder.create().addBox(-2, -1, -2, 4, 11, 4);
        root.addOrReplaceChild("left_hind_leg", leg, PartPose.offset(4, 14, 7));
        root.addOrReplaceChild("right_hind_leg", leg, PartPose.offset(-4, 14, 7));
        root.addOrReplaceChild("left_front_leg", leg, PartPose.offset(4, 14, -10));
        root.addOrReplaceChild("right_front_leg", leg, PartPose.offset(-4, 14, -10));
        return LayerDefinition.create(mesh, 64, 64);
    }
}
