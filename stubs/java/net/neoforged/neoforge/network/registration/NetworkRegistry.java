// Stand-in for NeoForge's NetworkRegistry: the codec and handler of each registered client-to-server
// payload. A payload sent to the server goes through its codec, as on the wire, before the handler
// sees it.
package net.neoforged.neoforge.network.registration;

import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class NetworkRegistry {
    private static final Map<CustomPacketPayload.Type<?>, Entry<?>> SERVERBOUND = new HashMap<>();

    private NetworkRegistry() {}

    static <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, BiConsumer<T, IPayloadContext> handler) {
        if (SERVERBOUND.putIfAbsent(type, new Entry<>(codec, handler)) != null) {
            throw new IllegalStateException("Payload registered twice: " + type.id());
        }
    }

    public static boolean hasServerboundHandler(CustomPacketPayload.Type<?> type) {
        return SERVERBOUND.containsKey(type);
    }

    public static void handleServerbound(CustomPacketPayload payload, Player sender) {
        Entry<?> entry = SERVERBOUND.get(payload.type());
        if (entry == null) {
            throw new UnsupportedOperationException("Payload " + payload.type().id() + " is not registered");
        }
        entry.deliver(payload, sender);
    }

    private record Entry<T extends CustomPacketPayload>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
                                                        BiConsumer<T, IPayloadContext> handler) {
        @SuppressWarnings("unchecked")
        void deliver(CustomPacketPayload payload, Player sender) {
            RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
            codec.encode(buf, (T) payload);
            handler.accept(codec.decode(buf), new IPayloadContext() {
                @Override
                public Player player() {
                    return sender;
                }

                // Client and server share one thread here.
                @Override
                public void enqueueWork(Runnable task) {
                    // The task runs before enqueueWork returns and nothing is returned, unlike
                    // NeoForge's enqueueWork, which gives back a CompletableFuture.
                    task.run();
                }
            });
        }
    }
}
