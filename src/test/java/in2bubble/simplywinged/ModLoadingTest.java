/*
 * A single test checks that the mod is wired into the loader. It covers four things: the mixin's
 * flight state lives in the registered horse_flight attachment, the three serverbound payloads
 * have handlers, and a level tick gives wings to a horse wearing an elytra as body armour. It also
 * checks the client side: the wing model layer bakes, the HUD layer sits ahead of chat, and the
 * "sw hud" command flips the HUD mode.
 */
package in2bubble.simplywinged;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import in2bubble.simplywinged.render.HorseWingModel;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.client.ClientCommandHandler;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.junit.jupiter.api.Test;

class ModLoadingTest {
    @Test
    void theLoaderAppliesTheMixinsAndRegistersEveryPartOfTheMod() {
        Game game = new Game();
        // HorseFlyingMixin keeps the state in the registered attachment.
        game.flying.in2bubble$setFlightTicks(7);
        // The value is set through the mixin interface and read from the attachment, so both must
        // reach the same data.
        assertEquals(7, game.horse.getData(In2bubbleAttachments.HORSE_FLIGHT).getFlightTicks());
        // assertSame rather than assertEquals: the registry must hold the very attachment type the
        // mod's holder returns.
        assertSame(In2bubbleAttachments.HORSE_FLIGHT.get(),
                NeoForgeRegistries.ATTACHMENT_TYPES.getValue(Identifier.fromNamespaceAndPath(In2bubble.MOD_ID, "horse_flight")));

        assertTrue(NetworkRegistry.hasServerboundHandler(HorseFlightNetworking.JumpPressPayload.TYPE));
        assertTrue(NetworkRegistry.hasServerboundHandler(HorseFlightNetworking.ForwardHoldPayload.TYPE));
        assertTrue(NetworkRegistry.hasServerboundHandler(HorseFlightNetworking.ForwardReleasePayload.TYPE));

        game.horse.setBodyArmorItem(new ItemStack(Items.ELYTRA));
        // Posting the level tick that the mod listens to is what turns the elytra worn as body
        // armour into wings; no right-click is involved.
        NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(game.level));
        assertTrue(game.flying.in2bubble$hasWings());

        Minecraft mc = Minecraft.getInstance();
        mc.getEntityModels().bakeLayer(HorseWingModel.LAYER_LOCATION);
        // Order matters here: the mod's HUD layer must come before the vanilla chat layer, and the
        // list must contain no other layers.
        assertEquals(List.of(Identifier.fromNamespaceAndPath(In2bubble.MOD_ID, "horse_flight_hud"), VanillaGuiLayers.CHAT),
                mc.gui.layers.stream().map(Gui.Layer::id).toList());
        // hudFull is static, so its value is saved before the command and put back after, keeping
        // the toggle from leaking into other tests.
        boolean hudFull = In2bubbleClient.hudFull;
        assertTrue(ClientCommandHandler.runCommand("sw hud"));
        assertFalse(In2bubbleClient.hudFull == hudFull);
        In2bubbleClient.hudFull = hudFull;
    }
}
