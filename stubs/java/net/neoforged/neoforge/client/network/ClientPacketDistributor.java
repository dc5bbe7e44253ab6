// Stand-in for NeoForge's ClientPacketDistributor: sends payloads from the client's player to the
// server.
package net.neoforged.neoforge.client.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public final class ClientPacketDistributor {
    private ClientPacketDistributor() {}

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        // Runs the server handler right away in this process with the client's player as sender,
        // where NeoForge instead sends a packet over the connection.
        NetworkRegistry.handleServerbound(payload, Minecraft.getInstance().player);
        for (CustomPacketPayload other : payloads) {
            NetworkRegistry.handleServerbound(other, Minecraft.getInstance().player);
        }
    }
}
