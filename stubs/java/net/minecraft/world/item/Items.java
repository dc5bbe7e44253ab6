// Stand-in for Minecraft's Items: the items the mod and its jobs use.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.EquipmentSlot;

public final class Items {
    private static final Map<String, Item> BY_ID = new HashMap<>();

    public static final Item ELYTRA = register(new Item("elytra", 1, EquipmentSlot.CHEST, 432));
    public static final Item PHANTOM_MEMBRANE = register(new Item("phantom_membrane", 64, null, 0));
    public static final Item LEATHER_HORSE_ARMOR = horseArmor("leather_horse_armor");
    public static final Item COPPER_HORSE_ARMOR = horseArmor("copper_horse_armor");
    public static final Item IRON_HORSE_ARMOR = horseArmor("iron_horse_armor");
    public static final Item GOLDEN_HORSE_ARMOR = horseArmor("golden_horse_armor");
    public static final Item DIAMOND_HORSE_ARMOR = horseArmor("diamond_horse_armor");
    public static final Item NETHERITE_HORSE_ARMOR = horseArmor("netherite_horse_armor");

    private Items() {}

    /**
     * Unknown ids throw here; the game's item registry falls back to air instead.
     */
    static Item byId(String id) {
        Item item = BY_ID.get(id);
        if (item == null) throw new IllegalArgumentException("Unknown item " + id);
        return item;
    }

    private static Item horseArmor(String name) {
        return register(new Item(name, 1, EquipmentSlot.BODY, 0));
    }

    private static Item register(Item item) {
        BY_ID.put(item.id.toString(), item);
        return item;
    }
}
