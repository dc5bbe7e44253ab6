// Stand-in for Minecraft's GameRenderer: one frame submits every entity in view, draws the
// submitted geometry, then the GUI. What the frame showed is kept for reading.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;
import java.util.Map;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;

public class GameRenderer {
    private static final double VIEW_DISTANCE = 64.0;

    public int lastFov;
    public Map<RenderType, List<SubmitNodeCollector.Vertex>> lastGeometry = Map.of();
    public GuiGraphicsExtractor lastGui = new GuiGraphicsExtractor();

    public void render(DeltaTracker deltaTracker, boolean renderLevel) {
        Minecraft mc = Minecraft.getInstance();
        lastFov = mc.options.fov().get();
        lastGeometry = Map.of();
        if (renderLevel && mc.player != null) {
            SubmitNodeCollector collector = new SubmitNodeCollector();
            AABB view = mc.player.getBoundingBox().inflate(VIEW_DISTANCE, VIEW_DISTANCE, VIEW_DISTANCE);
            float partialTick = deltaTracker.getGameTimeDeltaPartialTick(false);
            for (Entity entity : mc.player.level().getAllEntities()) {
                submit(mc.getEntityRenderDispatcher().getRenderer(entity), entity, partialTick, view, collector);
            }
            lastGeometry = collector.draw();
        }
        GuiGraphicsExtractor gui = new GuiGraphicsExtractor();
        mc.gui.render(gui, deltaTracker);
        lastGui = gui;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Entity, S extends EntityRenderState> void submit(EntityRenderer<T, S> renderer,
            Entity entity, float partialTick, AABB view, SubmitNodeCollector collector) {
        if (renderer != null && renderer.shouldRender((T) entity, view)) {
            // Each entity gets a fresh PoseStack with no camera offset, so vertices come out in
            // world coordinates, not relative to the camera as in the game.
            renderer.submit(renderer.createRenderState((T) entity, partialTick), new PoseStack(), collector);
        }
    }
}
