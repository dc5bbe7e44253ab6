// Stand-in for Minecraft's ItemEnchantments component: enchantment id to level.
package net.minecraft.world.item.enchantment;

import com.mojang.serialization.Codec;

import it.unimi.dsi.fastutil.objects.Object2IntMap;
import it.unimi.dsi.fastutil.objects.Object2IntMaps;
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;

import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;

public final class ItemEnchantments {
    public static final ItemEnchantments EMPTY = new ItemEnchantments(new Object2IntOpenHashMap<>());
    public static final Codec<ItemEnchantments> CODEC = Codec.of(enchantments -> {
        CompoundTag tag = new CompoundTag();
        enchantments.levels.forEach((id, level) -> tag.putInt(id.toString(), level));
        return tag;
    }, encoded -> {
        CompoundTag tag = (CompoundTag) encoded;
        Object2IntOpenHashMap<Identifier> levels = new Object2IntOpenHashMap<>();
        // Any int level is accepted here; the game's codec only takes 1 to 255.
        tag.keySet().forEach(key -> levels.put(Identifier.parse(key), tag.getInt(key).orElseThrow().intValue()));
        return new ItemEnchantments(levels);
    });

    /**
     * Keyed by id; the game keys by enchantment holder.
     */
    private final Object2IntOpenHashMap<Identifier> levels;

    private ItemEnchantments(Object2IntOpenHashMap<Identifier> levels) {
        this.levels = levels;
    }

    public boolean isEmpty() {
        return levels.isEmpty();
    }

    public int getLevel(Identifier enchantment) {
        return levels.getInt(enchantment);
    }

    public Set<Object2IntMap.Entry<Identifier>> entrySet() {
        return Object2IntMaps.unmodifiable(levels).object2IntEntrySet();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ItemEnchantments enchantments && enchantments.levels.equals(levels);
    }

    @Override
    public int hashCode() {
        return levels.hashCode();
    }

    public static final class Mutable {
        private final Object2IntOpenHashMap<Identifier> levels;

        public Mutable(ItemEnchantments enchantments) {
            this.levels = new Object2IntOpenHashMap<>(enchantments.levels);
        }

        // Keeps the higher of the current and the given level.
        public void upgrade(Identifier enchantment, int level) {
            // No 255 cap here: upgrade(id, 300) stores 300, where the game stores 255.
            if (level > levels.getInt(enchantment)) levels.put(enchantment, level);
        }

        public ItemEnchantments toImmutable() {
            return new ItemEnchantments(new Object2IntOpenHashMap<>(levels));
        }
    }
}
