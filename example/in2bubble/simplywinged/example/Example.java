/*
 * Drives one scripted ride through the client and server tick loops and prints what it observes.
 * The player and the horse share one ServerLevel, and each step advances the client with mc.tick()
 * before the server with level.tick(). Key states set on mc.options before a step are what that
 * step reads. The elytra is handed over by posting the same interaction event for the client level
 * and then for the server level. The printed lines come from the horse's flight state read through
 * IFlyingHorse, its position and motion, and what the renderer recorded for its last frame.
 */
package in2bubble.simplywinged.example;

import in2bubble.simplywinged.IFlyingHorse;

import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.equine.Horse;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * A short ride, doing the game's part on the stand-in host: a player puts an elytra on a tamed
 * horse, mounts, looks up, holds forward and presses jump; the horse climbs, then glides down and
 * lands once forward is let go. Prints what the player would see.
 */
public final class Example {
    private Example() {}

    public static void main(String[] args) {
        Minecraft mc = Minecraft.getInstance();
        ServerLevel level = new ServerLevel();
        ServerPlayer player = new ServerPlayer(level);
        level.addFreshEntity(player);
        // mc.player is the same ServerPlayer object the level ticks, so client input and
        // server-side flight act on one entity.
        mc.player = player;
        Horse horse = new Horse(EntityType.HORSE, level);
        horse.setTamed(true);
        horse.setPos(0, level.groundHeight, 0);
        level.addFreshEntity(horse);
        // Flight state is read through this interface view of the same horse object for the rest
        // of the run.
        IFlyingHorse flying = (IFlyingHorse) horse;

        // A right-click is handled on the client, then on the server.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.ELYTRA));
        // As ElytraOnHorseTest shows, the client pass is cancelled without equipping anything, so
        // only the server pass moves the elytra from the hand to the horse.
        for (Level side : new Level[] {mc.level, level}) {
            NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteractSpecific(player, InteractionHand.MAIN_HAND, horse, side));
        }
        System.out.println("Right-click with an elytra: horse wears " + flying.in2bubble$getElytraStack()
                + ", hand holds " + player.getItemInHand(InteractionHand.MAIN_HAND));

        player.startRiding(horse);
        tick(mc, level);
        render(mc, "On the ground");

        // A negative X rotation looks up; as FlightTest shows, half of this pitch, 20 degrees,
        // becomes the horse's climb angle.
        player.setXRot(-40);
        mc.options.keyUp.setDown(true);
        mc.options.keyJump.setDown(true);
        tick(mc, level);
        // Jump is held for only one tick; a held key is sent once per press, so a later jump has
        // to be a fresh press.
        mc.options.keyJump.setDown(false);
        // Sixty ticks of climbing, with a status line on every twentieth tick, which gives three
        // lines.
        for (int i = 1; i <= 60; i++) {
            tick(mc, level);
            if (i % 20 == 0) status(horse, "climbing");
        }
        render(mc, "In flight");

        // With a level look and forward released, the horse drifts down and lands, which ends
        // isFlying.
        player.setXRot(0);
        mc.options.keyUp.setDown(false);
        // The loop ends when flight ends or after 999 ticks, so a horse that never lands cannot
        // keep the run going.
        for (int i = 1; flying.in2bubble$isFlying() && i < 1000; i++) {
            tick(mc, level);
            if (i % 40 == 0) status(horse, "gliding");
        }
        status(horse, "landed");
        ItemStack elytra = flying.in2bubble$getElytraStack();
        System.out.println("Elytra worn: " + elytra.getDamageValue() + " of " + elytra.getMaxDamage());
        render(mc, "After landing");
    }

    private static void tick(Minecraft mc, ServerLevel level) {
        mc.tick();
        level.tick();
    }

    private static void status(Horse horse, String phase) {
        IFlyingHorse flying = (IFlyingHorse) horse;
        // The horizontal length of the motion vector is the speed in blocks per tick.
        System.out.printf("%-9s flying=%-5s y=%6.2f x=%6.2f z=%6.2f speed=%.2f b/t%n", phase,
                flying.in2bubble$isFlying(), horse.getY(), horse.getX(), horse.getZ(),
                horse.getDeltaMovement().horizontalDistance());
    }

    // One frame; prints the field of view, the wing geometry drawn and the HUD's text.
    private static void render(Minecraft mc, String title) {
        // The renderer keeps this frame's FOV, geometry and GUI text for the lines below to read.
        mc.gameRenderer.render(DeltaTracker.ONE, true);
        // Adds up the vertex list sizes over every entry in lastGeometry; for example, lists of 12
        // and 8 give 20.
        int vertices = mc.gameRenderer.lastGeometry.values().stream().mapToInt(List::size).sum();
        System.out.println("== " + title + ": FOV " + mc.gameRenderer.lastFov + ", " + vertices + " wing vertices drawn");
        for (GuiGraphicsExtractor.Text text : mc.gameRenderer.lastGui.texts) {
            // The pattern removes each section sign and the one character after it, so "§eCompact"
            // prints as "Compact".
            System.out.println("   | " + text.text().replaceAll("§.", ""));
        }
    }
}
