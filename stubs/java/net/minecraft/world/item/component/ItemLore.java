// Stand-in for Minecraft's ItemLore component: the tooltip lines under an item's name.
package net.minecraft.world.item.component;

import com.mojang.serialization.Codec;

import java.util.List;

import net.minecraft.network.chat.Component;

public record ItemLore(List<Component> lines) {
    public static final Codec<ItemLore> CODEC = Codec.of(
            lore -> lore.lines.stream().map(Component.CODEC::encode).toList(),
            encoded -> new ItemLore(((List<?>) encoded).stream().map(Component.CODEC::decode).toList()));
}
