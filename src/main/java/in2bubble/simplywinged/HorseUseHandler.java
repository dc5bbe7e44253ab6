/*
 * Lets a player put an elytra on a tamed horse by using one on it, and take it back by crouching
 * with an empty hand. onEntityInteract passes the event to handleUseEntity. For any result other
 * than PASS, it cancels the event with that result so the vanilla horse interaction does not also
 * run. Both branches answer SUCCESS early on the client, while the server changes the horse's
 * IFlyingHorse state.
 */
package in2bubble.simplywinged;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.equine.Horse;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

public final class HorseUseHandler {
    private HorseUseHandler() {}

    public static void onEntityInteract(PlayerInteractEvent.EntityInteractSpecific event) {
        Entity entity = event.getTarget();
        Player player = event.getEntity();
        Level level = event.getLevel();
        InteractionHand hand = event.getHand();
        In2bubble.LOGGER.info("[SW] onEntityInteract fired: entity={}, held={}, clientSide={}",
                entity.getType().toShortString(), player.getItemInHand(hand), level.isClientSide());
        InteractionResult result = handleUseEntity(player, level, hand, entity);
        if (result != InteractionResult.PASS) {
            In2bubble.LOGGER.info("[SW] Interaction handled with result={}, cancelling event", result);
            event.setCancellationResult(result);
            event.setCanceled(true);
        }
    }

    private static InteractionResult handleUseEntity(Player player, Level level, InteractionHand hand, Entity entity) {
        // Untamed horses and every other entity pass through untouched.
        if (!(entity instanceof Horse horse) || !horse.isTamed()) {
            return InteractionResult.PASS;
        }

        ItemStack held = player.getItemInHand(hand);
        IFlyingHorse flyingHorse = (IFlyingHorse)horse;

        // Elytra 장착 (손에 Elytra 들고 우클릭)
        if (held.is(Items.ELYTRA)) {
            if (level.isClientSide()) {
                return InteractionResult.SUCCESS;
            }
            In2bubble.LOGGER.info("[SW] Player holding elytra, attempting to equip on horse");

            ItemStack bodyArmor = horse.getBodyArmorItem();
            // Refuses when the horse wears armor that In2bubble.isWingedArmor accepts, or already
            // carries an elytra, returning PASS so normal interaction continues.
            if (bodyArmor != null && !bodyArmor.isEmpty() && In2bubble.isWingedArmor(bodyArmor)) {
                return InteractionResult.PASS;
            }

            if (!flyingHorse.in2bubble$getElytraStack().isEmpty()) {
                return InteractionResult.PASS;
            }

            // Only one elytra is stored. With a stack of 3 in hand, the horse gets a copy with
            // count 1 and the hand drops to 2, or stays at 3 when instabuild is set in creative
            // mode.
            ItemStack oneElytra = held.copy();
            oneElytra.setCount(1);
            flyingHorse.in2bubble$setElytraStack(oneElytra);
            flyingHorse.in2bubble$setHasWings(true);
            In2bubble.LOGGER.info("[SW] Elytra equipped on horse! hasWings={}", flyingHorse.in2bubble$hasWings());

            if (!player.getAbilities().instabuild) {
                held.shrink(1);
            }
            return InteractionResult.CONSUME;
        }

        // 등에 Elytra 있는 상태에서 crouch + 빈손 우클릭 → 제거
        if (player.isCrouching() && held.isEmpty() && !flyingHorse.in2bubble$getElytraStack().isEmpty()) {
            if (level.isClientSide()) {
                return InteractionResult.SUCCESS;
            }
            // The stored stack is copied before the slot is cleared, and flight is also ended so
            // the horse does not stay flying without wings.
            ItemStack extracted = flyingHorse.in2bubble$getElytraStack().copy();
            flyingHorse.in2bubble$setElytraStack(ItemStack.EMPTY);
            flyingHorse.in2bubble$setHasWings(false);
            flyingHorse.in2bubble$setFlying(false);
            flyingHorse.in2bubble$setFlightTicks(0);
            // If the inventory cannot take the elytra, it is dropped at the player.
            if (!player.addItem(extracted)) {
                player.drop(extracted, false);
            }
            return InteractionResult.CONSUME;
        }

        return InteractionResult.PASS;
    }
}
