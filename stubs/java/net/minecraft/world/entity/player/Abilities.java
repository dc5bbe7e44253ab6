// Stand-in for Minecraft's player Abilities.
package net.minecraft.world.entity.player;

public class Abilities {
    // Creative mode: placing or using items does not use them up.
    public boolean instabuild;
}
