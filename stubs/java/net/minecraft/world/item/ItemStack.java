// Stand-in for Minecraft's ItemStack: an item, a count and its components (the item's defaults,
// changed per stack).
package net.minecraft.world.item;

import com.mojang.serialization.Codec;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.Mth;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);
    // Saves the id, the count and every component that differs from the item's default.
    public static final Codec<ItemStack> CODEC = Codec.of(ItemStack::save, ItemStack::parse);
    // Item, count and damage: what a client needs to draw the stack and its durability.
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> OPTIONAL_STREAM_CODEC = StreamCodec.of(
            (buf, stack) -> {
                buf.writeVarInt(stack.getCount());
                if (stack.isEmpty()) return;
                // Other components, such as enchantments or custom data, are not written, so a
                // client only gets the item's defaults back for them; the game's codec sends the
                // whole component patch.
                buf.writeUtf(stack.item.id.toString());
                buf.writeVarInt(stack.getDamageValue());
            },
            buf -> {
                int count = buf.readVarInt();
                if (count <= 0) return EMPTY;
                ItemStack stack = new ItemStack(Items.byId(buf.readUtf()), count);
                int damage = buf.readVarInt();
                if (damage > 0) stack.setDamageValue(damage);
                return stack;
            });

    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
        this.components = item == null ? new LinkedHashMap<>() : new LinkedHashMap<>(item.components);
    }

    public boolean isEmpty() {
        return item == null || count <= 0;
    }

    public Item getItem() {
        return item;
    }

    public boolean is(Item other) {
        return !isEmpty() && item == other;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void grow(int amount) {
        count += amount;
    }

    public void shrink(int amount) {
        count -= amount;
    }

    public ItemStack split(int amount) {
        int taken = Math.min(amount, getCount());
        ItemStack part = copy();
        part.setCount(taken);
        shrink(taken);
        return part;
    }

    public int getMaxStackSize() {
        return isEmpty() ? 64 : item.maxStackSize;
    }

    public ItemStack copy() {
        if (isEmpty()) return EMPTY;
        ItemStack copy = new ItemStack(item, count);
        copy.components.clear();
        copy.components.putAll(components);
        return copy;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<T> type) {
        return (T) components.get(type);
    }

    public <T> T getOrDefault(DataComponentType<T> type, T fallback) {
        T value = get(type);
        return value != null ? value : fallback;
    }

    public <T> void set(DataComponentType<T> type, T value) {
        if (value == null) {
            components.remove(type);
        } else {
            components.put(type, value);
        }
    }

    public boolean isDamageableItem() {
        // The game also requires the stack to lack the unbreakable component.
        return !isEmpty() && components.containsKey(DataComponents.MAX_DAMAGE) && components.containsKey(DataComponents.DAMAGE);
    }

    public int getMaxDamage() {
        return getOrDefault(DataComponents.MAX_DAMAGE, 0);
    }

    public int getDamageValue() {
        return Mth.clamp(getOrDefault(DataComponents.DAMAGE, 0), 0, getMaxDamage());
    }

    public void setDamageValue(int damage) {
        set(DataComponents.DAMAGE, Mth.clamp(damage, 0, getMaxDamage()));
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.item == b.item && a.components.equals(b.components);
    }

    private static Object save(ItemStack stack) {
        CompoundTag tag = new CompoundTag();
        tag.put("id", stack.item.id.toString());
        tag.putInt("count", stack.count);
        CompoundTag changed = new CompoundTag();
        // Only changed or added values are written, so a default removed with set(type, null) is
        // not recorded and comes back on parse: an elytra stack without DAMAGE loads with DAMAGE
        // 0, while the game saves the removal.
        stack.components.forEach((type, value) -> {
            if (!Objects.equals(stack.item.components.get(type), value)) {
                changed.put(type.name(), encode(type, value));
            }
        });
        tag.put("components", changed);
        return tag;
    }

    @SuppressWarnings("unchecked")
    private static <T> Object encode(DataComponentType<T> type, Object value) {
        return type.codec().encode((T) value);
    }

    private static ItemStack parse(Object encoded) {
        CompoundTag tag = (CompoundTag) encoded;
        ItemStack stack = new ItemStack(Items.byId((String) tag.get("id")), tag.getInt("count").orElse(1));
        tag.getCompound("components").ifPresent(changed -> changed.keySet().forEach(name -> {
            DataComponentType<?> type = DataComponentType.byName(name);
            stack.components.put(type, type.codec().decode(changed.get(name)));
        }));
        return stack;
    }

    @Override
    public String toString() {
        return isEmpty() ? "0 minecraft:air" : count + " " + item;
    }
}
