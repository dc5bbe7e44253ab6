/*
 * Builds and animates a pair of three-segment wings (arm, forearm, tip on each side) for an equine
 * render state. createBodyLayer defines the mesh, and the constructor looks parts up by the same
 * names, so the two must stay in step. setupAnim reads flags from the state when it implements
 * IWingRenderState and picks a landing, flying or folded pose. If no flag is set, the rotations
 * stay as super.setupAnim leaves them. captureState and restoreState pack and unpack the eighteen
 * rotations and two arm visibility flags in a fixed order, so a pose can be saved and later
 * reapplied.
 */
package in2bubble.simplywinged.render;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.entity.state.EquineRenderState;
import net.minecraft.resources.Identifier;

/**
 * Wing model driven by EquineRenderState; each side is a chain arm, forearm, tip, so rotating a
 * parent carries its children.
 */
public class HorseWingModel extends EntityModel<EquineRenderState> {
    /**
     * Layer key under which createBodyLayer's definition is expected to be registered and baked
     * into the root passed to the constructor.
     */
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(
            Identifier.fromNamespaceAndPath("in2bubble_simply_winged", "horse_wings"),
            "main"
    );
    /**
     * Texture path held as a constant; this class never reads it itself.
     */
    public static final Identifier WING_TEXTURE = Identifier.fromNamespaceAndPath(
            "in2bubble_simply_winged",
            "textures/entity/horse_wings.png"
    );

    /**
     * Arms hang off the root, forearms off arms, tips off forearms, matching the nesting in
     * createBodyLayer.
     */
    private final ModelPart leftArm;
    private final ModelPart rightArm;
    private final ModelPart leftForearm;
    private final ModelPart rightForearm;
    private final ModelPart leftTip;
    private final ModelPart rightTip;

    /**
     * Each name here must match one added in createBodyLayer; a mismatch makes the lookup fail.
     */
    public HorseWingModel(ModelPart root) {
        super(root);
        this.leftArm = root.getChild("left_wing");
        this.rightArm = root.getChild("right_wing");
        this.leftForearm = this.leftArm.getChild("left_mid");
        this.rightForearm = this.rightArm.getChild("right_mid");
        this.leftTip = this.leftForearm.getChild("left_tip");
        this.rightTip = this.rightForearm.getChild("right_tip");
    }

    /**
     * Layout: indices 0–17 are x, y, z rotations in the order left arm, right arm, left forearm,
     * right forearm, left tip, right tip; 18 and 19 are the arm visibility flags as 1 or 0.
     * Forearm and tip visibility are not recorded.
     */
    public float[] captureState() {
        return new float[] {
                this.leftArm.xRot, this.leftArm.yRot, this.leftArm.zRot,
                this.rightArm.xRot, this.rightArm.yRot, this.rightArm.zRot,
                this.leftForearm.xRot, this.leftForearm.yRot, this.leftForearm.zRot,
                this.rightForearm.xRot, this.rightForearm.yRot, this.rightForearm.zRot,
                this.leftTip.xRot, this.leftTip.yRot, this.leftTip.zRot,
                this.rightTip.xRot, this.rightTip.yRot, this.rightTip.zRot,
                this.leftArm.visible ? 1f : 0f,
                this.rightArm.visible ? 1f : 0f
        };
    }

    /**
     * Expects an array of at least 20 entries in captureState's layout; a shorter one throws
     * ArrayIndexOutOfBoundsException. Visibility becomes true for values above 0.5, so 1 and 0
     * round-trip exactly.
     */
    public void restoreState(float[] s) {
        this.leftArm.xRot = s[0]; this.leftArm.yRot = s[1]; this.leftArm.zRot = s[2];
        this.rightArm.xRot = s[3]; this.rightArm.yRot = s[4]; this.rightArm.zRot = s[5];
        this.leftForearm.xRot = s[6]; this.leftForearm.yRot = s[7]; this.leftForearm.zRot = s[8];
        this.rightForearm.xRot = s[9]; this.rightForearm.yRot = s[10]; this.rightForearm.zRot = s[11];
        this.leftTip.xRot = s[12]; this.leftTip.yRot = s[13]; this.leftTip.zRot = s[14];
        this.rightTip.xRot = s[15]; this.rightTip.yRot = s[16]; this.rightTip.zRot = s[17];
        this.leftArm.visible = s[18] > 0.5f;
        this.rightArm.visible = s[19] > 0.5f;
    }

    /**
     * Offsets are relative to each parent: the left arm pivots at x=5, its forearm 7 further out,
     * its tip 8 beyond that, so the tip pivot sits at x=20 from the root.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        PartDefinition left = root.addOrReplaceChild(
                "left_wing",
                CubeListBuilder.create()
                        .texOffs(0, 0)
                        .addBox(-2.0F, -1.5F, -0.5F, 9.0F, 3.0F, 5.0F)
                        .texOffs(0, 8)
                        .addBox(-1.0F, -1.0F, 3.5F, 8.0F, 2.0F, 3.0F),
                PartPose.offset(5.0F, 0.0F, 0.0F)
        );
        PartDefinition leftForearm = left.addOrReplaceChild(
                "left_mid",
                CubeListBuilder.create()
                        .texOffs(0, 13)
                        .addBox(-3.0F, -1.0F, -0.5F, 11.0F, 2.0F, 4.0F)
                        .texOffs(0, 19)
                        .addBox(-2.0F, -0.5F, 2.5F, 10.0F, 1.0F, 5.0F),
                PartPose.offset(7.0F, 0.0F, 0.0F)
        );
        leftForearm.addOrReplaceChild(
                "left_tip",
                CubeListBuilder.create()
                        .texOffs(24, 0)
                        .addBox(-3.0F, -0.5F, 0.0F, 13.0F, 1.0F, 4.0F)
                        .texOffs(24, 5)
                        .addBox(9.0F, -0.5F, 0.5F, 3.0F, 1.0F, 2.0F),
                PartPose.offset(8.0F, 0.0F, 0.0F)
        );

        // Mirror of the left side: offsets are negated and boxes shifted so they extend toward −x.
        // For example, the arm box spans x −7 to 2, against −2 to 7 on the left. mirror() flips
        // the UVs to match.
        PartDefinition right = root.addOrReplaceChild(
                "right_wing",
                CubeListBuilder.create()
                        .texOffs(0, 0)
                        .mirror()
                        .addBox(-7.0F, -1.5F, -0.5F, 9.0F, 3.0F, 5.0F)
                        .texOffs(0, 8)
                        .mirror()
                        .addBox(-7.0F, -1.0F, 3.5F, 8.0F, 2.0F, 3.0F),
                PartPose.offset(-5.0F, 0.0F, 0.0F)
        );
        PartDefinition rightForearm = right.addOrReplaceChild(
                "right_mid",
                CubeListBuilder.create()
                        .texOffs(0, 13)
                        .mirror()
                        .addBox(-8.0F, -1.0F, -0.5F, 11.0F, 2.0F, 4.0F)
                        .texOffs(0, 19)
                        .mirror()
                        .addBox(-8.0F, -0.5F, 2.5F, 10.0F, 1.0F, 5.0F),
                PartPose.offset(-7.0F, 0.0F, 0.0F)
        );
        rightForearm.addOrReplaceChild(
                "right_tip",
                CubeListBuilder.create()
                        .texOffs(24, 0)
                        .mirror()
                        .addBox(-10.0F, -0.5F, 0.0F, 13.0F, 1.0F, 4.0F)
                        .texOffs(24, 5)
                        .mirror()
                        .addBox(-12.0F, -0.5F, 0.5F, 3.0F, 1.0F, 2.0F),
                PartPose.offset(-8.0F, 0.0F, 0.0F)
        );

        // All texOffs values above are in this 64×32 texture space.
        return LayerDefinition.create(mesh, 64, 32);
    }

    @Override
    public void setupAnim(EquineRenderState state) {
        super.setupAnim(state);

        // Every flag stays false when the state lacks the wing interface, so no pose branch runs.
        float age = state.ageInTicks;
        boolean flying = false;
        boolean cinematicLanding = false;
        boolean hasWings = false;
        if (state instanceof IWingRenderState wingState) {
            flying = wingState.in2bubble$isFlying();
            cinematicLanding = wingState.in2bubble$isCinematicLanding();
            hasWings = wingState.in2bubble$hasWings();
        }

        // Set on every call so that a false value left on the parts, for example by restoreState,
        // does not carry into this frame.
        this.leftArm.visible = true;
        this.rightArm.visible = true;
        // Landing takes priority over flying, and flying over folded, when more than one flag is
        // set.
        if (cinematicLanding) {
            // Slow flap with a period of 2π/0.1 ≈ 63 ticks; elbow and tip lag by phase 0.3 and
            // 0.6, so the motion ripples outward.
            float wing = (float) Math.sin(age * 0.1) * 0.25f;
            float elbow = (float) Math.sin(age * 0.1 + 0.3) * 0.15f;
            float tip = (float) Math.sin(age * 0.1 + 0.6) * 0.12f;
            float pitch = (float) Math.sin(age * 0.05) * 0.06f;

            // Left values are the negated right values to mirror the pose; the arm roll here
            // ranges over 0.35±0.25, that is 0.10 to 0.60 rad.
            this.leftArm.zRot = -(0.35f + wing);
            this.rightArm.zRot = (0.35f + wing);
            this.leftArm.yRot = -pitch;
            this.rightArm.yRot = pitch;
            this.leftArm.xRot = 0.05f;
            this.rightArm.xRot = 0.05f;

            this.leftForearm.zRot = -(0.05f + elbow);
            this.rightForearm.zRot = (0.05f + elbow);
            this.leftForearm.yRot = -pitch * 0.3f;
            this.rightForearm.yRot = pitch * 0.3f;
            this.leftForearm.xRot = 0.0f;
            this.rightForearm.xRot = 0.0f;

            this.leftTip.zRot = -(tip + 0.05f);
            this.rightTip.zRot = (tip + 0.05f);
            this.leftTip.yRot = 0.0f;
            this.rightTip.yRot = 0.0f;
            this.leftTip.xRot = 0.0f;
            this.rightTip.xRot = 0.0f;
        } else if (flying) {
            // Flap period is 2π/0.22 ≈ 28.6 ticks, and chest sway runs at half that frequency.
            float speed = 0.22f;
            float t = age * speed;
            float wingSwing = (float) Math.sin(t) * 0.55f;
            float segmentSwing = (float) Math.sin(t + 0.5f) * 0.35f;
            float tipSwing = (float) Math.sin(t + 0.9f) * 0.25f;
            float chestSway = (float) Math.sin(t * 0.5f) * 0.1f;

            // Arm roll ranges over 0.15±0.55, from −0.40 to 0.70 rad, so at the bottom of the
            // stroke the wing sweeps past level.
            this.leftArm.zRot = -(0.15f + wingSwing);
            this.rightArm.zRot = (0.15f + wingSwing);
            this.leftArm.yRot = -chestSway;
            this.rightArm.yRot = chestSway;
            // Pitch uses the same sign on both sides because tilting forward is not mirrored.
            this.leftArm.xRot = -0.1f + chestSway * 0.2f;
            this.rightArm.xRot = -0.1f + chestSway * 0.2f;

            this.leftForearm.zRot = -(0.05f + segmentSwing);
            this.rightForearm.zRot = (0.05f + segmentSwing);
            this.leftForearm.yRot = -chestSway * 0.3f;
            this.rightForearm.yRot = chestSway * 0.3f;
            this.leftForearm.xRot = 0.0f;
            this.rightForearm.xRot = 0.0f;

            this.leftTip.zRot = -(tipSwing + 0.03f);
            this.rightTip.zRot = (tipSwing + 0.03f);
            this.leftTip.yRot = -chestSway * 0.15f;
            this.rightTip.yRot = chestSway * 0.15f;
            this.leftTip.xRot = 0.0f;
            this.rightTip.xRot = 0.0f;
        } else if (hasWings) {
            // Breathing moves the wings only ±0.01 rad with a period of about 157 ticks.
            float breathe = (float) Math.sin(age * 0.04f) * 0.01f;

            // Folded roll has the opposite sign to the flight poses, about 1.45 rad, which lays
            // the wing back against the body.
            this.leftArm.zRot = 1.45f + breathe;
            this.rightArm.zRot = -(1.45f + breathe);
            this.leftArm.yRot = 0.6f;
            this.rightArm.yRot = -0.6f;
            this.leftArm.xRot = 0.08f;
            this.rightArm.xRot = 0.08f;

            this.leftForearm.zRot = -0.3f - breathe;
            this.rightForearm.zRot = 0.3f + breathe;
            this.leftForearm.yRot = 1.2f;
            this.rightForearm.yRot = -1.2f;
            this.leftForearm.xRot = 0.0f;
            this.rightForearm.xRot = 0.0f;

            this.leftTip.zRot = 0.1f;
            this.rightTip.zRot = -0.1f;
            this.leftTip.yRot = 0.4f;
            this.rightTip.yRot = -0.4f;
            this.leftTip.xRot = 0.0f;
            this.rightTip.xRot = 0.0f;
        }
    }
}
