/*
 * Checks that a horse's flight state comes back unchanged after a save to a CompoundTag and a
 * load, and after a trip through the attachment's network sync codec. everyFieldSet builds one
 * sample state, and assertSameState compares two states field by field. The save test adds a
 * component check for the elytra. An empty tag must load as a freshly constructed state.
 */
package in2bubble.simplywinged;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.netty.buffer.Unpooled;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.junit.jupiter.api.Test;

class HorseFlightStateTest {
    /**
     * Every boolean is true and the numbers are non-zero and distinct from one another (1.5, 64.1,
     * -18.25, 0.6, -0.8, 95, 30, -3). Because of that, two numeric fields swapped in writing or
     * reading fail the comparison instead of passing by coincidence.
     */
    static HorseFlightState everyFieldSet() {
        HorseFlightState state = new HorseFlightState();
        state.setHasWings(true);
        state.setFlying(true);
        state.setForwardHeld(true);
        state.setCinematicLanding(true);
        state.setLandingTargetX(1.5);
        state.setLandingTargetY(64.1);
        state.setLandingTargetZ(-18.25);
        state.setLandingDirX(0.6);
        state.setLandingDirZ(-0.8);
        state.setFlightTicks(95);
        state.setBoostTicks(30);
        state.setBoostCooldown(-3);
        state.setForcedLanding(true);
        ItemStack elytra = new ItemStack(Items.ELYTRA);
        elytra.setDamageValue(123);
        state.setElytraStack(elytra);
        return state;
    }

    /**
     * For the elytra only the item and its damage are compared, so components such as enchantments
     * are not covered here and need the separate check in the save test.
     */
    static void assertSameState(HorseFlightState expected, HorseFlightState actual) {
        assertEquals(expected.hasWings(), actual.hasWings());
        assertEquals(expected.isFlying(), actual.isFlying());
        assertEquals(expected.isForwardHeld(), actual.isForwardHeld());
        assertEquals(expected.isCinematicLanding(), actual.isCinematicLanding());
        // JUnit 5's assertEquals on doubles compares bit patterns, so NaN equals NaN, which the
        // empty-save test relies on for the landing fields.
        assertEquals(expected.getLandingTargetX(), actual.getLandingTargetX());
        assertEquals(expected.getLandingTargetY(), actual.getLandingTargetY());
        assertEquals(expected.getLandingTargetZ(), actual.getLandingTargetZ());
        assertEquals(expected.getLandingDirX(), actual.getLandingDirX());
        assertEquals(expected.getLandingDirZ(), actual.getLandingDirZ());
        assertEquals(expected.getFlightTicks(), actual.getFlightTicks());
        assertEquals(expected.getBoostTicks(), actual.getBoostTicks());
        assertEquals(expected.getBoostCooldown(), actual.getBoostCooldown());
        assertEquals(expected.isForcedLanding(), actual.isForcedLanding());
        assertEquals(expected.getElytraStack().getItem(), actual.getElytraStack().getItem());
        assertEquals(expected.getElytraStack().getDamageValue(), actual.getElytraStack().getDamageValue());
    }

    @Test
    void saveAndLoadKeepEveryFieldWithTheElytraAndItsEnchantments() {
        HorseFlightState state = everyFieldSet();
        Identifier unbreaking = Identifier.withDefaultNamespace("unbreaking");
        // Unbreaking at level 3 is added after everyFieldSet, so the isSameItemSameComponents
        // check at the end covers the enchantment component that assertSameState skips.
        EnchantmentHelper.updateEnchantments(state.getElytraStack(), enchantments -> enchantments.upgrade(unbreaking, 3));
        CompoundTag tag = new CompoundTag();

        assertTrue(state.write(new ValueOutput(tag)));
        HorseFlightState loaded = HorseFlightState.read(new ValueInput(tag));

        assertSameState(state, loaded);
        assertTrue(ItemStack.isSameItemSameComponents(state.getElytraStack(), loaded.getElytraStack()));
    }

    @Test
    void aSaveWithoutKeysLoadsANewState() {
        HorseFlightState loaded = HorseFlightState.read(new ValueInput(new CompoundTag()));

        assertSameState(new HorseFlightState(), loaded);
        // A new state holds NaN rather than zero for the landing target and direction; X of the
        // target and Z of the direction are checked as samples.
        assertTrue(Double.isNaN(loaded.getLandingTargetX()) && Double.isNaN(loaded.getLandingDirZ()));
        assertTrue(loaded.getElytraStack().isEmpty());
    }

    @Test
    void theAttachmentSyncCodecCarriesEveryFieldToTheClient() {
        HorseFlightState state = everyFieldSet();
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());

        In2bubbleAttachments.HORSE_FLIGHT.get().syncCodec().encode(buf, state);
        HorseFlightState received = In2bubbleAttachments.HORSE_FLIGHT.get().syncCodec().decode(buf);

        assertSameState(state, received);
        // No bytes may be left over, so decode must read exactly what encode wrote; a field that
        // is written but not read back fails here.
        assertEquals(0, buf.readableBytes());
    }
}
