// Stand-in for NeoForge's AttachmentHolder: attachments per holder, created from their default on
// first use and saved under "neoforge:attachments" by their registered id.
package net.neoforged.neoforge.attachment;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public abstract class AttachmentHolder implements IAttachmentHolder {
    private static final String ATTACHMENTS_KEY = "neoforge:attachments";

    private final Map<AttachmentType<?>, Object> attachments = new IdentityHashMap<>();

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getData(Supplier<AttachmentType<T>> type) {
        AttachmentType<T> attachmentType = type.get();
        return (T) attachments.computeIfAbsent(attachmentType, key -> attachmentType.defaultValue.get());
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T setData(Supplier<AttachmentType<T>> type, T data) {
        // Only stores the value; unlike NeoForge, where setData sends the new value to clients
        // when the type was built with sync, nothing is sent here.
        return (T) attachments.put(type.get(), data);
    }

    protected void serializeAttachments(ValueOutput output) {
        ValueOutput saved = output.child(ATTACHMENTS_KEY);
        attachments.forEach((type, value) -> write(type, value, saved));
    }

    @SuppressWarnings("unchecked")
    private static <T> void write(AttachmentType<T> type, Object value, ValueOutput saved) {
        if (type.serializer == null) return;
        String key = NeoForgeRegistries.ATTACHMENT_TYPES.getKey(type).toString();
        if (!type.serializer.write((T) value, saved.child(key))) saved.discard(key);
    }

    protected void deserializeAttachments(ValueInput input) {
        input.child(ATTACHMENTS_KEY).ifPresent(saved -> {
            for (Identifier id : NeoForgeRegistries.ATTACHMENT_TYPES.keySet()) {
                AttachmentType<?> type = NeoForgeRegistries.ATTACHMENT_TYPES.getValue(id);
                if (type.serializer != null) {
                    saved.child(id.toString()).ifPresent(data -> attachments.put(type, type.serializer.read(this, data)));
                }
            }
        });
    }
}
