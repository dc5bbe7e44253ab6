/*
 * Draws the wing model on top of a horse as an extra render layer, and only for render states
 * flagged as winged. Each submit moves into the parent horse model's body space and poses the
 * shared HorseWingModel from this same state. It then picks either an armor tint over the base
 * wing texture, or an untinted texture chosen by the horse's coat variant. The pose stack is
 * pushed first and popped last, so the body transform stays inside this layer.
 */
package in2bubble.simplywinged.client;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Map;

import net.minecraft.client.model.animal.equine.HorseModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.HorseRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.animal.equine.Variant;

public class HorseWingLayer extends RenderLayer<HorseRenderState, HorseModel> {
    private static final int[] ARMOR_WING_COLORS = new int[]{
        0xFFFFFFFF, 0xFFD0D0D8, 0xFFE8CC44,
        0xFF44D8E8, 0xFFC09058, 0xFF5C5866, 0xFFE07850
    };
    private static final Map<Variant, Identifier> VARIANT_TEXTURES = Map.of(
        Variant.WHITE, Identifier.fromNamespaceAndPath("in2bubble_simply_winged", "textures/entity/horse_wings_white.png"),
        Variant.CREAMY, Identifier.fromNamespaceAndPath("in2bubble_simply_winged", "textures/entity/horse_wings_creamy.png"),
        Variant.CHESTNUT, Identifier.fromNamespaceAndPath("in2bubble_simply_winged", "textures/entity/horse_wings_chestnut.png"),
        Variant.BROWN, Identifier.fromNamespaceAndPath("in2bubble_simply_winged", "textures/entity/horse_wings_brown.png"),
        Variant.BLACK, Identifier.fromNamespaceAndPath("in2bubble_simply_winged", "textures/entity/horse_wings_black.png"),
        Variant.GRAY, Identifier.fromNamespaceAndPath("in2bubble_simply_winged", "textures/entity/horse_wings_gray.png"),
        Variant.DARK_BROWN, Identifier.fromNamespaceAndPath("in2bubble_simply_winged", "textures/entity/horse_wings_dark_brown.png")
    );
    private final HorseWingModel wingModel;

    public HorseWingLayer(RenderLayerParent<HorseRenderState, HorseModel> parent, HorseWingModel wingModel) {
        super(parent);
        this.wingModel = wingModel;
    }

    @Override
    public void submit(PoseStack poseStack, SubmitNodeCollector submitNodeCollector, int packedLight,
                       HorseRenderState horseState, float yRot, float xRot) {
        // The cast assumes every HorseRenderState given to this layer implements
        // IHorseWingRenderState; one that doesn't makes the cast throw ClassCastException.
        IHorseWingRenderState state = (IHorseWingRenderState) horseState;
        if (!state.in2bubble$hasWings()) return;

        poseStack.pushPose();

        // Applying the parent body part's offset and rotation makes the wings follow the body's
        // current pose rather than the entity origin.
        ModelPart body = this.getParentModel().root().getChild("body");
        body.translateAndRotate(poseStack);
        poseStack.translate(0, -0.5D, 0);

        // One wing model is shared by every horse drawn through this layer, so its bones are posed
        // from this state right before drawing.
        this.wingModel.setupAnim(horseState);
        this.wingModel.captureState();

        int armorType = state.in2bubble$armorWingType();
        Identifier texture;
        int tint;
        // Only types 1 through 6 take this path. For example, type 2 draws the base wing texture
        // tinted with ARMOR_WING_COLORS[2], while 0, negatives and 7 or more use the coat texture.
        if (armorType > 0 && armorType < ARMOR_WING_COLORS.length) {
            texture = HorseWingModel.WING_TEXTURE;
            tint = ARMOR_WING_COLORS[armorType];
        } else {
            // A variant missing from the map falls back to the base wing texture.
            texture = VARIANT_TEXTURES.getOrDefault(horseState.variant, HorseWingModel.WING_TEXTURE);
            tint = 0xFFFFFFFF; // base texture already has the correct color for each variant
        }

        // Bones keep their rotations from setupAnim
        this.renderColoredCutoutModel(this.wingModel, texture, poseStack,
            submitNodeCollector, packedLight, horseState, tint, 1);

        poseStack.popPose();
    }
}
