// Stand-in for NeoForge's VanillaGuiLayers: the names of the game's own HUD layers.
package net.neoforged.neoforge.client.gui;

import net.minecraft.resources.Identifier;

public final class VanillaGuiLayers {
    public static final Identifier CHAT = Identifier.withDefaultNamespace("chat");

    private VanillaGuiLayers() {}
}
