// Stand-in for NeoForge's RegisterGuiLayersEvent (mod bus).
package net.neoforged.neoforge.client.event;

import java.util.List;
import java.util.function.BiConsumer;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.Event;

public class RegisterGuiLayersEvent extends Event {
    private final List<Gui.Layer> layers;

    public RegisterGuiLayersEvent(List<Gui.Layer> layers) {
        this.layers = layers;
    }

    // Below means drawn before, so the other layer draws over it.
    public void registerBelow(Identifier other, Identifier id, BiConsumer<GuiGraphicsExtractor, DeltaTracker> layer) {
        // A repeated id is not checked here and is simply inserted again, unlike NeoForge, which
        // throws when a layer id is registered twice.
        for (int i = 0; i < layers.size(); i++) {
            if (layers.get(i).id().equals(other)) {
                layers.add(i, new Gui.Layer(id, layer));
                return;
            }
        }
        throw new IllegalArgumentException("No GUI layer " + other);
    }
}
