/*
 * Registers the horse_flight attachment type, which holds a HorseFlightState and starts each
 * holder from a fresh default instance. Its serializer hands saving and loading to
 * HorseFlightState.write and read. Sync with STREAM_CODEC sends the state to clients. register
 * must receive the mod event bus during setup so the deferred register adds the type to the
 * attachment registry.
 */
package in2bubble.simplywinged;

import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.attachment.IAttachmentHolder;
import net.neoforged.neoforge.attachment.IAttachmentSerializer;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public final class In2bubbleAttachments {
    private static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES = DeferredRegister.create(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, "in2bubble_simply_winged");
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<HorseFlightState>> HORSE_FLIGHT = ATTACHMENT_TYPES.register("horse_flight", () -> AttachmentType.builder(() -> new HorseFlightState()).serialize(new IAttachmentSerializer<HorseFlightState>(){

        // The holder is ignored; the result depends only on the saved values.
        public HorseFlightState read(IAttachmentHolder holder, ValueInput input) {
            return HorseFlightState.read(input);
        }

        public boolean write(HorseFlightState attachment, ValueOutput output) {
            return attachment.write(output);
        }
    }).sync(HorseFlightState.STREAM_CODEC).build());

    private In2bubbleAttachments() {
    }

    public static void register(IEventBus modEventBus) {
        ATTACHMENT_TYPES.register(modEventBus);
    }
}
