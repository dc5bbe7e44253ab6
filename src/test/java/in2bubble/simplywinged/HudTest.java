/*
 * Renders frames through the game renderer and reads back the text the HUD drew, each line as its
 * text followed by its colour as #AARRGGBB. The tests drive a ridden horse through ground, flight,
 * boost, landing, worn-wing and forced-landing states, and compare the exact lines for both the
 * full and the compact HUD. The HUD mode lives in the static In2bubbleClient.hudFull, which tests
 * change and which is set back to full after each test.
 */
package in2bubble.simplywinged;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class HudTest {
    // The HUD's lines as a frame draws them: text and colour.
    private static List<String> hud(Game game) {
        // One whole frame is drawn, and the lines are then taken from lastGui, which holds what
        // that latest frame drew.
        game.mc.gameRenderer.render(DeltaTracker.ONE, true);
        return game.mc.gameRenderer.lastGui.texts.stream().map(HudTest::line).toList();
    }

    private static String line(GuiGraphicsExtractor.Text text) {
        // The colour is printed as eight hex digits with alpha first; for example 0xFF55DDFF
        // becomes " #FF55DDFF", which is how the expected lists spell colours.
        return text.text() + String.format(" #%08X", text.color());
    }

    /**
     * hudFull is static and outlives a test, so a test that switches to the compact HUD would
     * otherwise leave it set for the tests that follow, all of which expect the full HUD.
     */
    @AfterEach
    void fullHud() {
        In2bubbleClient.hudFull = true;
    }

    @Test
    void theFullHudShowsTheFlightStatusSpeedAltitudeDurabilityAndNitro() {
        Game game = new Game().riddenWithElytra().takeOff(20);
        // A boost cooldown of 450 is what the expected nitro readout reflects: the N line, its 56%
        // and a gauge of two filled boxes out of four.
        game.flying.in2bubble$setBoostCooldown(450);

        List<String> hud = hud(game);

        // The altitude is the horse's Y cut to an int, so the expected line is built with the same
        // cast.
        int y = (int) game.horse.getY();
        // Lines come in draw order: status, speed with altitude, the W label and its percentage,
        // the N label and its percentage, then the key hint.
        assertEquals(List.of("\u2708 Flying #FF55DDFF", "24 b/s Y:" + y + " #FF778899", "W #FF556677", "100% #FF667788",
                "N #FF4466AA", "56% #FF4466AA", "[SPACE] Nitro \u25A0\u25A0\u25A1\u25A1 #FF55AACC"), hud);
    }

    @Test
    void theHudFollowsGroundBoostLandingAndWornWings() {
        Game ground = new Game().riddenWithElytra();
        assertEquals(List.of("\u2708 Ready #FF44DD44", "100% #FF88AA88", "[SPACE] #FF556677"), hud(ground));

        Game worn = new Game().riddenWithElytra(431);
        // With a worn elytra only the repair warning and 0% are drawn, with no speed line and no
        // key hint.
        assertEquals(List.of("\u26A0 Repair Elytra #FFFF5544", "0% #FFBB2222"), hud(worn));

        Game boost = new Game().riddenWithElytra().takeOff(2);
        boost.flying.in2bubble$setBoostTicks(20);
        List<String> boosting = hud(boost);
        // Index 5 is the nitro percentage and index 6 the hint line, the same positions as in the
        // full flight list above.
        assertEquals("\u26A1 BOOST #FFFF8811", boosting.get(0));
        assertEquals("50% #FFFF9922", boosting.get(5));
        assertEquals("\u26A1 Boost Active! #FFFF9922", boosting.get(6));

        // Boost ticks are cleared before landing is set, so only the landing state is active for
        // the next frame.
        boost.flying.in2bubble$setBoostTicks(0);
        boost.flying.in2bubble$setCinematicLanding(true);
        List<String> landing = hud(boost);
        assertEquals("\u2193 Landing #FFFFCC44", landing.get(0));
        assertEquals("\u2193 Auto-Landing... #FFBBAA44", landing.get(6));
        assertEquals("[W] Fly #FF334455", hud(new Game().riddenWithElytra().takeOff(2)).get(6));
    }

    @Test
    void theCompactHudShowsAnIconAndBars() {
        In2bubbleClient.hudFull = false;
        Game game = new Game().riddenWithElytra();
        assertEquals(List.of("\u2708 Ready #FF44DD44"), hud(game));

        game.takeOff(2);
        assertEquals(List.of("\u2708 #FF55DDFF"), hud(game));
        // Only the filled rectangles of this one colour are counted; the compact flight view must
        // draw exactly one.
        long bars = game.mc.gameRenderer.lastGui.fills.stream().filter(fill -> fill.color() == 0xFF22BB44).count();
        assertEquals(1, bars);

        game.flying.in2bubble$setBoostTicks(10);
        assertEquals(List.of("\u26A1 #FFFF8811"), hud(game));
    }

    @Test
    void aForcedLandingShowsTheWingBrokenPanelInBothModes() {
        Game game = new Game().riddenWithElytra().takeOff(2);
        game.flying.in2bubble$setForcedLanding(true);
        List<String> panel = List.of("\u26A0 WING BROKEN #FFFF4444", "\u2193 Emergency Landing... #FFFFAA44");
        assertEquals(panel, hud(game));

        In2bubbleClient.hudFull = false;
        // The same two lines are expected after switching to compact mode, so a forced landing
        // shows one panel whatever the mode.
        assertEquals(panel, hud(game));
    }

    @Test
    void noHudWhenNotRidingAWingedHorse() {
        Game walking = new Game();
        // Holding an elytra while not mounted must draw nothing; the second case, a rider on a
        // horse without wings, must draw neither text nor rectangles.
        walking.rightClick(new ItemStack(Items.ELYTRA));
        walking.tick(1);
        assertTrue(hud(walking).isEmpty());

        Game noWings = new Game();
        noWings.player.startRiding(noWings.horse);
        noWings.tick(1);
        assertTrue(hud(noWings).isEmpty());
        assertTrue(noWings.mc.gameRenderer.lastGui.fills.isEmpty());
    }
}
