package in2bubble.simplywinged;

import in2bubble.simplywinged.client.HorseFlightHudOverlay;
import in2bubble.simplywinged.render.HorseWingModel;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.animal.equine.Horse;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

/**
 * Client-side event handlers. This class:
 * <ul>
 *   <li>Registers the horse-wing model layer</li>
 *   <li>Registers the horse wing GUI overlay</li>
 *   <li>Forwards movement-input keypresses to the server via
 *       {@link HorseFlightNetworking}</li>
 *   <li>Registers the client-only {@code /sw hud} command</li>
 * </ul>
 */
public class In2bubbleClient {

    /** Unique identifier for the horse flight HUD GUI layer. */
    private static final Identifier HORSE_FLIGHT_HUD_LAYER =
            Identifier.fromNamespaceAndPath("in2bubble_simply_winged", "horse_flight_hud");

    /** Whether the full HUD is active. {@code true} shows durability, nitro, hints; {@code false} shows a compact bar. */
    public static boolean hudFull = true;

    /** Whether the Space (jump) key was pressed on the previous tick. */
    private static boolean wasJumpPressed = false;
    /** Whether the W (forward) key was pressed on the previous tick. */
    private static boolean wasForwardPressed = false;
    /** Whether the "type /sw hud" hint has been shown this session. */
    private static boolean hudHintShown = false;

    // =========================================================================
    // Mod Event Bus (client-only events)
    // =========================================================================

    public static class ModEvents {
        /** Register the {@link HorseWingModel} layer definition so it is available during entity rendering. */
        public static void onRegisterLayers(EntityRenderersEvent.RegisterLayerDefinitions event) {
            event.registerLayerDefinition(HorseWingModel.LAYER_LOCATION, HorseWingModel::createBodyLayer);
        }

        /** Register the horse flight HUD overlay below the chat layer. */
        public static void onRegisterGuiLayers(RegisterGuiLayersEvent event) {
            // Placing the overlay below the chat layer lets chat text draw over the flight panel.
            event.registerBelow(
                    VanillaGuiLayers.CHAT,
                    HORSE_FLIGHT_HUD_LAYER,
                    HorseFlightHudOverlay::renderOverlay);
        }
    }

    // =========================================================================
    // Game Event Bus (client-only events)
    // =========================================================================

    public static class NeoForgeEvents {

        /**
         * Per-tick handler: detects Space/W key presses and sends network
         * packets to the server.
         */
        public static void onClientTick(ClientTickEvent.Post event) {
            Minecraft client = Minecraft.getInstance();
            // Resetting to false when not riding a horse means a key already held while mounting
            // counts as a new press on the first mounted tick.
            if (client.player == null || !(client.player.getVehicle() instanceof Horse horse)) {
                wasJumpPressed = false;
                wasForwardPressed = false;
                return;
            }

            // Every ridden Horse must implement IFlyingHorse, or this cast throws
            // ClassCastException.
            IFlyingHorse fh = (IFlyingHorse) horse;

            // Show a one-time hint about the /sw hud command
            if (!hudHintShown && fh.in2bubble$isFlying()) {
                // Nothing here resets this flag, so the hint appears at most once while the class
                // stays loaded.
                hudHintShown = true;
                client.player.sendSystemMessage(
                        Component.literal("§7[§bSimply Winged§7] §fTo switch to compact HUD, type: §e/sw hud"));
            }

            // During a forced landing no packets are sent, but the previous-key flags keep
            // tracking. A key held through the end of the landing is not sent until it is released
            // and pressed again.
            if (fh.in2bubble$isForcedLanding()) {
                wasJumpPressed = client.options.keyJump.isDown();
                wasForwardPressed = client.options.keyUp.isDown();
                return;
            }

            // Send a packet on each new Space press
            boolean jumpPressed = client.options.keyJump.isDown();
            // This is edge-triggered, so holding Space sends one packet per press, not one per
            // tick.
            if (jumpPressed && !wasJumpPressed) {
                HorseFlightNetworking.sendJumpPress();
            }
            wasJumpPressed = jumpPressed;

            // Send forward-hold state changes
            boolean forwardPressed = client.options.keyUp.isDown();
            // Only changes are sent, so the server must keep the held state between packets.
            if (forwardPressed != wasForwardPressed) {
                if (forwardPressed) {
                    HorseFlightNetworking.sendForwardHold();
                } else {
                    HorseFlightNetworking.sendForwardRelease();
                }
            }
            wasForwardPressed = forwardPressed;
        }

        /** Register the client-only {@code /sw hud} command for toggling HUD complexity. */
        public static void onRegisterClientCommands(RegisterClientCommandsEvent event) {
            event.getDispatcher().register(Commands.literal("sw")
                    .then(Commands.literal("hud")
                            .executes(context -> {
                                // This flips only the client-side static, which every HUD draw
                                // reads directly.
                                hudFull = !hudFull;
                                String mode = hudFull ? "§aFull" : "§eCompact";
                                Minecraft.getInstance().player.sendSystemMessage(
                                        Component.literal("§7[§bSimply Winged§7] §fHUD Mode: " + mode));
                                // Returning 1 reports one successful execution to the command
                                // dispatcher.
                                return 1;
                            })));
        }
    }
}
