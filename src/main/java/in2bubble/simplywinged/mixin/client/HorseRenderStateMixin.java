/*
 * Adds five per-frame wing fields to the vanilla horse render state and exposes them through
 * IWingRenderState getters and setters. HorseRendererMixin writes every field at the end of each
 * state extraction, and HorseWingLayer and HorseFlightAnimMixin read them while drawing, so
 * drawing never has to query the horse entity.
 */
package in2bubble.simplywinged.mixin.client;

import in2bubble.simplywinged.render.IWingRenderState;

import net.minecraft.client.renderer.entity.state.HorseRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(HorseRenderState.class)
public class HorseRenderStateMixin implements IWingRenderState {
    @Unique private boolean in2bubble$hasWings = false;
    @Unique private boolean in2bubble$isFlying = false;
    @Unique private boolean in2bubble$isCinematicLanding = false;
    @Unique private boolean in2bubble$hasPlayerRider = false;
    /**
     * 0 means no winged armor; HorseWingLayer treats 1 to 6 as indexes into its tint and scale
     * tables and otherwise falls back to the coat variant's texture.
     */
    @Unique private int in2bubble$armorWingType = 0;

    @Override public boolean in2bubble$hasWings() { return in2bubble$hasWings; }
    @Override public void in2bubble$setHasWings(boolean val) { this.in2bubble$hasWings = val; }
    @Override public boolean in2bubble$isFlying() { return in2bubble$isFlying; }
    @Override public void in2bubble$setFlying(boolean val) { this.in2bubble$isFlying = val; }
    @Override public boolean in2bubble$isCinematicLanding() { return in2bubble$isCinematicLanding; }
    @Override public void in2bubble$setCinematicLanding(boolean val) { this.in2bubble$isCinematicLanding = val; }
    @Override public boolean in2bubble$hasPlayerRider() { return in2bubble$hasPlayerRider; }
    @Override public void in2bubble$setHasPlayerRider(boolean val) { this.in2bubble$hasPlayerRider = val; }
    @Override public int in2bubble$armorWingType() { return in2bubble$armorWingType; }
    @Override public void in2bubble$setArmorWingType(int val) { this.in2bubble$armorWingType = val; }
}
