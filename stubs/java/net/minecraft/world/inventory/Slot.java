// Stand-in for Minecraft's Slot: one slot of a container, as a menu shows it.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class Slot {
    public final Container container;
    private final int slot;

    public Slot(Container container, int slot, int x, int y) {
        this.container = container;
        this.slot = slot;
    }

    public ItemStack getItem() {
        return container.getItem(slot);
    }

    public boolean hasItem() {
        return !getItem().isEmpty();
    }

    public void set(ItemStack stack) {
        container.setItem(slot, stack);
    }

    public boolean mayPlace(ItemStack stack) {
        return true;
    }

    // What a click with the carried stack does: the slot takes it if allowed and empty; the rest
    // of the stack is returned.
    public ItemStack safeInsert(ItemStack stack) {
        if (stack.isEmpty() || hasItem() || !mayPlace(stack)) return stack;
        set(stack.split(stack.getCount()));
        return stack;
    }

    public void onTake(Player player, ItemStack stack) {
    }
}
