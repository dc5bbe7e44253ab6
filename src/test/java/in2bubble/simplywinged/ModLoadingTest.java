package in2bubble.simplywinged;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.equine.Horse;

import org.junit.jupiter.api.Test;

class ModLoadingTest {
    @Test
    void loaderAppliesMixinsAndRegistersTheMod() {
        ServerLevel level = new ServerLevel();
        Horse horse = new Horse(EntityType.HORSE, level);
        assertInstanceOf(IFlyingHorse.class, horse);
        assertTrue(In2bubbleAttachments.HORSE_FLIGHT.get() != null);
        assertEquals(getClass().getClassLoader(), horse.getClass().getClassLoader());
    }
}
