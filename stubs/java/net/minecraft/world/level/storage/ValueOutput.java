// Stand-in for Minecraft's ValueOutput: writes an entity's save data into a CompoundTag.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

import net.minecraft.nbt.CompoundTag;

/**
 * Here a class that writes straight into the given CompoundTag; in the game, ValueOutput is an
 * interface.
 */
public class ValueOutput {
    private final CompoundTag tag;

    public ValueOutput(CompoundTag tag) {
        this.tag = tag;
    }

    public void putBoolean(String key, boolean value) {
        tag.putBoolean(key, value);
    }

    public void putInt(String key, int value) {
        tag.putInt(key, value);
    }

    public void putDouble(String key, double value) {
        tag.putDouble(key, value);
    }

    public <T> void store(String key, Codec<T> codec, T value) {
        tag.put(key, codec.encode(value));
    }

    public void discard(String key) {
        tag.remove(key);
    }

    public ValueOutput child(String key) {
        CompoundTag child = new CompoundTag();
        tag.put(key, child);
        return new ValueOutput(child);
    }
}
