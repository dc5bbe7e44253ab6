// Stand-in for Minecraft's DamageTypeTags.
package net.minecraft.tags;

import net.minecraft.resources.Identifier;

public final class DamageTypeTags {
    /**
     * This tag names no damage type registry, unlike Minecraft's.
     */
    public static final TagKey IS_FALL = new TagKey(Identifier.withDefaultNamespace("is_fall"));

    private DamageTypeTags() {}
}
