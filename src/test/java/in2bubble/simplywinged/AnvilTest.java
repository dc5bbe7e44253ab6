/*
 * Tests the anvil recipe that combines horse armor with an elytra into winged armor, and the
 * repair of those wings with phantom membranes. Each case fills slots 0 and 1 of a new AnvilMenu
 * and reads the result from slot 2. Only taking the result through onTake uses up the inputs. The
 * stored wing durability is read back as an array of damage then maximum. One case posts
 * AnvilUpdateEvent directly to check that the event gives the same output and material cost. The
 * last case puts the armor on a horse in a Game to check how damage passes between the armor and
 * the stored wings.
 */
package in2bubble.simplywinged;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AnvilUpdateEvent;

import org.junit.jupiter.api.Test;

class AnvilTest {
    /**
     * Used only as the player taking the output in onTake calls.
     */
    private static final Player PLAYER = new ServerPlayer(new ServerLevel());
    private static final Identifier PROTECTION = Identifier.withDefaultNamespace("protection");
    private static final Identifier UNBREAKING = Identifier.withDefaultNamespace("unbreaking");

    /**
     * Setting both input slots is enough for slot 2 to hold the output; no separate update call is
     * made.
     */
    private static AnvilMenu anvil(ItemStack left, ItemStack right) {
        AnvilMenu menu = new AnvilMenu();
        menu.getSlot(0).set(left);
        menu.getSlot(1).set(right);
        return menu;
    }

    private static ItemStack enchanted(Item item, int damage, Identifier enchantment, int level) {
        ItemStack stack = new ItemStack(item);
        // A damage of zero or less leaves the stack's damage as it was created.
        if (damage > 0) stack.setDamageValue(damage);
        EnchantmentHelper.updateEnchantments(stack, enchantments -> enchantments.upgrade(enchantment, level));
        return stack;
    }

    /**
     * Index 0 is the stored elytra's damage and index 1 its maximum, as the assertions below read
     * them.
     */
    private static int[] storedElytra(ItemStack winged) {
        return In2bubble.getWingedElytraDurability(winged);
    }

    /**
     * Returns winged iron armor whose stored wings carry the given damage; slot 2 is only read,
     * not taken, so nothing is used up.
     */
    private static ItemStack winged(int elytraDamage) {
        ItemStack elytra = new ItemStack(Items.ELYTRA);
        elytra.setDamageValue(elytraDamage);
        return anvil(new ItemStack(Items.IRON_HORSE_ARMOR), elytra).getSlot(2).getItem();
    }

    @Test
    void horseArmorAndAnElytraMakeWingedArmor() {
        ItemStack armor = enchanted(Items.IRON_HORSE_ARMOR, 0, PROTECTION, 3);
        ItemStack elytra = enchanted(Items.ELYTRA, 100, PROTECTION, 1);
        EnchantmentHelper.updateEnchantments(elytra, enchantments -> enchantments.upgrade(UNBREAKING, 2));
        AnvilMenu menu = anvil(armor, elytra);

        ItemStack output = menu.getSlot(2).getItem();
        assertEquals(new Component("Winged Iron Horse Armor", ChatFormatting.GOLD), output.get(DataComponents.ITEM_NAME));
        assertEquals(List.of(new Component("Upgrade: Winged Horse", ChatFormatting.AQUA)), output.get(DataComponents.LORE).lines());
        assertEquals(true, output.get(DataComponents.ENCHANTMENT_GLINT_OVERRIDE));
        // The elytra's damage of 100 and maximum of 432 are stored, and they also become the
        // armor's own damage and maximum.
        assertEquals(100, storedElytra(output)[0]);
        assertEquals(432, storedElytra(output)[1]);
        assertEquals(100, output.getDamageValue());
        assertEquals(432, output.getMaxDamage());
        // Enchantments from both inputs carry over: Protection 3 from the armor and Unbreaking 2
        // from the elytra, and the elytra's Protection 1 does not lower the 3.
        assertEquals(3, output.get(DataComponents.ENCHANTMENTS).getLevel(PROTECTION));
        assertEquals(2, output.get(DataComponents.ENCHANTMENTS).getLevel(UNBREAKING));
        assertEquals(5, menu.getCost());
        // The left input gets no custom data; the output is a separate stack.
        assertNull(armor.get(DataComponents.CUSTOM_DATA));

        menu.getSlot(2).onTake(PLAYER, output);
        assertTrue(menu.getSlot(0).getItem().isEmpty());
        assertTrue(menu.getSlot(1).getItem().isEmpty());
    }

    @Test
    void everyArmorIsNamedAndEitherSlotOrderWorks() {
        Map<Item, String> names = Map.of(Items.LEATHER_HORSE_ARMOR, "Winged Leather Horse Armor",
                Items.COPPER_HORSE_ARMOR, "Winged Copper Horse Armor", Items.IRON_HORSE_ARMOR, "Winged Iron Horse Armor",
                Items.GOLDEN_HORSE_ARMOR, "Winged Golden Horse Armor", Items.DIAMOND_HORSE_ARMOR, "Winged Diamond Horse Armor",
                Items.NETHERITE_HORSE_ARMOR, "Winged Netherite Horse Armor");
        names.forEach((armor, name) -> {
            // The elytra goes on the left here, the reverse of the other cases, and the output is
            // still the armor item.
            ItemStack output = anvil(new ItemStack(Items.ELYTRA), new ItemStack(armor)).getSlot(2).getItem();
            assertTrue(output.is(armor));
            assertEquals(name, output.get(DataComponents.ITEM_NAME).getString());
        });
    }

    @Test
    void onlyOneItemIsTakenFromTheRightSlot() {
        ItemStack elytras = new ItemStack(Items.ELYTRA, 2);
        AnvilMenu menu = anvil(new ItemStack(Items.GOLDEN_HORSE_ARMOR), elytras);

        menu.getSlot(2).onTake(PLAYER, menu.getSlot(2).getItem());

        assertEquals(1, menu.getSlot(1).getItem().getCount());
    }

    @Test
    void pairsThatDoNotCombineGiveNoOutput() {
        // Membranes on armor without wings, two elytras, and two pieces of armor each give no
        // output.
        assertTrue(anvil(new ItemStack(Items.DIAMOND_HORSE_ARMOR), new ItemStack(Items.PHANTOM_MEMBRANE)).getSlot(2).getItem().isEmpty());
        assertTrue(anvil(new ItemStack(Items.ELYTRA), new ItemStack(Items.ELYTRA)).getSlot(2).getItem().isEmpty());
        assertTrue(anvil(new ItemStack(Items.IRON_HORSE_ARMOR), new ItemStack(Items.DIAMOND_HORSE_ARMOR)).getSlot(2).getItem().isEmpty());
    }

    @Test
    void theAnvilUpdateEventGetsTheSameOutput() {
        AnvilUpdateEvent event = NeoForge.EVENT_BUS.post(
                new AnvilUpdateEvent(new ItemStack(Items.DIAMOND_HORSE_ARMOR), new ItemStack(Items.ELYTRA), 0));

        assertEquals("Winged Diamond Horse Armor", event.getOutput().get(DataComponents.ITEM_NAME).getString());
        // With no menu involved, the event reports a material cost of one, the single elytra.
        assertEquals(1, event.getMaterialCost());
    }

    @Test
    void anElytraOnWingedArmorReplacesTheStoredWings() {
        ItemStack fresh = new ItemStack(Items.ELYTRA);
        fresh.setDamageValue(10);

        // The new elytra's damage of 10 replaces the stored 400 rather than being combined with
        // it.
        ItemStack output = anvil(winged(400), fresh).getSlot(2).getItem();

        assertEquals(10, storedElytra(output)[0]);
        assertEquals(10, output.getDamageValue());
    }

    @Test
    void phantomMembranesRepairAQuarterOfTheWingsEach() {
        // Each membrane repairs a quarter of the 432 maximum, 108 points: two take 300 down to 300
        // - 216 = 84, and both membranes are used.
        AnvilMenu tooFew = anvil(winged(300), new ItemStack(Items.PHANTOM_MEMBRANE, 2));
        ItemStack output = tooFew.getSlot(2).getItem();
        assertEquals(84, storedElytra(output)[0]);
        assertEquals(84, output.getDamageValue());
        tooFew.getSlot(2).onTake(PLAYER, output);
        assertTrue(tooFew.getSlot(1).getItem().isEmpty());

        // 350 takes four membranes of 108: the fifth stays, on the anvil and through the event.
        AnvilMenu spare = anvil(winged(350), new ItemStack(Items.PHANTOM_MEMBRANE, 5));
        spare.getSlot(2).onTake(PLAYER, spare.getSlot(2).getItem());
        assertEquals(1, spare.getSlot(1).getItem().getCount());
        assertEquals(4, NeoForge.EVENT_BUS.post(
                new AnvilUpdateEvent(winged(350), new ItemStack(Items.PHANTOM_MEMBRANE, 5), 0)).getMaterialCost());

        // Three membranes would repair 324 of 300 points; the result stops at 0.
        assertEquals(0, storedElytra(anvil(winged(300), new ItemStack(Items.PHANTOM_MEMBRANE, 3)).getSlot(2).getItem())[0]);
        // Wings that are not damaged give no output, so no membrane is used.
        assertTrue(anvil(winged(0), new ItemStack(Items.PHANTOM_MEMBRANE)).getSlot(2).getItem().isEmpty());
    }

    @Test
    void aRepairOfTheWornArmorReachesTheStoredWingsAndMoreWearIsUndone() {
        // The armor is worn by a horse so that server ticks keep the armor's damage and the stored
        // wings in step.
        Game game = new Game();
        ItemStack armor = winged(200);
        game.horse.setBodyArmorItem(armor);

        // Lowering the armor's damage from 200 to 150 counts as a repair, and one tick copies it
        // into the stored wings.
        armor.setDamageValue(150);
        game.tick(1);
        assertEquals(150, storedElytra(armor)[0]);

        // Raising it to 300 while the wings have not worn is reversed: after a tick, the armor and
        // the stored wings are both back at 150.
        armor.setDamageValue(300);
        game.tick(1);
        assertEquals(150, armor.getDamageValue());
        assertEquals(150, storedElytra(armor)[0]);
    }
}
