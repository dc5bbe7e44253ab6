/*
 * Carries three input signals from a rider's client to the server and applies them to the horse
 * being ridden. Each payload is an empty record whose codec writes and reads nothing, so the
 * packet type alone is the message. The client calls a send method, and the registrar routes the
 * packet to its handler. The handler queues its work on the server thread, checks that the sender
 * rides a tamed Horse, and only then reads or changes that horse's IFlyingHorse state. Jump either
 * starts flight or, while flying, fires a boost that spends stored fuel; forward hold and release
 * set a flag that forced landing freezes.
 */
package in2bubble.simplywinged;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.animal.equine.Horse;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class HorseFlightNetworking {

    public record JumpPressPayload() implements CustomPacketPayload {
        public static final Type<JumpPressPayload> TYPE = new Type<>(
                Identifier.fromNamespaceAndPath("in2bubble_simply_winged", "jump_press"));
        /**
         * The encoder does nothing and the decoder builds a fresh instance, so the packet body is
         * zero bytes; the other two payloads work the same way.
         */
        public static final StreamCodec<FriendlyByteBuf, JumpPressPayload> STREAM_CODEC =
                StreamCodec.of((buf, payload) -> {}, buf -> new JumpPressPayload());
        @Override
        public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    public record ForwardHoldPayload() implements CustomPacketPayload {
        public static final Type<ForwardHoldPayload> TYPE = new Type<>(
                Identifier.fromNamespaceAndPath("in2bubble_simply_winged", "forward_hold"));
        public static final StreamCodec<FriendlyByteBuf, ForwardHoldPayload> STREAM_CODEC =
                StreamCodec.of((buf, payload) -> {}, buf -> new ForwardHoldPayload());
        @Override
        public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    public record ForwardReleasePayload() implements CustomPacketPayload {
        public static final Type<ForwardReleasePayload> TYPE = new Type<>(
                Identifier.fromNamespaceAndPath("in2bubble_simply_winged", "forward_release"));
        public static final StreamCodec<FriendlyByteBuf, ForwardReleasePayload> STREAM_CODEC =
                StreamCodec.of((buf, payload) -> {}, buf -> new ForwardReleasePayload());
        @Override
        public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    public static void register(RegisterPayloadHandlersEvent event) {
        // The version string "1" must match between client and server for these payloads to be
        // accepted.
        PayloadRegistrar registrar = event.registrar("1");
        // All three are registered play-to-server only, so only the client sends them and only the
        // server handles them.
        registrar.playToServer(JumpPressPayload.TYPE, JumpPressPayload.STREAM_CODEC,
                HorseFlightNetworking::handleJumpPress);
        registrar.playToServer(ForwardHoldPayload.TYPE, ForwardHoldPayload.STREAM_CODEC,
                HorseFlightNetworking::handleForwardHold);
        registrar.playToServer(ForwardReleasePayload.TYPE, ForwardReleasePayload.STREAM_CODEC,
                HorseFlightNetworking::handleForwardRelease);
    }

    // === Server-side Handlers ===

    private static void handleJumpPress(JumpPressPayload payload, IPayloadContext context) {
        // enqueueWork runs the body on the server thread, so the horse's state is changed in step
        // with entity ticking rather than from the network thread.
        context.enqueueWork(() -> {
            // Packets from a player who is not riding, who rides something other than a Horse, or
            // who rides an untamed horse are dropped without effect.
            if (context.player() instanceof ServerPlayer player
                    && player.getVehicle() instanceof Horse horse
                    && horse.isTamed()) {
                // The cast assumes every Horse implements IFlyingHorse; otherwise it throws
                // ClassCastException.
                IFlyingHorse flyingHorse = (IFlyingHorse) horse;
                // During forced landing the jump key does nothing, so neither a boost nor a new
                // takeoff can interrupt it.
                if (flyingHorse.in2bubble$isForcedLanding()) return;
                if (flyingHorse.in2bubble$isFlying()) {
                    // forward 키 홀드 유무와 무관하게 space 누르면 항상 부스트 발동
                    int fuel = flyingHorse.in2bubble$getBoostCooldown();
                    int segmentSize = 200; // 10초 세그먼트
                    In2bubble.LOGGER.info("[in2bubble] Space pressed while flying. boostTicks={}, fuel={}/{}",
                            flyingHorse.in2bubble$getBoostTicks(), fuel, In2bubble.BOOST_COOLDOWN);
                    // A boost fires only when none is running and at least one full 200-tick
                    // segment of fuel is stored; a partial segment, such as fuel 150, gives
                    // nothing.
                    if (flyingHorse.in2bubble$getBoostTicks() <= 0 && fuel >= segmentSize) {
                        int segments = fuel / segmentSize; // 1~4 세그먼트 (10초~40초)
                        // Multiplying before dividing keeps integer precision. With fuel 450,
                        // segments is 2 and duration is BOOST_DURATION * 2 / 4, half the full
                        // duration, and Math.max below raises any result under 10 to 10.
                        int duration = In2bubble.BOOST_DURATION * segments / 4; // 세그먼트별 비례 (10~40틱)
                        flyingHorse.in2bubble$setBoostTicks(Math.max(10, duration));
                        // All fuel is spent, including any remainder past the last whole segment,
                        // so in the 450 example the leftover 50 is also gone.
                        flyingHorse.in2bubble$setBoostCooldown(0);
                        // Effects are emitted only in a ServerLevel, where sendParticles
                        // broadcasts to nearby clients; its numeric arguments are count, spread on
                        // each axis, then speed.
                        if (horse.level() instanceof ServerLevel sl) {
                            horse.playSound(SoundEvents.FIREWORK_ROCKET_LAUNCH, 0.6F, 1.8F);
                            horse.playSound(SoundEvents.ENDER_DRAGON_FLAP, 0.5F, 1.8F);
                            sl.sendParticles(ParticleTypes.END_ROD,
                                    horse.getX(), horse.getY() + 0.5, horse.getZ(),
                                    8, 0.5, 0.3, 0.5, 0.15);
                            sl.sendParticles(ParticleTypes.SOUL_FIRE_FLAME,
                                    horse.getX(), horse.getY(), horse.getZ(),
                                    15, 0.8, 0.3, 0.8, 0.1);
                        }
                    }
                } else if (flyingHorse.in2bubble$hasWings() && !flyingHorse.in2bubble$isCinematicLanding()
                        && In2bubble.isElytraUsable(horse)) {
                    // Takeoff needs wings, no cinematic landing in progress, and a horse that
                    // In2bubble.isElytraUsable accepts; flightTicks restarts at 0 so each flight
                    // counts from takeoff.
                    flyingHorse.in2bubble$setFlying(true);
                    flyingHorse.in2bubble$setCinematicLanding(false);
                    flyingHorse.in2bubble$setFlightTicks(0);
                    if (horse.level() instanceof ServerLevel sl) {
                        horse.playSound(SoundEvents.ENDER_DRAGON_FLAP, 0.8F, 1.2F);
                        horse.playSound(SoundEvents.FIREWORK_ROCKET_LAUNCH, 0.4F, 1.6F);
                        sl.sendParticles(ParticleTypes.CLOUD,
                                horse.getX(), horse.getY(), horse.getZ(),
                                12, 0.8, 0.2, 0.8, 0.08);
                        sl.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE,
                                horse.getX(), horse.getY() - 0.3, horse.getZ(),
                                6, 0.5, 0.1, 0.5, 0.02);
                    }
                }
            }
        });
    }

    private static void handleForwardHold(ForwardHoldPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player
                    && player.getVehicle() instanceof Horse horse
                    && horse.isTamed()) {
                IFlyingHorse fh = (IFlyingHorse) horse;
                // Forced landing ignores forward presses, so forwardHeld keeps whatever value it
                // had when the landing began.
                if (!fh.in2bubble$isForcedLanding()) {
                    fh.in2bubble$setForwardHeld(true);
                }
            }
        });
    }

    private static void handleForwardRelease(ForwardReleasePayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player
                    && player.getVehicle() instanceof Horse horse
                    && horse.isTamed()) {
                IFlyingHorse fh = (IFlyingHorse) horse;
                // Same guard as the hold handler: a release during forced landing leaves
                // forwardHeld unchanged.
                if (!fh.in2bubble$isForcedLanding()) {
                    fh.in2bubble$setForwardHeld(false);
                }
            }
        });
    }

    // === Client-side senders ===

    public static void sendJumpPress() {
        // ClientPacketDistributor exists only on the client, so these senders belong in
        // client-side input code.
        ClientPacketDistributor.sendToServer(new JumpPressPayload());
    }

    public static void sendForwardHold() {
        ClientPacketDistributor.sendToServer(new ForwardHoldPayload());
    }

    public static void sendForwardRelease() {
        ClientPacketDistributor.sendToServer(new ForwardReleasePayload());
    }
}
