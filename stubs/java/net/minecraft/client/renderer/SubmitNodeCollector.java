// Stand-in for Minecraft's SubmitNodeCollector: collects what the renderers submit during a
// frame; the frame draws it all afterwards, in one batch.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.rendertype.RenderType;

public class SubmitNodeCollector {
    private final List<Submit> submits = new ArrayList<>();

    public void submitCustomGeometry(PoseStack poseStack, RenderType renderType, CustomGeometryRenderer renderer) {
        // The pose as it is now: the caller goes on changing its stack after submitting.
        PoseStack snapshot = new PoseStack();
        snapshot.last().pose().set(poseStack.last().pose());
        snapshot.last().normal().set(poseStack.last().normal());
        submits.add(new Submit(snapshot.last(), renderType, renderer));
    }

    // Runs every submitted renderer; the vertices drawn are returned per render type.
    public Map<RenderType, List<Vertex>> draw() {
        Map<RenderType, List<Vertex>> drawn = new LinkedHashMap<>();
        for (Submit submit : submits) {
            List<Vertex> vertices = drawn.computeIfAbsent(submit.renderType(), type -> new ArrayList<>());
            submit.renderer().render(submit.pose(), (x, y, z, color) -> vertices.add(new Vertex(x, y, z, color)));
        }
        return drawn;
    }

    public interface CustomGeometryRenderer {
        void render(PoseStack.Pose pose, VertexConsumer consumer);
    }

    public record Vertex(float x, float y, float z, int color) {
    }

    private record Submit(PoseStack.Pose pose, RenderType renderType, CustomGeometryRenderer renderer) {
    }
}
