// Stand-in for Minecraft's Item: an id, a stack size, the slot it is worn in and its default
// components.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EquipmentSlot;

public class Item {
    final Identifier id;
    final int maxStackSize;
    final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();
    private final EquipmentSlot equipmentSlot;

    Item(String name, int maxStackSize, EquipmentSlot equipmentSlot, int maxDamage) {
        this.id = Identifier.withDefaultNamespace(name);
        this.maxStackSize = maxStackSize;
        this.equipmentSlot = equipmentSlot;
        // Durability is stored as components, but stack size stays a field, unlike the game's max
        // stack size component.
        if (maxDamage > 0) {
            components.put(DataComponents.MAX_DAMAGE, maxDamage);
            components.put(DataComponents.DAMAGE, 0);
        }
    }

    public EquipmentSlot getEquipmentSlot() {
        return equipmentSlot;
    }

    public ItemStack getDefaultInstance() {
        return new ItemStack(this);
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
