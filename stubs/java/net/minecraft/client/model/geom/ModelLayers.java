// Stand-in for Minecraft's ModelLayers: the game's own layers the stand-in draws.
package net.minecraft.client.model.geom;

import net.minecraft.resources.Identifier;

public final class ModelLayers {
    public static final ModelLayerLocation HORSE = new ModelLayerLocation(Identifier.withDefaultNamespace("horse"), "main");

    private ModelLayers() {}
}
