// Stand-in for Minecraft's HorseRenderState: adds the coat variant.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.world.entity.animal.equine.Variant;

public class HorseRenderState extends EquineRenderState {
    public Variant variant = Variant.WHITE;
}
