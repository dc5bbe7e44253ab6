/*
 * Declares accessors for the flight data a horse carries, one getter and setter per
 * HorseFlightState field. The networking and interaction handlers cast a Horse to this type and
 * read or change its flight state only through these methods. The in2bubble$ prefix keeps these
 * names apart from Horse's own methods.
 */
package in2bubble.simplywinged;

import net.minecraft.world.item.ItemStack;

public interface IFlyingHorse {
    boolean in2bubble$hasWings();

    void in2bubble$setHasWings(boolean hasWings);

    boolean in2bubble$isFlying();

    void in2bubble$setFlying(boolean flying);

    boolean in2bubble$isForwardHeld();

    void in2bubble$setForwardHeld(boolean forwardHeld);

    boolean in2bubble$isCinematicLanding();

    void in2bubble$setCinematicLanding(boolean cinematicLanding);

    double in2bubble$getLandingTargetX();

    void in2bubble$setLandingTargetX(double landingTargetX);

    double in2bubble$getLandingTargetY();

    void in2bubble$setLandingTargetY(double landingTargetY);

    double in2bubble$getLandingTargetZ();

    void in2bubble$setLandingTargetZ(double landingTargetZ);

    double in2bubble$getLandingDirX();

    void in2bubble$setLandingDirX(double landingDirX);

    double in2bubble$getLandingDirZ();

    void in2bubble$setLandingDirZ(double landingDirZ);

    int in2bubble$getFlightTicks();

    void in2bubble$setFlightTicks(int flightTicks);

    int in2bubble$getBoostTicks();

    void in2bubble$setBoostTicks(int boostTicks);

    int in2bubble$getBoostCooldown();

    void in2bubble$setBoostCooldown(int boostCooldown);

    boolean in2bubble$isForcedLanding();

    void in2bubble$setForcedLanding(boolean forcedLanding);

    ItemStack in2bubble$getElytraStack();

    /**
     * Callers clear the slot by passing ItemStack.EMPTY, as the removal path in HorseUseHandler
     * does.
     */
    void in2bubble$setElytraStack(ItemStack stack);
}
