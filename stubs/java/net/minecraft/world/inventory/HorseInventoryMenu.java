// Stand-in for Minecraft's HorseInventoryMenu: slot 0 is the horse's body armor slot.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.item.ItemStack;

public class HorseInventoryMenu extends AbstractContainerMenu {
    public HorseInventoryMenu(AbstractHorse horse) {
        Container body = new Container() {
            @Override
            public ItemStack getItem(int slot) {
                return horse.getBodyArmorItem();
            }

            @Override
            public void setItem(int slot, ItemStack stack) {
                horse.setBodyArmorItem(stack);
            }

            @Override
            public void setChanged() {
            }
        };
        // One slot only; the game's horse menu also holds the player's inventory slots.
        addSlot(new ArmorSlot(body, horse, EquipmentSlot.BODY, 0, 8, 36));
    }
}
