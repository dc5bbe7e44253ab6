/*
 * Tests how a horse is given an elytra and how it gives it back. A right-click is posted as an
 * interaction event for the client level and then for the server level. Game.rightClick returns
 * the server's cancellation result, or PASS if the event was not cancelled. The horse keeps the
 * elytra in a stack of its own, apart from body armor. hasWings is also true with an elytra in the
 * body slot. A horse that already has an elytra or wears winged armor refuses another one.
 */
package in2bubble.simplywinged;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.inventory.HorseInventoryMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

import org.junit.jupiter.api.Test;

class ElytraOnHorseTest {
    @Test
    void rightClickWithAnElytraPutsOneOnATamedHorse() {
        Game game = new Game();
        ItemStack held = new ItemStack(Items.ELYTRA);
        held.setDamageValue(40);
        // The client event alone is cancelled with SUCCESS but equips nothing; the horse's stack
        // stays empty until the server pass.
        PlayerInteractEvent.EntityInteractSpecific client = new PlayerInteractEvent.EntityInteractSpecific(
                game.player, InteractionHand.MAIN_HAND, game.horse, game.mc.level);
        game.player.setItemInHand(InteractionHand.MAIN_HAND, held);
        NeoForge.EVENT_BUS.post(client);
        assertTrue(client.isCanceled());
        assertEquals(InteractionResult.SUCCESS, client.getCancellationResult());
        assertTrue(game.flying.in2bubble$getElytraStack().isEmpty());

        // rightClick posts the client event and then the server event; the server result is
        // CONSUME.
        assertEquals(InteractionResult.CONSUME, game.rightClick(held));

        assertEquals(1, game.flying.in2bubble$getElytraStack().getCount());
        // The held stack's damage of 40 carries over to the elytra on the horse.
        assertEquals(40, game.flying.in2bubble$getElytraStack().getDamageValue());
        assertTrue(game.flying.in2bubble$hasWings());
        assertTrue(game.player.getItemInHand(InteractionHand.MAIN_HAND).isEmpty());
    }

    @Test
    void theElytraIsRefusedWhereTheHorseCannotTakeIt() {
        // Three refusals, each returning PASS: an untamed horse, a horse that already has an
        // elytra, and a horse wearing winged armor.
        Game untamed = new Game();
        untamed.horse.setTamed(false);
        assertEquals(InteractionResult.PASS, untamed.rightClick(new ItemStack(Items.ELYTRA)));
        assertTrue(untamed.flying.in2bubble$getElytraStack().isEmpty());

        Game second = new Game();
        second.rightClick(new ItemStack(Items.ELYTRA));
        ItemStack another = new ItemStack(Items.ELYTRA);
        assertEquals(InteractionResult.PASS, second.rightClick(another));
        // The refused elytra stays in the player's stack, still with a count of 1.
        assertEquals(1, another.getCount());

        Game armored = new Game();
        ItemStack winged = In2bubble.createWingedArmorOutput(new ItemStack(Items.IRON_HORSE_ARMOR), new ItemStack(Items.ELYTRA));
        armored.horse.setBodyArmorItem(winged);
        assertEquals(InteractionResult.PASS, armored.rightClick(new ItemStack(Items.ELYTRA)));
        assertTrue(armored.flying.in2bubble$getElytraStack().isEmpty());
    }

    @Test
    void aCreativePlayerKeepsTheElytra() {
        Game game = new Game();
        // With instabuild set, the horse gets wings and the held stack is not reduced.
        game.player.getAbilities().instabuild = true;
        ItemStack held = new ItemStack(Items.ELYTRA);

        assertEquals(InteractionResult.CONSUME, game.rightClick(held));

        assertEquals(1, held.getCount());
        assertTrue(game.flying.in2bubble$hasWings());
    }

    @Test
    void crouchingWithAnEmptyHandTakesTheElytraBackAndStopsTheFlight() {
        Game game = new Game().riddenWithElytra().takeOff(5);
        assertTrue(game.flying.in2bubble$isFlying());
        // Crouching with an empty hand takes the elytra back, even in the middle of a flight, and
        // the flight ends.
        game.player.setShiftKeyDown(true);

        assertEquals(InteractionResult.CONSUME, game.rightClick(ItemStack.EMPTY));

        assertEquals(1, game.player.getInventory().countItem(Items.ELYTRA));
        assertTrue(game.flying.in2bubble$getElytraStack().isEmpty());
        assertFalse(game.flying.in2bubble$hasWings());
        assertFalse(game.flying.in2bubble$isFlying());
    }

    @Test
    void aFullInventoryDropsTheElytraAtThePlayer() {
        Game game = new Game();
        game.rightClick(new ItemStack(Items.ELYTRA));
        // Thirty-six full stacks fill the player's inventory, so the returned elytra has no room
        // there.
        for (int i = 0; i < 36; i++) game.player.addItem(new ItemStack(Items.PHANTOM_MEMBRANE, 64));
        game.player.setShiftKeyDown(true);

        assertEquals(InteractionResult.CONSUME, game.rightClick(ItemStack.EMPTY));

        assertEquals(0, game.player.getInventory().countItem(Items.ELYTRA));
        // Instead it appears as one item entity in the level.
        assertEquals(1, game.itemsOnGround(Items.ELYTRA));
    }

    @Test
    void theBodyArmorSlotAlsoTakesAnElytra() {
        Game game = new Game();
        // Slot 0 of the horse's inventory menu is the body armor slot: it refuses membranes and
        // accepts horse armor.
        Slot body = new HorseInventoryMenu(game.horse).getSlot(0);
        assertFalse(body.mayPlace(new ItemStack(Items.PHANTOM_MEMBRANE)));
        assertTrue(body.mayPlace(new ItemStack(Items.DIAMOND_HORSE_ARMOR)));

        // safeInsert returns what it could not place, so an empty result means the whole elytra
        // went in; one tick lets the server see the wings.
        assertTrue(body.safeInsert(new ItemStack(Items.ELYTRA)).isEmpty());
        game.tick(1);

        assertTrue(game.horse.getBodyArmorItem().is(Items.ELYTRA));
        assertTrue(game.flying.in2bubble$hasWings());
    }
}
