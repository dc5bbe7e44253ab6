/*
 * Flags that HorseWingModel.setupAnim reads to choose a wing pose; it never reads the rider and
 * armor-wing-type accessors.
 */
package in2bubble.simplywinged.render;

public interface IWingRenderState {
    boolean in2bubble$hasWings();
    void in2bubble$setHasWings(boolean hasWings);
    boolean in2bubble$isFlying();
    void in2bubble$setFlying(boolean flying);
    boolean in2bubble$isCinematicLanding();
    void in2bubble$setCinematicLanding(boolean cinematic);
    boolean in2bubble$hasPlayerRider();
    void in2bubble$setHasPlayerRider(boolean hasRider);

    int in2bubble$armorWingType();
    void in2bubble$setArmorWingType(int type);
}
