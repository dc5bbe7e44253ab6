/*
 * Pairs a getter and a setter for each of five wing values kept on a horse render state;
 * HorseWingLayer and HorseWingModel read some of them while drawing.
 */
package in2bubble.simplywinged.client;

/**
 * Mixin interface to attach wing data to HorseRenderState at runtime.
 */
public interface IHorseWingRenderState {
    boolean in2bubble$hasWings();
    void in2bubble$setHasWings(boolean value);
    boolean in2bubble$isFlying();
    void in2bubble$setFlying(boolean value);
    boolean in2bubble$isCinematicLanding();
    void in2bubble$setCinematicLanding(boolean value);
    boolean in2bubble$hasPlayerRider();
    void in2bubble$setHasPlayerRider(boolean value);
    int in2bubble$armorWingType();
    void in2bubble$setArmorWingType(int value);
}
