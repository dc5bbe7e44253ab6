/*
 * Builds a three-segment wing mesh for each side and poses it from the horse render state.
 * createBodyLayer names the parts that the constructor later looks up, so both must use the same
 * names. setupAnim picks one pose from the state's flags: cinematic landing, flight or folded. It
 * drives each bone with sine waves of ageInTicks, with left and right mirrored. captureState and
 * restoreState copy the six bones' rotations and the two arm bones' visibility to and from a
 * 20-float array in a fixed order.
 */
package in2bubble.simplywinged.client;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.entity.state.HorseRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

/**
 * Multi-segment wing model for the horse.
 *
 * Bone hierarchy:
 *   left_wing   (arm)
 *     left_mid  (forearm)
 *       left_tip          — outermost
 *   Same structure for right side mirrored.
 *
 * Without flight: folded — forearms fold back, tips tuck inward.
 * In flight: flapping spread.
 * Cinematic landing: slow, gentle wobble (ageInTicks-based).
 */
public class HorseWingModel extends EntityModel<HorseRenderState> {

    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(
        Identifier.fromNamespaceAndPath("in2bubble_simply_winged", "horse_wings"), "main");

    /**
     * Used by HorseWingLayer both as the texture tinted for armor wings and as the fallback when a
     * coat variant has no texture of its own.
     */
    public static final Identifier WING_TEXTURE = Identifier.fromNamespaceAndPath(
        "in2bubble_simply_winged", "textures/entity/horse_wings.png");

    private final ModelPart leftArm;    // "left_wing" — lowest bone, at horse body
    private final ModelPart rightArm;
    private final ModelPart leftForearm;  // "left_mid" — mid segment
    private final ModelPart rightForearm;
    private final ModelPart leftTip;
    private final ModelPart rightTip;

    /**
     * Bones are found by walking wing, then mid, then tip. Renaming a part in createBodyLayer
     * needs the same change here, or the lookup fails.
     */
    public HorseWingModel(ModelPart root) {
        super(root, RenderTypes::entityCutout);
        this.leftArm = root.getChild("left_wing");
        this.rightArm = root.getChild("right_wing");
        this.leftForearm = leftArm.getChild("left_mid");
        this.rightForearm = rightArm.getChild("right_mid");
        this.leftTip = leftForearm.getChild("left_tip");
        this.rightTip = rightForearm.getChild("right_tip");
    }

    // Mesh: 64 wide x 32 tall atlas
    public static LayerDefinition createBodyLayer() {
        // Each child's offset is in its parent's space, so the left joints sit at x 5, 12 and 20
        // from the root: 5 for the arm, plus 7 for the mid, plus 8 for the tip.
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        // === LEFT WING (arm)
        PartDefinition leftArm = root.addOrReplaceChild("left_wing",
            CubeListBuilder.create()
                .texOffs(0, 0).addBox(-2.0f, -1.5f, -0.5f, 9.0f, 3.0f, 5.0f)
                .texOffs(0, 8).addBox(-1.0f, -1.0f,  3.5f, 8.0f, 2.0f, 3.0f),
            PartPose.offset(5.0f, 0.0f, 0.0f));

        PartDefinition leftForearm = leftArm.addOrReplaceChild("left_mid",
            CubeListBuilder.create()
                .texOffs(0, 13).addBox(-3.0f, -1.0f, -0.5f, 11.0f, 2.0f, 4.0f)
                .texOffs(0, 19).addBox(-2.0f, -0.5f,  2.5f, 10.0f, 1.0f, 5.0f),
            PartPose.offset(7.0f, 0.0f, 0.0f));

        leftForearm.addOrReplaceChild("left_tip",
            CubeListBuilder.create()
                .texOffs(24, 0).addBox(-3.0f, -0.5f, 0.0f, 13.0f, 1.0f, 4.0f)
                .texOffs(24, 5).addBox( 9.0f, -0.5f, 0.5f,  3.0f, 1.0f, 2.0f),
            PartPose.offset(8.0f, 0.0f, 0.0f));

        // === RIGHT WING (arm) — mirrored
        PartDefinition rightArm = root.addOrReplaceChild("right_wing",
            CubeListBuilder.create()
                .texOffs(0, 0).mirror().addBox(-7.0f, -1.5f, -0.5f, 9.0f, 3.0f, 5.0f)
                .texOffs(0, 8).mirror().addBox(-7.0f, -1.0f,  3.5f, 8.0f, 2.0f, 3.0f),
            PartPose.offset(-5.0f, 0.0f, 0.0f));

        // Right boxes mirror the left ones through each joint: a left box spanning x to x+w
        // becomes one spanning -(x+w) to -x. For example, the left arm's -2..7 becomes -7..2, and
        // offsets are negated. mirror() flips the texture on those boxes.
        PartDefinition rightForearm = rightArm.addOrReplaceChild("right_mid",
            CubeListBuilder.create()
                .texOffs(0, 13).mirror().addBox(-8.0f, -1.0f, -0.5f, 11.0f, 2.0f, 4.0f)
                .texOffs(0, 19).mirror().addBox(-8.0f, -0.5f,  2.5f, 10.0f, 1.0f, 5.0f),
            PartPose.offset(-7.0f, 0.0f, 0.0f));

        rightForearm.addOrReplaceChild("right_tip",
            CubeListBuilder.create()
                .texOffs(24, 0).mirror().addBox(-10.0f, -0.5f, 0.0f, 13.0f, 1.0f, 4.0f)
                .texOffs(24, 5).mirror().addBox(-12.0f, -0.5f,  0.5f,  3.0f, 1.0f, 2.0f),
            PartPose.offset(-8.0f, 0.0f, 0.0f));

        // The texOffs pixel coordinates above are scaled by this 64 x 32 size, so the wing
        // textures are expected to match it.
        return LayerDefinition.create(mesh, 64, 32);
    }

    /** Capture all bone rotations + visibility. */
    public float[] captureState() {
        // Indices 0 to 17 hold x, y and z rotations in this bone order: left arm, right arm, left
        // mid, right mid, left tip, right tip. Indices 18 and 19 hold the arms' visibility as 1 or
        // 0. Mid and tip visibility are not stored.
        return new float[] {
            leftArm.xRot, leftArm.yRot, leftArm.zRot,
            rightArm.xRot, rightArm.yRot, rightArm.zRot,
            leftForearm.xRot, leftForearm.yRot, leftForearm.zRot,
            rightForearm.xRot, rightForearm.yRot, rightForearm.zRot,
            leftTip.xRot, leftTip.yRot, leftTip.zRot,
            rightTip.xRot, rightTip.yRot, rightTip.zRot,
            leftArm.visible ? 1f : 0f, rightArm.visible ? 1f : 0f,
        };
    }

    /** Restore bone rotations + visibility. */
    public void restoreState(float[] s) {
        // Expects at least 20 values in the captureState layout; a shorter array throws
        // ArrayIndexOutOfBoundsException. Visibility is read back by testing above 0.5.
        leftArm.xRot = s[0];  leftArm.yRot = s[1];  leftArm.zRot = s[2];
        rightArm.xRot = s[3]; rightArm.yRot = s[4]; rightArm.zRot = s[5];
        leftForearm.xRot = s[6];  leftForearm.yRot = s[7];  leftForearm.zRot = s[8];
        rightForearm.xRot = s[9]; rightForearm.yRot = s[10]; rightForearm.zRot = s[11];
        leftTip.xRot = s[12]; leftTip.yRot = s[13]; leftTip.zRot = s[14];
        rightTip.xRot = s[15]; rightTip.yRot = s[16]; rightTip.zRot = s[17];
        leftArm.visible = s[18] > 0.5f; rightArm.visible = s[19] > 0.5f;
    }

    @Override
    public void setupAnim(HorseRenderState state) {
        super.setupAnim(state);
        // Every pose depends only on ageInTicks, so two horses at the same tick and in the same
        // mode flap in step.
        float t = state.ageInTicks;

        boolean isFlying = false;
        boolean isCinematic = false;
        boolean hasWings = false;
        // A state without the interface leaves all three flags false, so none of the branches
        // below changes any rotation.
        if (state instanceof IHorseWingRenderState wingState) {
            isFlying = wingState.in2bubble$isFlying();
            isCinematic = wingState.in2bubble$isCinematicLanding();
            hasWings = wingState.in2bubble$hasWings();
        }

        // Both arm bones, and with them their children, are made visible on every call, whichever
        // branch runs.
        this.leftArm.visible = true;
        this.rightArm.visible = true;

        // Landing wins over flight, and flight over folding, when more than one flag is set.
        if (isCinematic) {
            // === CINEMATIC LANDING ===
            float glide = (float) Math.sin(t * 0.10) * 0.25f;
            // The 0.3 and 0.6 phase offsets make the mid and tip lag the arm, so the motion
            // ripples outward. At t = 0, glide is 0, sub is about 0.044 and tip is about 0.068.
            // Each cycle takes about 63 ticks (2π / 0.10).
            float sub = (float) Math.sin(t * 0.10 + 0.3) * 0.15f;
            float tip = (float) Math.sin(t * 0.10 + 0.6) * 0.12f;
            float yAx = (float) Math.sin(t * 0.05) * 0.06f;

            // Mirroring across the body's midline negates rotations about z and y but leaves
            // rotation about x unchanged. That is why the paired z and y values flip sign while
            // xRot is shared.
            leftArm.zRot = -(0.35f + glide);
            rightArm.zRot = 0.35f + glide;
            leftArm.yRot = -yAx;
            rightArm.yRot = yAx;
            leftArm.xRot = 0.05f;
            rightArm.xRot = 0.05f;

            leftForearm.zRot = -(0.05f + sub);
            rightForearm.zRot = 0.05f + sub;
            leftForearm.yRot = -yAx * 0.3f;
            rightForearm.yRot = yAx * 0.3f;
            leftForearm.xRot = 0f;
            rightForearm.xRot = 0f;

            leftTip.zRot = -(tip + 0.05f);
            rightTip.zRot = tip + 0.05f;
            leftTip.yRot = 0f;
            rightTip.yRot = 0f;
            leftTip.xRot = 0f;
            rightTip.xRot = 0f;
        } else if (isFlying) {
            // === FLIGHT ===
            float speed = 0.22f;
            // With speed 0.22, one flap cycle takes about 28.6 ticks (2π / 0.22). yAx runs at half
            // that rate, taking about 57 ticks.
            float flap = t * speed;

            float outer = (float) Math.sin(flap) * 0.55f;
            float mid = (float) Math.sin(flap + 0.5f) * 0.35f;
            float tip = (float) Math.sin(flap + 0.9f) * 0.25f;
            float yAx = (float) Math.sin(flap * 0.5f) * 0.10f;

            // outer swings ±0.55 around a 0.15 lift, so the right arm's zRot ranges from -0.4 to
            // 0.7, and the left arm's is its negative.
            leftArm.zRot = -(0.15f + outer);
            rightArm.zRot = 0.15f + outer;
            leftArm.yRot = -yAx;
            rightArm.yRot = yAx;
            leftArm.xRot = -0.1f + yAx * 0.2f;
            rightArm.xRot = -0.1f + yAx * 0.2f;

            leftForearm.zRot = -(0.05f + mid);
            rightForearm.zRot = 0.05f + mid;
            leftForearm.yRot = -yAx * 0.3f;
            rightForearm.yRot = yAx * 0.3f;
            leftForearm.xRot = 0f;
            rightForearm.xRot = 0f;

            leftTip.zRot = -(tip + 0.03f);
            rightTip.zRot = tip + 0.03f;
            leftTip.yRot = -yAx * 0.15f;
            rightTip.yRot = yAx * 0.15f;
            leftTip.xRot = 0f;
            rightTip.xRot = 0f;
        } else if (hasWings) {
            // === FOLDED ===
            // Shoulders raised nearly vertical (~83°)
            // Gentle breathing wobble on top
            float breathe = (float) Math.sin(t * 0.04f) * 0.01f;

            // breathe adds only ±0.01 rad over a cycle of about 157 ticks (2π / 0.04). The
            // forearms below subtract it, which keeps the folded wing's overall shape nearly
            // still.
            leftArm.zRot = 1.45f + breathe;
            rightArm.zRot = -(1.45f + breathe);
            leftArm.yRot = 0.6f;
            rightArm.yRot = -0.6f;
            leftArm.xRot = 0.08f;
            rightArm.xRot = 0.08f;

            // Mid bones fold: forearm rotated significantly from arm
            leftForearm.zRot = -0.3f - breathe;
            rightForearm.zRot = 0.3f + breathe;
            leftForearm.yRot = 1.2f;  // fold back
            rightForearm.yRot = -1.2f;
            leftForearm.xRot = 0f;
            rightForearm.xRot = 0f;

            // Tips curl together
            leftTip.zRot = 0.1f;
            rightTip.zRot = -0.1f;
            leftTip.yRot = 0.4f;  // tuck inward
            rightTip.yRot = -0.4f;
            leftTip.xRot = 0f;
            rightTip.xRot = 0f;
        }
    }
}
