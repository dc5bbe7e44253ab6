// Stand-in for NeoForge's IPayloadContext: who sent a payload, and the thread to change the game
// on.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    Player player();

    void enqueueWork(Runnable task);
}
