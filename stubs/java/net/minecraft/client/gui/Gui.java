// Stand-in for Minecraft's Gui: the HUD layers, drawn in order each frame.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

public class Gui {
    public final List<Layer> layers = new ArrayList<>(List.of(new Layer(VanillaGuiLayers.CHAT, Gui::renderChat)));

    public void render(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        layers.forEach(layer -> layer.renderer().accept(graphics, deltaTracker));
    }

    // The last ten chat lines, newest at the bottom.
    private static void renderChat(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;
        List<String> chat = mc.player.chat;
        int y = mc.getWindow().getGuiScaledHeight() - 40;
        // This stub always shows the newest ten lines without fading; Minecraft's chat hides
        // messages a few seconds after they arrive unless chat is open.
        for (int i = chat.size() - 1; i >= Math.max(0, chat.size() - 10); i--, y -= 9) {
            graphics.text(mc.font, Component.literal(chat.get(i)), 2, y, 0xFFFFFFFF, true);
        }
    }

    public record Layer(Identifier id, BiConsumer<GuiGraphicsExtractor, DeltaTracker> renderer) {
    }
}
