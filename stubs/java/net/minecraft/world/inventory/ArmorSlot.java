// Stand-in for Minecraft's ArmorSlot (package-private, as in the game): takes only what the owner
// can wear in that slot.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

class ArmorSlot extends Slot {
    private final LivingEntity owner;
    private final EquipmentSlot slot;

    ArmorSlot(Container container, LivingEntity owner, EquipmentSlot slot, int index, int x, int y) {
        super(container, index, x, y);
        this.owner = owner;
        this.slot = slot;
    }

    @Override
    public boolean mayPlace(ItemStack stack) {
        return owner.isEquippableInSlot(stack, slot);
    }
}
