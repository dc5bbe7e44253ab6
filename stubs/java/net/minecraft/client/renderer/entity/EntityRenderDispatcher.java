// Stand-in for Minecraft's EntityRenderDispatcher: the renderer of each entity type. The stand-in
// draws horses only.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class EntityRenderDispatcher {
    private final Map<EntityType<?>, EntityRenderer<?, ?>> renderers = new HashMap<>();

    // Built on first use, after the mods have registered their layer definitions.
    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T, ?> getRenderer(T entity) {
        if (renderers.isEmpty()) {
            EntityRendererProvider.Context context = new EntityRendererProvider.Context(Minecraft.getInstance().getEntityModels());
            renderers.put(EntityType.HORSE, new HorseRenderer(context));
        }
        return (EntityRenderer<? super T, ?>) renderers.get(entity.getType());
    }
}
