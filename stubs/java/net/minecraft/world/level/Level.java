// Stand-in for Minecraft's Level: the entities in it and flat ground at groundHeight.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.levelgen.Heightmap;

public class Level {
    // The Y of the first free block above the flat ground, everywhere.
    public int groundHeight = 64;
    protected final List<Entity> entities = new ArrayList<>();
    private final boolean clientSide;

    public Level(boolean clientSide) {
        this.clientSide = clientSide;
    }

    public boolean isClientSide() {
        return clientSide;
    }

    public int getHeight(Heightmap.Types type, int x, int z) {
        return groundHeight;
    }

    public void addFreshEntity(Entity entity) {
        entities.add(entity);
    }

    public List<Entity> getAllEntities() {
        return entities.stream().filter(entity -> !entity.isRemoved()).toList();
    }
}
