// Stand-in for Minecraft's Component: a literal text with an optional colour.
package net.minecraft.network.chat;

import com.mojang.serialization.Codec;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;

public record Component(String text, ChatFormatting style) {
    public static final Codec<Component> CODEC = Codec.of(component -> {
        CompoundTag tag = new CompoundTag();
        tag.put("text", component.text);
        // The colour is stored as its enum constant name, such as RED, while Minecraft writes the
        // lowercase name, such as red.
        if (component.style != null) tag.put("color", component.style.name());
        return tag;
    }, encoded -> {
        CompoundTag tag = (CompoundTag) encoded;
        Object color = tag.get("color");
        return new Component((String) tag.get("text"), color == null ? null : ChatFormatting.valueOf((String) color));
    });

    public static Component literal(String text) {
        return new Component(text, null);
    }

    public Component withStyle(ChatFormatting style) {
        return new Component(text, style);
    }

    public String getString() {
        return text;
    }
}
