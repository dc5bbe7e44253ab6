/*
 * Keeps per-horse flight data in a HORSE_FLIGHT data attachment and exposes it through the
 * IFlyingHorse accessors. It also saves the wings flag and the elytra with the horse's save data.
 * Every setter here copies the current HorseFlightState, changes one field on the copy and stores
 * the copy back, so these setters never edit the attached instance in place. On load, a stored
 * elytra forces the wings flag on.
 */
package in2bubble.simplywinged.mixin;

import in2bubble.simplywinged.HorseFlightState;
import in2bubble.simplywinged.IFlyingHorse;
import in2bubble.simplywinged.In2bubbleAttachments;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.entity.animal.equine.Horse;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Horse.class)
public abstract class HorseFlyingMixin extends AbstractHorse implements IFlyingHorse {

    /**
     * The mixin extends AbstractHorse, so it needs a constructor that matches AbstractHorse's own.
     * This one only passes the entity type and level to it.
     */
    protected HorseFlyingMixin(EntityType<? extends AbstractHorse> entityType, Level level) {
        super(entityType, level);
    }

    // ------------- Persist flight state -------------

    @Inject(method = "addAdditionalSaveData", at = @At("TAIL"))
    private void in2bubble$addAdditionalSaveData(ValueOutput output, CallbackInfo ci) {
        // The wings flag is always written. The elytra entry is written only when the stack is not
        // empty, so a horse without an elytra saves no elytra key.
        output.putBoolean("In2bubbleHasWings", in2bubble$hasWings());
        if (!in2bubble$getElytraStack().isEmpty()) {
            output.store("In2bubbleElytra", ItemStack.CODEC, in2bubble$getElytraStack());
        }
    }

    @Inject(method = "readAdditionalSaveData", at = @At("TAIL"))
    private void in2bubble$readAdditionalSaveData(ValueInput input, CallbackInfo ci) {
        // A missing wings key reads as false, and a missing elytra key reads as EMPTY. So a horse
        // saved without these keys loads wingless and without an elytra.
        in2bubble$setHasWings(input.getBooleanOr("In2bubbleHasWings", false));
        in2bubble$setElytraStack(input.read("In2bubbleElytra", ItemStack.CODEC).orElse(ItemStack.EMPTY));
        
        // A stored elytra implies wings even if the saved flag was false. The reverse is not
        // enforced: a saved true flag with no elytra stays true.
        if (!in2bubble$getElytraStack().isEmpty() && in2bubble$getElytraStack().is(Items.ELYTRA)) {
            in2bubble$setHasWings(true);
        }
    }

    // ------------- State helpers -------------

    @Unique
    private HorseFlightState in2bubble$getState() {
        // Every getter below reads through this attachment lookup.
        return getData(In2bubbleAttachments.HORSE_FLIGHT);
    }

    @Unique
    private void in2bubble$setState(HorseFlightState state) {
        // Replaces the attachment value with the given instance as a whole, rather than changing
        // fields on the old one.
        setData(In2bubbleAttachments.HORSE_FLIGHT, state);
    }

    @Unique
    private HorseFlightState in2bubble$copyState() {
        // Setters change this copy and then store it back, instead of editing the object that is
        // currently attached.
        return in2bubble$getState().copy();
    }

    // ------------- IFlyingHorse implementations -------------

    @Override
    public boolean in2bubble$hasWings() {
        return in2bubble$getState().hasWings();
    }

    @Override
    public void in2bubble$setHasWings(boolean hasWings) {
        // Each setter makes its own copy and its own setData call. For example,
        // readAdditionalSaveData can make three setter calls, which means three copies and three
        // stores.
        var s = in2bubble$copyState();
        s.setHasWings(hasWings);
        in2bubble$setState(s);
    }

    @Override
    public boolean in2bubble$isFlying() {
        return in2bubble$getState().isFlying();
    }

    @Override
    public void in2bubble$setFlying(boolean flying) {
        var s = in2bubble$copyState();
        s.setFlying(flying);
        in2bubble$setState(s);
    }

    @Override
    public boolean in2bubble$isForwardHeld() {
        return in2bubble$getState().isForwardHeld();
    }

    @Override
    public void in2bubble$setForwardHeld(boolean forward) {
        var s = in2bubble$copyState();
        s.setForwardHeld(forward);
        in2bubble$setState(s);
    }

    @Override
    public boolean in2bubble$isCinematicLanding() {
        return in2bubble$getState().isCinematicLanding();
    }

    @Override
    public void in2bubble$setCinematicLanding(boolean landing) {
        var s = in2bubble$copyState();
        s.setCinematicLanding(landing);
        in2bubble$setState(s);
    }

    @Override
    public double in2bubble$getLandingTargetX() {
        return in2bubble$getState().getLandingTargetX();
    }

    @Override
    public void in2bubble$setLandingTargetX(double x) {
        // The landing target coordinates are set one at a time, each with its own copy and store.
        // Between the X, Y and Z calls, the state holds a mix of the new and old coordinates.
        var s = in2bubble$copyState();
        s.setLandingTargetX(x);
        in2bubble$setState(s);
    }

    @Override
    public double in2bubble$getLandingTargetY() {
        return in2bubble$getState().getLandingTargetY();
    }

    @Override
    public void in2bubble$setLandingTargetY(double y) {
        var s = in2bubble$copyState();
        s.setLandingTargetY(y);
        in2bubble$setState(s);
    }

    @Override
    public double in2bubble$getLandingTargetZ() {
        return in2bubble$getState().getLandingTargetZ();
    }

    @Override
    public void in2bubble$setLandingTargetZ(double z) {
        var s = in2bubble$copyState();
        s.setLandingTargetZ(z);
        in2bubble$setState(s);
    }

    /**
     * The landing direction is kept only as a horizontal pair, X and Z.
     */
    @Override
    public double in2bubble$getLandingDirX() {
        return in2bubble$getState().getLandingDirX();
    }

    @Override
    public void in2bubble$setLandingDirX(double x) {
        var s = in2bubble$copyState();
        s.setLandingDirX(x);
        in2bubble$setState(s);
    }

    @Override
    public double in2bubble$getLandingDirZ() {
        return in2bubble$getState().getLandingDirZ();
    }

    @Override
    public void in2bubble$setLandingDirZ(double z) {
        var s = in2bubble$copyState();
        s.setLandingDirZ(z);
        in2bubble$setState(s);
    }

    @Override
    public int in2bubble$getFlightTicks() {
        return in2bubble$getState().getFlightTicks();
    }

    @Override
    public void in2bubble$setFlightTicks(int ticks) {
        // Tick counts are stored exactly as given. Nothing here clamps them or checks their range.
        var s = in2bubble$copyState();
        s.setFlightTicks(ticks);
        in2bubble$setState(s);
    }

    @Override
    public int in2bubble$getBoostTicks() {
        return in2bubble$getState().getBoostTicks();
    }

    @Override
    public void in2bubble$setBoostTicks(int ticks) {
        var s = in2bubble$copyState();
        s.setBoostTicks(ticks);
        in2bubble$setState(s);
    }

    @Override
    public int in2bubble$getBoostCooldown() {
        return in2bubble$getState().getBoostCooldown();
    }

    @Override
    public void in2bubble$setBoostCooldown(int ticks) {
        var s = in2bubble$copyState();
        s.setBoostCooldown(ticks);
        in2bubble$setState(s);
    }

    @Override
    public ItemStack in2bubble$getElytraStack() {
        return in2bubble$getState().getElytraStack();
    }

    @Override
    public void in2bubble$setElytraStack(ItemStack stack) {
        // HorseDropElytraMixin clears the stack by passing ItemStack.EMPTY. Save and load also
        // treat an empty stack as having no elytra.
        var s = in2bubble$copyState();
        s.setElytraStack(stack);
        in2bubble$setState(s);
    }

    @Override
    public boolean in2bubble$isForcedLanding() {
        return in2bubble$getState().isForcedLanding();
    }

    @Override
    public void in2bubble$setForcedLanding(boolean forced) {
        var s = in2bubble$copyState();
        s.setForcedLanding(forced);
        in2bubble$setState(s);
    }
}
