package in2bubble.simplywinged;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.equine.Horse;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/** A level with a player (the client's) and a tamed horse on the ground, as the game sets them up. */
final class Game {
    final Minecraft mc = Minecraft.getInstance();
    final ServerLevel level = new ServerLevel();
    final ServerPlayer player = new ServerPlayer(level);
    final Horse horse = new Horse(EntityType.HORSE, level);
    final IFlyingHorse flying = (IFlyingHorse) horse;

    Game() {
        horse.setTamed(true);
        horse.setPos(0, level.groundHeight, 0);
        player.setPos(2, level.groundHeight, 0);
        level.addFreshEntity(horse);
        level.addFreshEntity(player);
        mc.player = player;
        mc.options.keyJump.setDown(false);
        mc.options.keyUp.setDown(false);
        mc.options.fov().set(70);
        // A client tick off the horse forgets the keys of an earlier game.
        mc.tick();
    }

    // A right-click on the horse with the stack in the main hand: the client handles it, then the
    // server. Returns the server's result.
    InteractionResult rightClick(ItemStack held) {
        player.setItemInHand(InteractionHand.MAIN_HAND, held);
        PlayerInteractEvent.EntityInteractSpecific result = null;
        for (Level side : new Level[] {mc.level, level}) {
            result = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteractSpecific(player, InteractionHand.MAIN_HAND, horse, side));
        }
        return result.isCanceled() ? result.getCancellationResult() : InteractionResult.PASS;
    }

    Game riddenWithElytra() {
        return riddenWithElytra(0);
    }

    // An elytra worn this far on, mounted, and one tick for the server to see the wings.
    Game riddenWithElytra(int damage) {
        ItemStack elytra = new ItemStack(Items.ELYTRA);
        elytra.setDamageValue(damage);
        rightClick(elytra);
        player.startRiding(horse);
        tick(1);
        return this;
    }

    // Looking up with forward held, jump: the horse takes off and climbs for the given ticks.
    Game takeOff(int ticks) {
        player.setXRot(-40);
        HorseFlightNetworking.sendForwardHold();
        HorseFlightNetworking.sendJumpPress();
        tick(ticks);
        return this;
    }

    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) level.tick();
    }

    long itemsOnGround(Item item) {
        return level.getAllEntities().stream()
                .filter(entity -> entity instanceof ItemEntity drop && drop.getItem().is(item)).count();
    }
}
