/*
 * Tests the client input path, where keys read on a client tick while riding become flight
 * requests. Each step of the tick helper runs mc.tick() and then level.tick(), so a key seen by
 * the client acts on the server in the same step. hints counts the chat lines that mention the /sw
 * hud command, which shows whether the hint appeared. The last case runs the client command
 * directly and checks In2bubbleClient.hudFull and the chat replies.
 */
package in2bubble.simplywinged;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.Minecraft;
import net.neoforged.neoforge.client.ClientCommandHandler;

import org.junit.jupiter.api.Test;

class ClientInputTest {
    private static void tick(Game game, int ticks) {
        for (int i = 0; i < ticks; i++) {
            game.mc.tick();
            game.level.tick();
        }
    }

    private static long hints(Game game) {
        // Counts every chat line that contains "/sw hud", so each hint message counts once.
        return game.player.chat.stream().filter(line -> line.contains("/sw hud")).count();
    }

    @Test
    void keysWhileRidingAreSentOncePerPressAndTheFirstFlightShowsTheHudHint() {
        Game game = new Game().riddenWithElytra();
        Minecraft mc = game.mc;
        game.player.setXRot(-40);
        mc.options.keyJump.setDown(true);
        mc.options.keyUp.setDown(true);

        // One tick with both keys down is enough to take off and mark forward as held.
        tick(game, 1);
        assertTrue(game.flying.in2bubble$isFlying());
        assertTrue(game.flying.in2bubble$isForwardHeld());

        // Held this long, a jump sent each tick would start a boost once the fuel reaches 200.
        tick(game, 300);
        assertEquals(0, game.flying.in2bubble$getBoostTicks());
        assertEquals(1, hints(game));

        // A release followed by a new press is sent as a jump, and by now there is enough fuel for
        // a boost.
        mc.options.keyJump.setDown(false);
        tick(game, 1);
        mc.options.keyJump.setDown(true);
        tick(game, 1);
        assertTrue(game.flying.in2bubble$getBoostTicks() > 0);

        mc.options.keyUp.setDown(false);
        tick(game, 1);
        assertFalse(game.flying.in2bubble$isForwardHeld());
        // The count is still 1: releasing forward does not show the hint again.
        assertEquals(1, hints(game));
    }

    @Test
    void aJumpPressedDuringAForcedLandingIsNotSentAfterIt() {
        Game game = new Game().riddenWithElytra();
        game.flying.in2bubble$setForcedLanding(true);
        game.mc.options.keyJump.setDown(true);
        // The first tick clears the forced landing while the jump key is down.
        tick(game, 1);
        assertFalse(game.flying.in2bubble$isForcedLanding());

        // On the next tick the held jump is not sent again, so the horse does not take off.
        tick(game, 1);

        assertFalse(game.flying.in2bubble$isFlying());
    }

    @Test
    void theSwHudCommandSwitchesTheHudAndSaysTheMode() {
        Game game = new Game();
        // hudFull is static, so it is set here so that the test starts from a known mode.
        In2bubbleClient.hudFull = true;

        assertTrue(ClientCommandHandler.runCommand("sw hud"));
        assertFalse(In2bubbleClient.hudFull);
        assertTrue(ClientCommandHandler.runCommand("sw hud"));
        assertTrue(In2bubbleClient.hudFull);

        // Each switch replies with one chat line: Compact when turned off, Full when turned on.
        assertEquals(2, game.player.chat.size());
        assertTrue(game.player.chat.get(0).endsWith("HUD Mode: §eCompact"));
        assertTrue(game.player.chat.get(1).endsWith("HUD Mode: §aFull"));
        // An unknown subcommand is not handled, so runCommand returns false.
        assertFalse(ClientCommandHandler.runCommand("sw nothing"));
    }
}
