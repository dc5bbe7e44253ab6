/*
 * Tests the server side of horse flight by calling HorseFlightNetworking's send methods directly
 * and stepping server ticks through Game. In these cases, takeoff needs a tamed, ridden horse
 * whose wings are not worn out and that is not in a landing. In flight, holding forward steers the
 * horse where the rider looks, releasing it lets the horse drift down, and a jump with enough fuel
 * starts a boost. Worn-out wings force a landing straight down, and a horse left without a rider
 * glides to a target it computes. Motion values are compared within EPS.
 */
package in2bubble.simplywinged;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

import org.junit.jupiter.api.Test;

class FlightTest {
    /**
     * Tolerance for comparing double values that come from trigonometry.
     */
    private static final double EPS = 1e-6;

    @Test
    void theJumpKeyTakesOff() {
        Game game = new Game().riddenWithElytra();

        // The send method acts on the horse at once, with no tick.
        HorseFlightNetworking.sendJumpPress();

        assertTrue(game.flying.in2bubble$isFlying());
    }

    @Test
    void takeOffIsRefusedWhenTheHorseCannotFly() {
        // At a damage of 431, one below the 432 maximum, the jump does not take off.
        assertFalse(jumpTakesOff(new Game().riddenWithElytra(431)));
        Game cinematic = new Game().riddenWithElytra();
        cinematic.flying.in2bubble$setCinematicLanding(true);
        assertFalse(jumpTakesOff(cinematic));
        Game forced = new Game().riddenWithElytra();
        forced.flying.in2bubble$setForcedLanding(true);
        assertFalse(jumpTakesOff(forced));
        Game untamed = new Game().riddenWithElytra();
        untamed.horse.setTamed(false);
        assertFalse(jumpTakesOff(untamed));
        Game onFoot = new Game().riddenWithElytra();
        onFoot.player.stopRiding();
        assertFalse(jumpTakesOff(onFoot));
    }

    /**
     * Returns whether a single jump press made the horse fly, without any tick.
     */
    private static boolean jumpTakesOff(Game game) {
        HorseFlightNetworking.sendJumpPress();
        return game.flying.in2bubble$isFlying();
    }

    @Test
    void jumpInFlightWithFullNitroBoostsForFortyTicks() {
        // Flying level for 800 ticks fills the fuel, read through getBoostCooldown, to 800.
        Game game = new Game().riddenWithElytra().takeOff(1);
        game.player.setXRot(0);
        game.tick(800);
        assertEquals(800, game.flying.in2bubble$getBoostCooldown());

        // With 800 fuel, a press starts a 40-tick boost and spends the fuel down to 0.
        HorseFlightNetworking.sendJumpPress();
        assertEquals(40, game.flying.in2bubble$getBoostTicks());
        assertEquals(0, game.flying.in2bubble$getBoostCooldown());
        game.tick(1);

        // The boosted horizontal speed is the cruise speed of 1.2 times 2.2, about 2.64 blocks per
        // tick, and the fuel does not refill while boosting.
        assertEquals(1.2 * 2.2, game.horse.getDeltaMovement().horizontalDistance(), EPS);
        assertEquals(0, game.flying.in2bubble$getBoostCooldown());
    }

    @Test
    void theBoostLastsByFullSegmentsAndNeedsOne() {
        // Each full 200 of fuel gives ten boost ticks: 599 holds two full segments for 20 ticks,
        // 800 holds four for 40, and 199 holds none.
        assertEquals(0, boostFrom(199));
        assertEquals(20, boostFrom(599));
        Game boosting = new Game().riddenWithElytra().takeOff(1);
        // A press during a running boost does not restart it, even with full fuel.
        boosting.flying.in2bubble$setBoostTicks(5);
        boosting.flying.in2bubble$setBoostCooldown(800);
        HorseFlightNetworking.sendJumpPress();
        assertEquals(5, boosting.flying.in2bubble$getBoostTicks());
    }

    /**
     * Sets the fuel and returns the boost ticks that a single press starts.
     */
    private static int boostFrom(int fuel) {
        Game game = new Game().riddenWithElytra().takeOff(1);
        game.flying.in2bubble$setBoostCooldown(fuel);
        HorseFlightNetworking.sendJumpPress();
        return game.flying.in2bubble$getBoostTicks();
    }

    @Test
    void theForwardKeyIsHeldUntilReleasedButNotChangedInAForcedLanding() {
        Game game = new Game().riddenWithElytra();
        HorseFlightNetworking.sendForwardHold();
        assertTrue(game.flying.in2bubble$isForwardHeld());
        HorseFlightNetworking.sendForwardRelease();
        assertFalse(game.flying.in2bubble$isForwardHeld());

        // During a forced landing the release is ignored, so forward stays held.
        HorseFlightNetworking.sendForwardHold();
        game.flying.in2bubble$setForcedLanding(true);
        HorseFlightNetworking.sendForwardRelease();
        assertTrue(game.flying.in2bubble$isForwardHeld());
    }

    @Test
    void withForwardHeldTheHorseFliesWhereTheRiderLooks() {
        Game game = new Game().riddenWithElytra().takeOff(10);
        // A yaw of 90 faces negative X, so all of the horizontal motion is on x.
        game.player.setYRot(90);
        game.tick(1);

        Vec3 motion = game.horse.getDeltaMovement();
        // Half the rider's pitch of -40 is 20 degrees up.
        assertEquals(Math.sin(Math.toRadians(20)) * 0.55, motion.y, EPS);
        // The horizontal speed stays at the full 1.2 while climbing.
        assertEquals(-1.2, motion.x, EPS);
        assertEquals(0, motion.z, EPS);
        // The horse's body turns to match the rider's yaw.
        assertEquals(90, game.horse.yBodyRot, EPS);

        // Looking steeply down gives a descent of 0.35 per tick, which is not the sine of 40
        // degrees times 0.55 (about 0.354).
        game.player.setXRot(80);
        game.tick(1);
        assertEquals(-0.35, game.horse.getDeltaMovement().y, EPS);

        // A rider turns the horse only half as far, so straight up is set on the horse itself.
        game.horse.setXRot(-90);
        // Only the level tick event is posted here, so the flight update runs on the pitch set on
        // the horse.
        NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(game.level));
        // Pointing straight up gives a vertical speed of 0.4 and no horizontal motion.
        assertEquals(0.4, game.horse.getDeltaMovement().y, EPS);
        assertEquals(0, game.horse.getDeltaMovement().horizontalDistance(), EPS);
    }

    @Test
    void withoutForwardTheHorseDriftsDownAndLands() {
        Game game = new Game().riddenWithElytra().takeOff(10);
        HorseFlightNetworking.sendForwardRelease();
        game.tick(1);
        // Without forward, the horse moves at 0.8 blocks per tick horizontally and sinks 0.08 per
        // tick.
        assertEquals(0.8, game.horse.getDeltaMovement().horizontalDistance(), EPS);
        assertEquals(-0.08, game.horse.getDeltaMovement().y, EPS);

        // Sixty more ticks bring the horse down from a ten-tick climb; flight ends and gravity
        // returns.
        game.tick(60);

        assertFalse(game.flying.in2bubble$isFlying());
        assertTrue(game.horse.onGround());
        assertFalse(game.horse.isNoGravity());
    }

    @Test
    void touchingGroundWithForwardHeldKeepsFlying() {
        Game game = new Game().riddenWithElytra().takeOff(10);
        // Looking down at 80 with forward still held from takeOff brings the horse to the ground
        // within 20 ticks.
        game.player.setXRot(80);

        game.tick(20);

        assertTrue(game.horse.onGround());
        assertTrue(game.flying.in2bubble$isFlying());
    }

    @Test
    void wornOutWingsForceALandingStraightDown() {
        // Thirty ticks of flight add one point, from 429 to 430; thirty more reach 431, which
        // forces the landing.
        Game game = new Game().riddenWithElytra(429).takeOff(30);
        assertEquals(430, game.flying.in2bubble$getElytraStack().getDamageValue());
        game.tick(30);

        assertForcedLandingDown(game);
        assertEquals(431, game.flying.in2bubble$getElytraStack().getDamageValue());
    }

    @Test
    void theElytraWornAsBodyArmorAndWingedArmorWearOutToo() {
        // The elytra in the body slot is ridden and ticked once so the server sees the wings
        // before takeoff, and that stack is the one that wears.
        Game elytraArmor = new Game();
        ItemStack elytra = new ItemStack(Items.ELYTRA);
        elytra.setDamageValue(429);
        elytraArmor.horse.setBodyArmorItem(elytra);
        elytraArmor.player.startRiding(elytraArmor.horse);
        elytraArmor.tick(1);
        elytraArmor.takeOff(60);
        assertForcedLandingDown(elytraArmor);
        assertEquals(431, elytra.getDamageValue());

        Game wingedArmor = new Game();
        ItemStack worn = new ItemStack(Items.ELYTRA);
        worn.setDamageValue(429);
        // With winged armor, the stored wings and the armor's own damage wear together, and both
        // reach 431.
        ItemStack armor = In2bubble.createWingedArmorOutput(new ItemStack(Items.DIAMOND_HORSE_ARMOR), worn);
        wingedArmor.horse.setBodyArmorItem(armor);
        wingedArmor.player.startRiding(wingedArmor.horse);
        wingedArmor.tick(1);
        wingedArmor.takeOff(60);
        assertForcedLandingDown(wingedArmor);
        assertEquals(431, In2bubble.getWingedElytraDurability(armor)[0]);
        assertEquals(431, armor.getDamageValue());
    }

    /**
     * Checks that a forced landing only goes down: after one tick for the motion still carried,
     * ten ticks lower y while x and z stay fixed, and within forty more the horse is on the ground
     * with the forced landing over.
     */
    private static void assertForcedLandingDown(Game game) {
        assertTrue(game.flying.in2bubble$isForcedLanding());
        assertFalse(game.flying.in2bubble$isFlying());
        // The motion of the tick that wore the wings out is still carried once.
        game.tick(1);
        double x = game.horse.getX();
        double z = game.horse.getZ();
        double y = game.horse.getY();
        game.tick(10);
        assertTrue(game.horse.getY() < y);
        assertEquals(x, game.horse.getX(), EPS);
        assertEquals(z, game.horse.getZ(), EPS);
        game.tick(40);
        assertTrue(game.horse.onGround());
        assertFalse(game.flying.in2bubble$isForcedLanding());
    }

    @Test
    void aRiderlessHorseGlidesToGroundEighteenBlocksAheadAndLands() {
        Game game = new Game().riddenWithElytra().takeOff(40);
        // The rider leaves in the middle of a flight; on the next tick the horse starts a
        // cinematic landing with a target.
        game.player.stopRiding();
        game.tick(1);

        assertTrue(game.flying.in2bubble$isCinematicLanding());
        // The target is 18 blocks ahead along z and 0.1 above ground height.
        assertEquals(game.horse.getZ() + 18, game.flying.in2bubble$getLandingTargetZ(), 1e-3);
        assertEquals(game.level.groundHeight + 0.1, game.flying.in2bubble$getLandingTargetY(), EPS);
        game.tick(1);
        // The glide toward the target moves 0.5 blocks per tick along z.
        assertEquals(0.5, game.horse.getDeltaMovement().z, EPS);

        // At 0.5 per tick, 18 blocks take 36 ticks, well within 200; the horse ends resting at
        // ground height.
        game.tick(200);
        assertFalse(game.flying.in2bubble$isFlying());
        assertFalse(game.flying.in2bubble$isCinematicLanding());
        assertEquals(game.level.groundHeight, game.horse.getY(), EPS);
    }

    @Test
    void aRiderLeavingAForcedLandingTurnsItIntoALandingBelow() {
        // Starting at 430, thirty ticks of wear force a landing before the rider leaves.
        Game game = new Game().riddenWithElytra(430).takeOff(30);
        game.player.stopRiding();
        game.tick(1);

        assertTrue(game.flying.in2bubble$isCinematicLanding());
        assertFalse(game.flying.in2bubble$isForcedLanding());
        // The new landing target is straight below, at the horse's current x and z.
        assertEquals(game.horse.getX(), game.flying.in2bubble$getLandingTargetX(), EPS);
        assertEquals(game.horse.getZ(), game.flying.in2bubble$getLandingTargetZ(), EPS);
    }

    @Test
    void aHorseThatLosesItsWingsStopsFlying() {
        Game game = new Game();
        game.horse.setBodyArmorItem(new ItemStack(Items.ELYTRA));
        game.player.startRiding(game.horse);
        game.tick(1);
        game.takeOff(10);

        // Emptying the body slot removes the horse's only wings; one tick then clears every flight
        // field, and a landing target of NaN means none is set.
        game.horse.setBodyArmorItem(ItemStack.EMPTY);
        game.tick(1);

        assertFalse(game.flying.in2bubble$hasWings());
        assertFalse(game.flying.in2bubble$isFlying());
        assertFalse(game.flying.in2bubble$isForwardHeld());
        assertEquals(0, game.flying.in2bubble$getFlightTicks());
        assertTrue(Double.isNaN(game.flying.in2bubble$getLandingTargetX()));
        assertFalse(game.horse.isNoGravity());
    }
}
