// Stand-in for Minecraft's EntityModelSet: bakes the registered layer definitions by location.
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.client.model.animal.equine.HorseModel;
import net.minecraft.client.model.geom.builders.LayerDefinition;

public class EntityModelSet {
    // The game's own layers; mods add theirs through EntityRenderersEvent.RegisterLayerDefinitions.
    public final Map<ModelLayerLocation, Supplier<LayerDefinition>> layers =
            new HashMap<>(Map.of(ModelLayers.HORSE, HorseModel::createBodyLayer));

    public ModelPart bakeLayer(ModelLayerLocation location) {
        Supplier<LayerDefinition> definition = layers.get(location);
        if (definition == null) throw new IllegalArgumentException("No model for layer " + location);
        return definition.get().bakeRoot();
    }
}
