// Stand-in for Minecraft's EntityType: a name and the entity's size.
package net.minecraft.world.entity;

import net.minecraft.world.entity.animal.equine.Horse;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;

public final class EntityType<T extends Entity> {
    public static final EntityType<Horse> HORSE = new EntityType<>("horse", 1.3964844F, 1.6F);
    public static final EntityType<ItemEntity> ITEM = new EntityType<>("item", 0.25F, 0.25F);
    public static final EntityType<Player> PLAYER = new EntityType<>("player", 0.6F, 1.8F);

    private final String name;
    final float width;
    final float height;

    private EntityType(String name, float width, float height) {
        this.name = name;
        this.width = width;
        this.height = height;
    }

    public String toShortString() {
        return name;
    }
}
