package in2bubble.simplywinged.mixin.client;

import in2bubble.simplywinged.render.IWingRenderState;

import net.minecraft.client.model.animal.equine.AbstractEquineModel;
import net.minecraft.client.model.animal.equine.HorseModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.EquineRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Overrides leg, head and body poses for horses that are flying or in a cinematic landing.
 * - Cinematic landing: gentle controlled leg motion for the descent
 * - Flight: tucked legs with sway and breathing
 */
@Mixin(AbstractEquineModel.class)
public abstract class HorseFlightAnimMixin {

    @Inject(method = "setupAnim", at = @At("TAIL"))
    private void in2bubble$flightPose(
            EquineRenderState state,
            CallbackInfo ci) {

        // AbstractEquineModel is shared with other equines, so only horse models are posed.
        if (!((Object) this instanceof HorseModel)) return;

        if (!(state instanceof IWingRenderState ws)) return;

        // Only animate while flying or landing
        if (!ws.in2bubble$isFlying() && !ws.in2bubble$isCinematicLanding()) return;

        // A missing leg throws before any leg is assigned, which leaves the vanilla pose
        // unchanged.
        try {
            var root = ((AbstractEquineModel<?>)(Object)this).root();

            ModelPart frontRight = root.getChild("right_front_leg");
            ModelPart frontLeft  = root.getChild("left_front_leg");
            ModelPart backRight  = root.getChild("right_hind_leg");
            ModelPart backLeft   = root.getChild("left_hind_leg");

            float t = state.ageInTicks;

            // Landing is checked first, so it takes priority when both flags are set.
            if (ws.in2bubble$isCinematicLanding()) {
                // Gentle controlled motion for landing descent
                float legSwing = (float) Math.sin(t * 0.06) * 0.04f;
                // Legs are overwritten, not added to. Front legs swing between 0.16 and 0.24 rad
                // over about 105 ticks.
                frontRight.xRot = 0.2f + legSwing;
                frontLeft.xRot  = 0.2f - legSwing;
                backRight.xRot  = -0.15f + legSwing;
                backLeft.xRot   = -0.15f - legSwing;
            } else {
                // Tucked legs with subtle sway and breathing
                float legSwing = (float) Math.sin(t * 0.1) * 0.08f;
                float breathe  = (float) Math.sin(t * 0.05) * 0.03f;

                // Front legs range from 0.54 to 0.76 rad. Hind legs mirror this around -0.55.
                frontRight.xRot = 0.65f + legSwing + breathe;
                frontLeft.xRot  = 0.65f - legSwing + breathe;
                backRight.xRot  = -0.55f + legSwing - breathe;
                backLeft.xRot   = -0.55f - legSwing - breathe;
            }

            // Gentle head bob
            try {
                // This has its own try, so a missing head part does not cancel the body sway.
                ModelPart headParts = root.getChild("head_parts");
                float headSway = (float) Math.sin(t * 0.07) * 0.04f;
                // The head and body are offset from the vanilla pose rather than replacing it.
                headParts.xRot += -0.15f + headSway;
            } catch (Exception ignored) {}

            // Subtle body sway
            try {
                ModelPart body = root.getChild("body");
                float bodySway = (float) Math.sin(t * 0.06) * 0.02f;
                body.zRot += bodySway;
            } catch (Exception ignored) {}

        } catch (Exception ignored) {}
    }
}
