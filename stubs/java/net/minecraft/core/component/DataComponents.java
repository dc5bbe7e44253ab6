// Stand-in for Minecraft's DataComponents: the item components the mod reads and writes.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public final class DataComponents {
    public static final DataComponentType<Integer> MAX_DAMAGE = plain("max_damage");
    public static final DataComponentType<Integer> DAMAGE = plain("damage");
    public static final DataComponentType<Boolean> ENCHANTMENT_GLINT_OVERRIDE = plain("enchantment_glint_override");
    public static final DataComponentType<CustomData> CUSTOM_DATA = new DataComponentType<>("custom_data",
            Codec.of(CustomData::copyTag, encoded -> CustomData.of((CompoundTag) encoded)));
    public static final DataComponentType<Component> ITEM_NAME = new DataComponentType<>("item_name", Component.CODEC);
    public static final DataComponentType<ItemLore> LORE = new DataComponentType<>("lore", ItemLore.CODEC);
    public static final DataComponentType<ItemEnchantments> ENCHANTMENTS = new DataComponentType<>("enchantments", ItemEnchantments.CODEC);

    private DataComponents() {}

    // Numbers and booleans are stored in tags as they are.
    @SuppressWarnings("unchecked")
    private static <T> DataComponentType<T> plain(String name) {
        // Values pass through unchecked, so a zero max_damage or a negative damage is kept, where
        // the game's codecs reject them.
        return new DataComponentType<>(name, Codec.of(value -> value, encoded -> (T) encoded));
    }
}
