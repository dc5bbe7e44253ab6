/*
 * Tests how wings change what happens to the horse's body and its rider: fall damage, the rider's
 * jump, the drops on death, and saving and loading. Each case builds a Game, gives wings through
 * riddenWithElytra where needed, and then damages, jumps, kills or saves the horse before reading
 * health, position or stored state. The save cases write the horse into a CompoundTag and load it
 * into a horse. The flight attachment is compared with HorseFlightStateTest.assertSameState.
 */
package in2bubble.simplywinged;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.equine.Horse;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.junit.jupiter.api.Test;

class HorseBodyTest {
    // Thrown down twenty blocks in one tick: seventeen points of fall damage.
    private static void fallTwentyBlocks(Game game) {
        game.horse.setPos(0, game.level.groundHeight + 20, 0);
        // A downward motion of 20 in one tick lands the horse within that tick.
        game.horse.setDeltaMovement(0, -20, 0);
        game.tick(1);
    }

    @Test
    void aWingedHorseAndItsRiderTakeNoFallDamage() {
        Game game = new Game().riddenWithElytra();

        fallTwentyBlocks(game);

        assertTrue(game.horse.onGround());
        // Both stay at 20 health: the wings spare the horse and the rider the seventeen points.
        assertEquals(20, game.horse.getHealth());
        assertEquals(20, game.player.getHealth());
    }

    @Test
    void withoutWingsTheFallHurtsHorseAndRider() {
        Game game = new Game();
        game.player.startRiding(game.horse);

        fallTwentyBlocks(game);

        // Taking 17 from 20 leaves 3 for each.
        assertEquals(3, game.horse.getHealth());
        assertEquals(3, game.player.getHealth());
    }

    @Test
    void onAWingedHorseOnlyFallDamageSparesTheRider() {
        Game game = new Game().riddenWithElytra();

        // While riding a winged horse, fall damage to the rider is cancelled, but other damage of
        // 5 still takes 20 to 15.
        game.player.hurtServer(game.level, new DamageSource(DamageTypeTags.IS_FALL), 5);
        assertEquals(20, game.player.getHealth());
        game.player.hurtServer(game.level, new DamageSource(), 5);
        assertEquals(15, game.player.getHealth());

        game.player.stopRiding();
        // Off the horse, fall damage applies again, taking 15 to 10.
        game.player.hurtServer(game.level, new DamageSource(DamageTypeTags.IS_FALL), 5);
        assertEquals(10, game.player.getHealth());
    }

    @Test
    void theRidersJumpIsCancelledForAHorseWithAnElytra() {
        Game plain = new Game();
        plain.player.startRiding(plain.horse);
        plain.tick(1);
        plain.horse.onPlayerJump(100);
        plain.tick(1);
        assertTrue(plain.horse.getY() > plain.level.groundHeight);

        Game winged = new Game().riddenWithElytra();
        // A plain horse rises after a jump of strength 100; a horse with an elytra stays at ground
        // height.
        winged.horse.onPlayerJump(100);
        winged.tick(1);
        assertEquals(winged.level.groundHeight, winged.horse.getY());
    }

    @Test
    void aDyingHorseDropsItsStoredElytraOnce() {
        Game game = new Game();
        game.rightClick(new ItemStack(Items.ELYTRA));
        // The elytra is kept apart from the golden armor in the body slot, so each drops on its
        // own.
        game.horse.setBodyArmorItem(new ItemStack(Items.GOLDEN_HORSE_ARMOR));

        game.horse.hurtServer(game.level, new DamageSource(), 100);

        assertTrue(game.horse.isRemoved());
        // Exactly one elytra entity shows that it is dropped only once, and the horse's own stack
        // is emptied.
        assertEquals(1, game.itemsOnGround(Items.ELYTRA));
        assertEquals(1, game.itemsOnGround(Items.GOLDEN_HORSE_ARMOR));
        assertTrue(game.flying.in2bubble$getElytraStack().isEmpty());
    }

    @Test
    void theFlightStateSurvivesSavingAndLoadingTheHorse() {
        // Starting at 77, forty-five ticks of flight wear the elytra to 78 before the save.
        Game game = new Game().riddenWithElytra(77).takeOff(45);
        CompoundTag saved = new CompoundTag();

        game.horse.saveWithoutId(new ValueOutput(saved));
        Horse loaded = new Horse(EntityType.HORSE, game.level);
        loaded.load(new ValueInput(saved));

        // The save holds the wings flag and the elytra stack under keys of their own.
        assertTrue(saved.getBoolean("In2bubbleHasWings").orElseThrow());
        assertTrue(saved.contains("In2bubbleElytra"));
        HorseFlightStateTest.assertSameState(game.horse.getData(In2bubbleAttachments.HORSE_FLIGHT),
                loaded.getData(In2bubbleAttachments.HORSE_FLIGHT));
        assertEquals(78, ((IFlyingHorse) loaded).in2bubble$getElytraStack().getDamageValue());
        assertTrue(loaded.isTamed());
    }

    @Test
    void aSavedElytraGivesWingsEvenWhenTheFlagWasNotSaved() {
        Game game = new Game();
        CompoundTag saved = new CompoundTag();
        // Only the elytra key is written; loading it is enough to give wings.
        new ValueOutput(saved).store("In2bubbleElytra", ItemStack.CODEC, new ItemStack(Items.ELYTRA));

        game.horse.load(new ValueInput(saved));

        assertTrue(game.flying.in2bubble$hasWings());
        assertTrue(game.flying.in2bubble$getElytraStack().is(Items.ELYTRA));
    }
}
