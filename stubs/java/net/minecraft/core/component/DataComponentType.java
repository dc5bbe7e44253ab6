// Stand-in for Minecraft's DataComponentType: a named item component with the codec that saves it.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;

import java.util.HashMap;
import java.util.Map;

public final class DataComponentType<T> {
    private static final Map<String, DataComponentType<?>> BY_NAME = new HashMap<>();

    private final String name;
    private final Codec<T> codec;

    DataComponentType(String name, Codec<T> codec) {
        this.name = name;
        this.codec = codec;
        // A repeated name replaces the earlier type; Minecraft's registry rejects duplicates.
        BY_NAME.put(name, this);
    }

    public static DataComponentType<?> byName(String name) {
        return BY_NAME.get(name);
    }

    public String name() {
        return name;
    }

    public Codec<T> codec() {
        return codec;
    }
}
