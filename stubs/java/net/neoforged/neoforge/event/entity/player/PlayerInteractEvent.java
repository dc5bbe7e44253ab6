// Stand-in for NeoForge's PlayerInteractEvent, posted on each side when a player right-clicks.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class PlayerInteractEvent extends Event {
    private final Player player;
    private final InteractionHand hand;
    private final Level level;

    protected PlayerInteractEvent(Player player, InteractionHand hand, Level level) {
        this.player = player;
        this.hand = hand;
        this.level = level;
    }

    public Player getEntity() {
        return player;
    }

    public InteractionHand getHand() {
        return hand;
    }

    // The side the click is handled on: the client's level or the server's.
    public Level getLevel() {
        return level;
    }

    // A right-click on an entity; cancelling it skips the entity's own interaction and answers
    // with the cancellation result.
    public static class EntityInteractSpecific extends PlayerInteractEvent implements ICancellableEvent {
        private final Entity target;
        private InteractionResult cancellationResult = InteractionResult.PASS;

        public EntityInteractSpecific(Player player, InteractionHand hand, Entity target, Level level) {
            super(player, hand, level);
            this.target = target;
        }

        public Entity getTarget() {
            return target;
        }

        public InteractionResult getCancellationResult() {
            return cancellationResult;
        }

        public void setCancellationResult(InteractionResult result) {
            this.cancellationResult = result;
        }
    }
}
