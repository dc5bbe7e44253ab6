/*
 * Draws wings on any horse whose render state says it has wings, anchored to the model's body part
 * so they follow its pose. Each submit positions and optionally scales the pose, poses the shared
 * wing model, snapshots that pose, and picks a texture and tint from the armor wing type or else
 * the coat variant, then defers the draw to the node collector.
 */
package in2bubble.simplywinged.render;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Map;

import net.minecraft.client.model.animal.equine.HorseModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.HorseRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.animal.equine.Variant;

public class HorseWingLayer
        extends RenderLayer<HorseRenderState, HorseModel> {

    // Wing tint colors per armor wing type (index 0-6)
    private static final int[] ARMOR_WING_COLORS = {
        0xFFFFFFFF, // 0 = no armor (no tint)
        0xFFD0D0D8,
        0xFFE8CC44,
        0xFF44D8E8,
        0xFFC09058,
        0xFF5C5866,
        0xFFE07850,
    };

    private final HorseWingModel wingModel;

    /**
     * Variants not listed here fall back to HorseWingModel.WING_TEXTURE in submit.
     */
    private static final Map<Variant, Identifier>
            VARIANT_TEXTURES = Map.of(
        Variant.WHITE,
        Identifier.fromNamespaceAndPath(
            "in2bubble_simply_winged",
            "textures/entity/horse_wings_white.png"),
        Variant.CREAMY,
        Identifier.fromNamespaceAndPath(
            "in2bubble_simply_winged",
            "textures/entity/horse_wings_creamy.png"),
        Variant.CHESTNUT,
        Identifier.fromNamespaceAndPath(
            "in2bubble_simply_winged",
            "textures/entity/horse_wings_chestnut.png"),
        Variant.BROWN,
        Identifier.fromNamespaceAndPath(
            "in2bubble_simply_winged",
            "textures/entity/horse_wings_brown.png"),
        Variant.BLACK,
        Identifier.fromNamespaceAndPath(
            "in2bubble_simply_winged",
            "textures/entity/horse_wings_black.png"),
        Variant.GRAY,
        Identifier.fromNamespaceAndPath(
            "in2bubble_simply_winged",
            "textures/entity/horse_wings_gray.png"),
        Variant.DARK_BROWN,
        Identifier.fromNamespaceAndPath(
            "in2bubble_simply_winged",
            "textures/entity/horse_wings_dark_brown.png")
    );

    public HorseWingLayer(
            RenderLayerParent<HorseRenderState, HorseModel> renderer,
            HorseWingModel wingModel) {
        super(renderer);
        this.wingModel = wingModel;
    }

    @Override
    public void submit(
            PoseStack poseStack,
            SubmitNodeCollector collector,
            int packedLight,
            HorseRenderState state,
            float yRot,
            float xRot) {

        IWingRenderState wingState = (IWingRenderState) state;

        // Returning before pushPose keeps the stack balanced for wingless horses.
        if (!wingState.in2bubble$hasWings()) return;

        poseStack.pushPose();

        ModelPart body =
            this.getParentModel().root().getChild("body");
        // Applies the body part's pivot and current rotation, then shifts the origin by -0.5 on Y,
        // so the wings sit relative to the body.
        body.translateAndRotate(poseStack);
        poseStack.translate(0.0, -0.5, 0.0);

        // Apply armor-specific scale
        int armorType = wingState.in2bubble$armorWingType();
        // Only types 1 to 6 scale; type 3, for example, multiplies every axis by 1.08, while 0 or
        // an out-of-range type keeps the size unchanged.
        if (armorType > 0 && armorType < ARMOR_WING_SCALES.length) {
            float wingScale = ARMOR_WING_SCALES[armorType];
            poseStack.scale(wingScale, wingScale, wingScale);
        }

        // One wing model serves every horse this layer draws and the callback runs later, so this
        // horse's pose is captured now and reapplied inside the callback.
        wingModel.setupAnim(state);

        // Capture pose data for use inside the batched lambda
        float[] savedState = wingModel.captureState();

        // Pick texture and tint based on armor or variant
        Identifier wingTexture;
        int wingColor;
        // Same 1 to 6 range as the scale: type 2 uses the base texture tinted with
        // ARMOR_WING_COLORS[2], whereas 0 or a type past the table uses the variant texture with
        // white.
        if (armorType > 0 && armorType < ARMOR_WING_COLORS.length) {
            // Armor wings use base texture with color tint
            wingTexture = HorseWingModel.WING_TEXTURE;
            wingColor = ARMOR_WING_COLORS[armorType];
        } else {
            wingTexture = VARIANT_TEXTURES.getOrDefault(
                state.variant, HorseWingModel.WING_TEXTURE);
            wingColor = 0xFFFFFFFF; // No tint for variant textures
        }
        RenderType wingRenderType =
            RenderTypes.entityCutout(wingTexture);

        collector.submitCustomGeometry(poseStack, wingRenderType,
            (pose, vertexConsumer) -> {
                wingModel.restoreState(savedState);
                // renderToBuffer takes a PoseStack, so the callback's pose, matrix and normal
                // alike, is copied into the top entry of a fresh stack.
                PoseStack wingStack = new PoseStack();
                wingStack.last().pose().set(pose.pose());
                wingStack.last().normal().set(pose.normal());
                wingModel.renderToBuffer(wingStack, vertexConsumer,
                    packedLight, OverlayTexture.NO_OVERLAY, wingColor);
            });

        // Undoes the body transform, offset and scale so later layers start from the parent's
        // pose.
        poseStack.popPose();
    }

    // Scale multiplier per armor wing type (index 0-6)
    private static final float[] ARMOR_WING_SCALES = {
        1.0f,  // 0 = no armor
        1.0f,
        1.05f,
        1.08f,
        0.95f,
        1.03f,
        1.0f,
    };
}
