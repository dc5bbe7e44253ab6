// Stand-in for Minecraft's AbstractContainerMenu: a list of slots.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractContainerMenu {
    private final List<Slot> slots = new ArrayList<>();

    protected Slot addSlot(Slot slot) {
        slots.add(slot);
        return slot;
    }

    public Slot getSlot(int index) {
        return slots.get(index);
    }

    // The game sends changed slots to the viewing client here; the stand-in client reads the menu
    // directly.
    public void broadcastChanges() {
    }
}
