// Stand-in for Minecraft's SoundEvents: the sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.core.Holder;

public final class SoundEvents {
    /**
     * Minecraft registers its sounds in the sound registry; these are plain values.
     */
    public static final SoundEvent ELYTRA_FLYING = new SoundEvent("item.elytra.flying");
    public static final SoundEvent ENDER_DRAGON_FLAP = new SoundEvent("entity.ender_dragon.flap");
    public static final SoundEvent FIRECHARGE_USE = new SoundEvent("item.firecharge.use");
    public static final SoundEvent FIREWORK_ROCKET_LAUNCH = new SoundEvent("entity.firework_rocket.launch");
    public static final SoundEvent HORSE_GALLOP = new SoundEvent("entity.horse.gallop");
    public static final SoundEvent HORSE_LAND = new SoundEvent("entity.horse.land");
    public static final Holder<SoundEvent> ITEM_BREAK = new Holder<>(new SoundEvent("entity.item.break"));

    private SoundEvents() {}
}
