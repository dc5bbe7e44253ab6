// Stand-in for Minecraft's AnvilMenu: inputs 0 and 1, result 2. A change of the inputs computes
// the result; the stand-in has no vanilla recipes, only NeoForge's AnvilUpdateEvent hook.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AnvilUpdateEvent;

public class AnvilMenu extends AbstractContainerMenu {
    private final Container inputSlots = new SimpleContainer(2) {
        @Override
        public void setChanged() {
            createResult();
        }
    };
    private final Container resultSlots = new SimpleContainer(1);
    private final DataSlot cost = DataSlot.standalone();
    public int repairItemCountCost;

    public AnvilMenu() {
        addSlot(new Slot(inputSlots, 0, 27, 47));
        addSlot(new Slot(inputSlots, 1, 76, 47));
        addSlot(new Slot(resultSlots, 0, 134, 47) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return false;
            }

            @Override
            public void onTake(Player player, ItemStack stack) {
                takeInputs();
            }
        });
    }

    public int getCost() {
        return cost.get();
    }

    public void createResult() {
        ItemStack left = inputSlots.getItem(0);
        ItemStack right = inputSlots.getItem(1);
        ItemStack output = ItemStack.EMPTY;
        cost.set(0);
        repairItemCountCost = 0;
        if (!left.isEmpty() && !right.isEmpty()) {
            AnvilUpdateEvent event = NeoForge.EVENT_BUS.post(new AnvilUpdateEvent(left, right, 0));
            output = event.getOutput();
            cost.set(event.getCost());
            repairItemCountCost = event.getMaterialCost();
        }
        resultSlots.setItem(0, output);
        broadcastChanges();
    }

    // Taking the result uses up the left input and repairItemCountCost items of the right one
    // (all of it when that is 0).
    private void takeInputs() {
        int taken = repairItemCountCost;
        ItemStack right = inputSlots.getItem(1);
        inputSlots.setItem(0, ItemStack.EMPTY);
        if (taken > 0 && right.getCount() > taken) {
            right.shrink(taken);
            inputSlots.setItem(1, right);
        } else {
            inputSlots.setItem(1, ItemStack.EMPTY);
        }
    }
}
