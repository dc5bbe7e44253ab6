// Stand-in for Minecraft's VertexConsumer: receives the corners of drawn boxes.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
    void addVertex(float x, float y, float z, int color);
}
