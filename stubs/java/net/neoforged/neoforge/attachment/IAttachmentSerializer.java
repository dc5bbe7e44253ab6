// Stand-in for NeoForge's IAttachmentSerializer: saves an attachment with its holder.
package net.neoforged.neoforge.attachment;

import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public interface IAttachmentSerializer<T> {
    T read(IAttachmentHolder holder, ValueInput input);

    // False leaves the attachment out of the save.
    boolean write(T attachment, ValueOutput output);
}
