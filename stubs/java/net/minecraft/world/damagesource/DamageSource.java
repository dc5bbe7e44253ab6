// Stand-in for Minecraft's DamageSource: the tags of the damage type.
package net.minecraft.world.damagesource;

import java.util.Set;

import net.minecraft.tags.TagKey;

public final class DamageSource {
    private final Set<TagKey> tags;

    public DamageSource(TagKey... tags) {
        this.tags = Set.of(tags);
    }

    public boolean is(TagKey tag) {
        return tags.contains(tag);
    }
}
