/*
 * Lets tamed horses fly when they wear an elytra, carry an attached elytra stack, or wear horse
 * armor that an anvil has combined with an elytra. The constructor registers attachments,
 * networking and event listeners; client listeners are added only on the client distribution. On
 * each server level tick, every tamed horse runs a state machine over flags kept on the horse
 * through IFlyingHorse. The first state that applies wins, in this order: no wings, forced
 * landing, cinematic riderless landing, grounded, then powered flight. Winged armor stores elytra
 * durability in custom-data keys and mirrors it into the stack's damage components, and
 * syncWingedElytraAfterRepair reconciles the two.
 */
package in2bubble.simplywinged;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.equine.Horse;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AnvilUpdateEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod(In2bubble.MOD_ID)
public class In2bubble {
    /**
     * Also used as the logger name, so log lines from this class carry the mod id.
     */
    public static final String MOD_ID = "in2bubble_simply_winged";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Flight velocities are written straight into the horse's delta movement each tick, so they
     * are blocks per tick. Ascend speed is scaled by look pitch, forward and drift speeds are
     * horizontal, and descend speed is the sink rate while forward is not held.
     */
    public static final double FLIGHT_ASCEND_SPEED = 0.22;
    public static final double FLIGHT_FORWARD_SPEED = 1.2;
    public static final double FLIGHT_DESCEND_SPEED = -0.08;
    public static final double FLIGHT_DRIFT_SPEED = 0.8;

    /**
     * Riderless landing glides at 0.5 blocks per tick horizontally. Vertical speed is clamped
     * between the two descent values, so "min" is the gentler sink (-0.08) and "max" the steeper
     * one (-0.22).
     */
    public static final double CINEMATIC_HORIZONTAL_SPEED = 0.5;
    public static final double CINEMATIC_MIN_DESCENT_SPEED = -0.08;
    public static final double CINEMATIC_MAX_DESCENT_SPEED = -0.22;
    public static final double CINEMATIC_FORWARD_DISTANCE = 18.0;

    /**
     * One point of elytra wear is applied every 30 flight ticks, counted by the horse's
     * flight-tick counter.
     */
    public static final int ELYTRA_DAMAGE_INTERVAL = 30;

    /**
     * Only the cooldown cap and the speed multiplier are read here. The cooldown value is the cap
     * of a fuel counter that refills by one per non-boosting flight tick.
     */
    public static final int BOOST_DURATION = 40;
    public static final int BOOST_COOLDOWN = 800;
    public static final double BOOST_SPEED_MULTIPLIER = 2.2;

    public In2bubble(IEventBus modEventBus) {
        LOGGER.info("Simply Winged mod initialized!");

        // Attachments are registered on the mod bus during construction, before any tick listener
        // can read the horse state they back.
        In2bubbleAttachments.register(modEventBus);
        modEventBus.addListener(HorseFlightNetworking::register);

        NeoForge.EVENT_BUS.addListener(this::onLevelTick);
        NeoForge.EVENT_BUS.addListener(HorseUseHandler::onEntityInteract);
        NeoForge.EVENT_BUS.addListener(this::onAnvilUpdate);

        // Guarded so the client-only listener classes are referenced only on a client
        // distribution.
        if (FMLEnvironment.getDist().isClient()) {
            modEventBus.addListener(In2bubbleClient.ModEvents::onRegisterLayers);
            modEventBus.addListener(In2bubbleClient.ModEvents::onRegisterGuiLayers);
            NeoForge.EVENT_BUS.addListener(In2bubbleClient.NeoForgeEvents::onClientTick);
            NeoForge.EVENT_BUS.addListener(In2bubbleClient.NeoForgeEvents::onRegisterClientCommands);
        }
    }

    /**
     * Reads lastMaterialCost only after createWingedArmorOutput has set it in the same call, so
     * the two steps must stay in this order. A null output leaves the event untouched.
     */
    public void onAnvilUpdate(AnvilUpdateEvent event) {
        ItemStack left = event.getLeft();
        ItemStack right = event.getRight();
        ItemStack output = createWingedArmorOutput(left, right);
        if (output != null) {
            LOGGER.info("[SW] AnvilUpdateEvent: setting winged armor output");
            event.setOutput(output);
            event.setMaterialCost(lastMaterialCost);
        }
    }

    // Items the last output takes from the right slot: the membranes a repair used, else one.
    public static int lastMaterialCost = 1;

    // Computes the winged-armor anvil output, or null if the inputs don't combine.
    public static ItemStack createWingedArmorOutput(ItemStack left, ItemStack right) {
        // An empty slot on either side means no recipe applies.
        if (left.isEmpty() || right.isEmpty()) return null;

        // Phantom Membrane repair path: left is winged armor, right is membrane(s).
        // This uses the ELYTRA portion of winged armor (not the armor's own vanilla durability).
        if (isWingedArmor(left) && right.is(Items.PHANTOM_MEMBRANE)) {
            // A repair needs a stored maximum and some damage. A fully repaired winged armor
            // yields null, so the anvil shows no output.
            int[] dur = getWingedElytraDurability(left);
            int damage = dur[0];
            int maxDamage = dur[1];
            if (maxDamage <= 0 || damage <= 0) return null;

            ItemStack output = left.copy();

            int repairedDamage = damage;
            // Example: with a stored max of 432, each membrane repairs 108. Stored damage 250 with
            // five membranes goes 250→142→34→0, so three membranes are used.
            int repairPerMembrane = Math.max(1, maxDamage / 4); // ~25% of max durability per membrane
            int membranesUsed = 0;

            // Stops when the damage reaches zero or the stack runs out, so the cost never exceeds
            // the right-hand count.
            for (int i = 0; i < right.getCount() && repairedDamage > 0; i++) {
                repairedDamage = Math.max(0, repairedDamage - repairPerMembrane);
                membranesUsed++;
            }

            // Writes the clamped stored damage and mirrors it into the visible damage bar before
            // the display is refreshed.
            setWingedElytraDurability(output, repairedDamage);
            applyWingedArmorDisplay(output);
            lastMaterialCost = membranesUsed;
            return output;
        }

        // Find which slot is horse armor and which is elytra/winged-armor
        ItemStack horseArmor = null;
        ItemStack elytra = null;
        // Accepts four pairings: plain horse armor with an elytra in either slot order, or winged
        // armor with an elytra in either order. In the winged cases, the stored elytra durability
        // is overwritten by the new elytra.
        if (isHorseArmor(left) && !isWingedArmor(left) && right.is(Items.ELYTRA)) {
            horseArmor = left; elytra = right;
        } else if (left.is(Items.ELYTRA) && isHorseArmor(right) && !isWingedArmor(right)) {
            horseArmor = right; elytra = left;
        } else if (isWingedArmor(left) && right.is(Items.ELYTRA)) {
            horseArmor = left; elytra = right;
        } else if (left.is(Items.ELYTRA) && isWingedArmor(right)) {
            horseArmor = right; elytra = left;
        }

        if (horseArmor == null || elytra == null) return null;

        // Works on a copy so neither input stack is changed while the anvil only previews the
        // result.
        ItemStack output = horseArmor.copy();
        // Copies any existing custom data, so other keys on the armor survive and the winged keys
        // are added or replaced.
        CompoundTag tag = output.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        tag.putBoolean("in2bubble_winged", true);
        tag.putInt("in2bubble_elytra_damage", elytra.getDamageValue());
        tag.putInt("in2bubble_elytra_max_damage", elytra.getMaxDamage());
        output.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        // Mirrors the elytra damage into the armor's visible durability so repairs and the
        // durability bar follow the elytra, not the armor.
        setWingedElytraDurability(output, elytra.getDamageValue());
        applyWingedArmorDisplay(output);

        ItemEnchantments elytraEnch = elytra.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY);
        if (!elytraEnch.isEmpty()) {
            // upgrade keeps the higher of the existing and incoming level, so the armor's own
            // enchantments are never lowered by the merge.
            EnchantmentHelper.updateEnchantments(output, mutable ->
                    elytraEnch.entrySet().forEach(entry ->
                            mutable.upgrade(entry.getKey(), entry.getIntValue())));
        }

        // Combining consumes exactly one elytra from the other slot.
        lastMaterialCost = 1;
        return output;
    }

    public void onLevelTick(LevelTickEvent.Post event) {
        // Client levels are skipped; flight state and motion are driven only from the server.
        if (!(event.getLevel() instanceof ServerLevel world)) return;
        onWorldTick(world);
    }

    private void onWorldTick(ServerLevel world) {
        // Scans every entity in the level each tick; only tamed horses take part.
        for (var entity : world.getAllEntities()) {
            if (entity instanceof Horse horse && horse.isTamed()) {
                tickHorseFlight(horse);
            }
        }
    }

    private void tickHorseFlight(Horse horse) {
        // The cast assumes every Horse implements IFlyingHorse. The flags read through it persist
        // between ticks and drive the branches below.
        IFlyingHorse fh = (IFlyingHorse) horse;

        boolean hasElytra = hasElytraEquipped(horse);
        // The wings flag is refreshed every tick, so removing the elytra or winged armor takes
        // effect on the next tick.
        fh.in2bubble$setHasWings(hasElytra);

        // Without wings, all flight state is cleared. NaN marks the landing target and direction
        // as unset, which later branches test for.
        if (!hasElytra) {
            horse.setNoGravity(false);
            fh.in2bubble$setFlying(false);
            fh.in2bubble$setCinematicLanding(false);
            fh.in2bubble$setForcedLanding(false);
            fh.in2bubble$setLandingTargetX(Double.NaN);
            fh.in2bubble$setLandingTargetY(Double.NaN);
            fh.in2bubble$setLandingTargetZ(Double.NaN);
            fh.in2bubble$setLandingDirX(Double.NaN);
            fh.in2bubble$setLandingDirZ(Double.NaN);
            fh.in2bubble$setForwardHeld(false);
            fh.in2bubble$setFlightTicks(0);
            return;
        }

        // While wings are present, fall distance is cleared every tick for the horse and riders,
        // so no landing in any state causes fall damage.
        horse.resetFallDistance();
        for (Entity passenger : horse.getPassengers()) {
            passenger.resetFallDistance();
        }

        // A flying horse whose elytra has one point or less left is dropped into a forced landing
        // before any flight motion is applied.
        if (fh.in2bubble$isFlying() && !isElytraUsable(horse)) {
            triggerForcedLanding(horse, fh);
        }

        // During a forced landing gravity is on and horizontal motion is zeroed each tick, so the
        // horse drops straight down.
        if (fh.in2bubble$isForcedLanding()) {
            horse.setNoGravity(false);
            horse.resetFallDistance();
            for (Entity passenger : horse.getPassengers()) {
                passenger.resetFallDistance();
            }

            Vec3 vel = horse.getDeltaMovement();
            horse.setDeltaMovement(0, vel.y, 0);

            // If player dismounted during forced landing, switch to cinematic landing to find ground
            if (horse.getPassengers().isEmpty()) {
                fh.in2bubble$setForcedLanding(false);
                fh.in2bubble$setCinematicLanding(true);

                // The target is the ground column directly under the horse. The direction is set
                // to zero rather than NaN, so the cinematic branch keeps it and moves only
                // vertically.
                double targetX = horse.getX();
                double targetZ = horse.getZ();
                int groundY = horse.level().getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                        net.minecraft.util.Mth.floor(targetX), net.minecraft.util.Mth.floor(targetZ));
                fh.in2bubble$setLandingTargetX(targetX);
                fh.in2bubble$setLandingTargetY(groundY + 0.1);
                fh.in2bubble$setLandingTargetZ(targetZ);
                fh.in2bubble$setLandingDirX(0);
                fh.in2bubble$setLandingDirZ(0);
                return;
            }

            // Touching ground ends the forced landing with a landing sound and a burst of
            // particles.
            if (horse.onGround()) {
                fh.in2bubble$setForcedLanding(false);
                fh.in2bubble$setFlightTicks(0);

                if (horse.level() instanceof ServerLevel sl) {
                    horse.playSound(SoundEvents.HORSE_LAND, 0.8f, 0.8f);
                    sl.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE,
                            horse.getX(), horse.getY(), horse.getZ(),
                            10, 0.6, 0.1, 0.6, 0.04);
                    sl.sendParticles(ParticleTypes.CLOUD,
                            horse.getX(), horse.getY() + 0.2, horse.getZ(),
                            8, 0.5, 0.15, 0.5, 0.05);
                }
            }

            // Trailing smoke appears every fourth tick while falling.
            int ticks = fh.in2bubble$getFlightTicks() + 1;
            fh.in2bubble$setFlightTicks(ticks);
            if (horse.level() instanceof ServerLevel sl && ticks % 4 == 0) {
                sl.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE,
                        horse.getX(), horse.getY() + 0.5, horse.getZ(),
                        1, 0.3, 0.1, 0.3, 0.02);
            }
            return;
        }

        if (fh.in2bubble$isCinematicLanding()) {
            // Gravity is off so the motion set below fully controls the glide.
            horse.setNoGravity(true);

            // Touchdown clears every landing and flight flag and resets the counter, so the next
            // tick takes the grounded branch.
            if (horse.onGround()) {
                horse.setNoGravity(false);
                fh.in2bubble$setCinematicLanding(false);
                fh.in2bubble$setFlying(false);
                fh.in2bubble$setLandingTargetX(Double.NaN);
                fh.in2bubble$setLandingTargetY(Double.NaN);
                fh.in2bubble$setLandingTargetZ(Double.NaN);
                fh.in2bubble$setLandingDirX(Double.NaN);
                fh.in2bubble$setLandingDirZ(Double.NaN);
                fh.in2bubble$setFlightTicks(0);

                if (horse.level() instanceof ServerLevel sl) {
                    horse.playSound(SoundEvents.HORSE_GALLOP, 0.7f, 0.8f);
                    sl.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE,
                            horse.getX(), horse.getY(), horse.getZ(),
                            8, 0.6, 0.1, 0.6, 0.03);
                    sl.sendParticles(ParticleTypes.CLOUD,
                            horse.getX(), horse.getY() + 0.2, horse.getZ(),
                            6, 0.5, 0.15, 0.5, 0.05);
                }
                return;
            }

            double targetX = fh.in2bubble$getLandingTargetX();
            double targetY = fh.in2bubble$getLandingTargetY();
            double targetZ = fh.in2bubble$getLandingTargetZ();

            // With no stored target, one is chosen 18 blocks ahead along the horizontal look.
            // Example: look x 0.3, z 0.4 gives length 0.5 and direction (0.6, 0.8), so the target
            // sits 10.8 blocks along X and 14.4 along Z. A vertical look falls back to +Z.
            if (Double.isNaN(targetX) || Double.isNaN(targetY) || Double.isNaN(targetZ)) {
                Vec3 look = horse.getLookAngle();
                double lookLen = Math.sqrt(look.x * look.x + look.z * look.z);
                double dirX = lookLen > 0.0001 ? look.x / lookLen : 0;
                double dirZ = lookLen > 0.0001 ? look.z / lookLen : 1;

                targetX = horse.getX() + dirX * CINEMATIC_FORWARD_DISTANCE;
                targetZ = horse.getZ() + dirZ * CINEMATIC_FORWARD_DISTANCE;
                int groundY = horse.level().getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                        net.minecraft.util.Mth.floor(targetX), net.minecraft.util.Mth.floor(targetZ));
                targetY = groundY + 0.1;

                fh.in2bubble$setLandingTargetX(targetX);
                fh.in2bubble$setLandingTargetY(targetY);
                fh.in2bubble$setLandingTargetZ(targetZ);
            }

            // The direction is computed once from the horse to the target and then stored. Only
            // the NaN markers cause it to be recomputed.
            double dirX = fh.in2bubble$getLandingDirX();
            double dirZ = fh.in2bubble$getLandingDirZ();
            if (Double.isNaN(dirX) || Double.isNaN(dirZ)) {
                double dx = targetX - horse.getX();
                double dz = targetZ - horse.getZ();
                double dLen = Math.sqrt(dx * dx + dz * dz);
                if (dLen > 0.0001) {
                    dirX = dx / dLen;
                    dirZ = dz / dLen;
                } else {
                    Vec3 look = horse.getLookAngle();
                    double lookLen = Math.sqrt(look.x * look.x + look.z * look.z);
                    dirX = lookLen > 0.0001 ? look.x / lookLen : 0;
                    dirZ = lookLen > 0.0001 ? look.z / lookLen : 1;
                }
                fh.in2bubble$setLandingDirX(dirX);
                fh.in2bubble$setLandingDirZ(dirZ);
            }

            // Keep movement locked to direction captured when cinematic landing starts

            double moveX = dirX * CINEMATIC_HORIZONTAL_SPEED;
            double moveZ = dirZ * CINEMATIC_HORIZONTAL_SPEED;

            // Descent speed depends on the height above the ground directly below the horse, not
            // on the stored target Y.
            int groundBelow = horse.level().getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                    net.minecraft.util.Mth.floor(horse.getX()), net.minecraft.util.Mth.floor(horse.getZ()));
            double aboveGround = horse.getY() - (groundBelow + 0.1);
            double moveY;
            // Example: 20 blocks up gives -0.16, 8 blocks up gives -0.12, and 3 blocks up gives
            // -0.08. All three lie inside the clamp range of -0.22 to -0.08.
            if (aboveGround > 12.0) {
                moveY = CINEMATIC_MIN_DESCENT_SPEED * 2.0;
            } else if (aboveGround > 5.0) {
                moveY = CINEMATIC_MIN_DESCENT_SPEED * 1.5;
            } else {
                moveY = CINEMATIC_MIN_DESCENT_SPEED;
            }
            moveY = net.minecraft.util.Mth.clamp(moveY, CINEMATIC_MAX_DESCENT_SPEED, CINEMATIC_MIN_DESCENT_SPEED);

            // Turns the horse to face its glide direction. A zero direction leaves its rotation
            // unchanged.
            alignHorseRotationToMovement(horse, moveX, moveZ);

            Vec3 motion = new Vec3(moveX, moveY, moveZ);
            horse.setDeltaMovement(motion);

            int ticks = fh.in2bubble$getFlightTicks() + 1;
            fh.in2bubble$setFlightTicks(ticks);

            // Elytra wear continues while gliding riderless. damageHorseElytra does not start a
            // forced landing during this state.
            if (ticks % ELYTRA_DAMAGE_INTERVAL == 0) {
                damageHorseElytra(horse);
            }

            if (horse.level() instanceof ServerLevel sl) {
                if (ticks % 3 == 0) {
                    sl.sendParticles(ParticleTypes.CLOUD,
                            horse.getX(), horse.getY() + 0.3, horse.getZ(),
                            1, 0.2, 0.1, 0.2, 0.01);
                }
                if (ticks % 8 == 0) {
                    sl.sendParticles(ParticleTypes.END_ROD,
                            horse.getX(), horse.getY() + 0.8, horse.getZ(),
                            1, 0.4, 0.1, 0.4, 0.02);
                }
                if (ticks % 15 == 0) {
                    horse.playSound(SoundEvents.ENDER_DRAGON_FLAP, 0.25f, 1.6f);
                }
            }
            return;
        }

        // Not flying, just winged: the horse stays under normal gravity.
        if (!fh.in2bubble$isFlying()) {
            horse.setNoGravity(false);
            return;
        }

        // Landing while forward is held is ignored, so holding forward can take off from or skim
        // along the ground.
        if (horse.onGround() && !fh.in2bubble$isForwardHeld()) {
            horse.setNoGravity(false);
            fh.in2bubble$setFlying(false);
            fh.in2bubble$setLandingTargetX(Double.NaN);
            fh.in2bubble$setLandingTargetY(Double.NaN);
            fh.in2bubble$setLandingTargetZ(Double.NaN);
            fh.in2bubble$setLandingDirX(Double.NaN);
            fh.in2bubble$setLandingDirZ(Double.NaN);

            if (horse.level() instanceof ServerLevel sl) {
                horse.playSound(SoundEvents.HORSE_LAND, 0.6f, 1.0f);
                sl.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE,
                        horse.getX(), horse.getY(), horse.getZ(),
                        5, 0.4, 0.1, 0.4, 0.02);
            }
            fh.in2bubble$setFlightTicks(0);
            return;
        }

        horse.setNoGravity(true);

        // When the rider leaves mid-flight, a cinematic landing starts with its target and
        // direction fixed from the current look. No motion is applied this tick.
        if (horse.getPassengers().isEmpty()) {
            fh.in2bubble$setCinematicLanding(true);

            Vec3 look = horse.getLookAngle();
            double lookLen = Math.sqrt(look.x * look.x + look.z * look.z);
            double dirX = lookLen > 0.0001 ? look.x / lookLen : 0;
            double dirZ = lookLen > 0.0001 ? look.z / lookLen : 1;

            double targetX = horse.getX() + dirX * CINEMATIC_FORWARD_DISTANCE;
            double targetZ = horse.getZ() + dirZ * CINEMATIC_FORWARD_DISTANCE;
            int groundY = horse.level().getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                    net.minecraft.util.Mth.floor(targetX), net.minecraft.util.Mth.floor(targetZ));

            fh.in2bubble$setLandingTargetX(targetX);
            fh.in2bubble$setLandingTargetY(groundY + 0.1);
            fh.in2bubble$setLandingTargetZ(targetZ);
            fh.in2bubble$setLandingDirX(dirX);
            fh.in2bubble$setLandingDirZ(dirZ);
            return;
        }

        Vec3 look = horse.getLookAngle();
        // Horizontal length of the look vector, used to normalise the direction. It is near zero
        // when looking straight up or down.
        double hLen = Math.sqrt(look.x * look.x + look.z * look.z);

        // Boost timer
        int boostTicks = fh.in2bubble$getBoostTicks();
        // Any remaining boost counts down one per flight tick and multiplies speed while it lasts.
        boolean boosting = boostTicks > 0;
        if (boosting) fh.in2bubble$setBoostTicks(boostTicks - 1);

        // Cooldown ticks up while regenerating
        int nitroFuel = fh.in2bubble$getBoostCooldown();
        if (!boosting && nitroFuel < BOOST_COOLDOWN) {
            fh.in2bubble$setBoostCooldown(nitroFuel + 1);
        }

        double moveX, moveZ;
        double moveY;
        double speedMul = boosting ? BOOST_SPEED_MULTIPLIER : 1.0;

        if (fh.in2bubble$isForwardHeld()) {
            // Pitch sets climb rate: moveY is look.y × 0.55, clamped to [-0.35, 0.4]. Example:
            // look.y 0.5 gives 0.275, and a straight-up look gives 0.55, clamped to 0.4. Forward
            // speed is 1.2, or 2.64 while boosting.
            double pitchInfluence = look.y;
            moveY = pitchInfluence * FLIGHT_ASCEND_SPEED * 2.5;
            moveY = Math.max(-0.35, Math.min(0.4, moveY));

            double speed = FLIGHT_FORWARD_SPEED * speedMul;
            if (hLen > 0.0001) {
                moveX = (look.x / hLen) * speed;
                moveZ = (look.z / hLen) * speed;
            } else {
                moveX = 0;
                moveZ = 0;
            }
        } else {
            // Without forward input the horse sinks at 0.08 per tick and drifts along its look at
            // 0.8 (1.76 boosting).
            moveY = FLIGHT_DESCEND_SPEED;
            double speed = FLIGHT_DRIFT_SPEED * speedMul;
            if (hLen > 0.0001) {
                moveX = (look.x / hLen) * speed;
                moveZ = (look.z / hLen) * speed;
            } else {
                moveX = 0;
                moveZ = 0;
            }
        }

        // Rotation is set before motion so the horse faces where it moves this tick.
        alignHorseRotationToMovement(horse, moveX, moveZ);

        horse.setDeltaMovement(moveX, moveY, moveZ);

        int ticks = fh.in2bubble$getFlightTicks() + 1;
        fh.in2bubble$setFlightTicks(ticks);

        // Wear is applied on every 30th tick of the shared flight counter, which every landing
        // path resets to zero.
        if (ticks % ELYTRA_DAMAGE_INTERVAL == 0) {
            damageHorseElytra(horse);
        }

        // Particle and sound cadences all hang off the flight-tick counter. Boost exhaust is
        // placed two blocks behind along the look.
        if (horse.level() instanceof ServerLevel sl) {
            if (boosting) {
                // Nitro exhaust flames behind the horse
                if (ticks % 2 == 0) {
                    Vec3 bk = horse.getLookAngle();
                    double px = horse.getX() - bk.x * 2.0;
                    double pz = horse.getZ() - bk.z * 2.0;
                    sl.sendParticles(ParticleTypes.SOUL_FIRE_FLAME,
                            px, horse.getY() + 0.5, pz, 3, 0.3, 0.2, 0.3, 0.04);
                    sl.sendParticles(ParticleTypes.FIREWORK,
                            px, horse.getY() + 0.8, pz, 2, 0.2, 0.1, 0.2, 0.02);
                }
                if (ticks % 10 == 0) {
                    horse.playSound(SoundEvents.FIRECHARGE_USE, 0.3f, 1.5f + (float) (Math.random() * 0.3));
                }
            }

            if (ticks % 3 == 0) {
                sl.sendParticles(ParticleTypes.CLOUD,
                        horse.getX(), horse.getY() - 0.2, horse.getZ(),
                        1, 0.3, 0.1, 0.3, 0.01);
            }
            if (ticks % 6 == 0) {
                sl.sendParticles(ParticleTypes.END_ROD,
                        horse.getX(), horse.getY() + 1.0, horse.getZ(),
                        1, 0.4, 0.2, 0.4, 0.02);
            }
            if (fh.in2bubble$isForwardHeld() && ticks % 4 == 0) {
                Vec3 look2 = horse.getLookAngle();
                double bx = horse.getX() - look2.x * 1.5;
                double bz = horse.getZ() - look2.z * 1.5;
                sl.sendParticles(ParticleTypes.FIREWORK,
                        bx, horse.getY() + 0.8, bz, 1, 0.2, 0.1, 0.2, 0.01);
            }

            // Varied flap sounds
            if (ticks % 25 == 0) {
                float pitch = 1.4f + (float) (Math.random() * 0.4);
                float vol = fh.in2bubble$isForwardHeld() ? 0.12f : 0.06f;
                horse.playSound(SoundEvents.ENDER_DRAGON_FLAP, vol, pitch);
            }

            if (fh.in2bubble$isForwardHeld() && ticks % 80 == 0) {
                float pitch = 0.9f + (float) (Math.random() * 0.3);
                horse.playSound(SoundEvents.ELYTRA_FLYING, 0.08f, pitch);
            }

            // On every 40th tick there is a 40% chance of an extra faint flap.
            if (ticks % 40 == 0 && Math.random() < 0.4) {
                float pitch = 1.5f + (float) (Math.random() * 0.5);
                horse.playSound(SoundEvents.ENDER_DRAGON_FLAP, 0.05f, pitch);
            }
        }
    }

    /**
     * yaw = atan2(z, x) in degrees minus 90. Example: motion (0, 1) gives 90 − 90 = 0, facing +Z.
     * Horizontal speeds below 0.01 leave the rotation alone.
     */
    private void alignHorseRotationToMovement(Horse horse, double moveX, double moveZ) {
        double horizontalSpeedSq = moveX * moveX + moveZ * moveZ;
        if (horizontalSpeedSq < 0.0001) return;

        float yaw = (float) (Math.toDegrees(Math.atan2(moveZ, moveX)) - 90.0);
        horse.setYRot(yaw);
        // Previous-tick rotations are set to the same value so interpolation does not swing the
        // model from the old heading.
        horse.yRotO = yaw;
        horse.setYBodyRot(yaw);
        horse.yBodyRotO = yaw;
        horse.setYHeadRot(yaw);
        horse.yHeadRotO = yaw;
    }

    /**
     * Recognises exactly the six horse armor items listed here; other items can never become
     * winged armor.
     */
    public static boolean isHorseArmor(ItemStack stack) {
        return stack.is(Items.IRON_HORSE_ARMOR) || stack.is(Items.GOLDEN_HORSE_ARMOR) ||
               stack.is(Items.DIAMOND_HORSE_ARMOR) || stack.is(Items.LEATHER_HORSE_ARMOR) ||
               stack.is(Items.NETHERITE_HORSE_ARMOR) || stack.is(Items.COPPER_HORSE_ARMOR);
    }

    /**
     * Winged means horse armor whose custom data contains the winged key, whatever its stored
     * value.
     */
    public static boolean isWingedArmor(ItemStack stack) {
        if (stack.isEmpty() || !isHorseArmor(stack)) return false;
        CustomData cd = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        CompoundTag tag = cd.copyTag();
        return tag.contains("in2bubble_winged");
    }

    /**
     * Returns {damage, maxDamage} from custom data, with zero for any missing key. Callers treat a
     * max of zero or less as no stored elytra.
     */
    public static int[] getWingedElytraDurability(ItemStack stack) {
        CustomData cd = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        CompoundTag tag = cd.copyTag();
        int damage = tag.getInt("in2bubble_elytra_damage").orElse(0);
        int maxDamage = tag.getInt("in2bubble_elytra_max_damage").orElse(0);
        return new int[]{damage, maxDamage};
    }

    /**
     * Damage is clamped to [0, max − 1] so the stored elytra never reaches broken. Example: max
     * 432 and damage 500 store 431. A missing max falls back to the default elytra's maximum.
     */
    public static void setWingedElytraDurability(ItemStack stack, int damage) {
        CustomData cd = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        CompoundTag tag = cd.copyTag();
        int maxDamage = tag.getInt("in2bubble_elytra_max_damage")
                .orElse(Items.ELYTRA.getDefaultInstance().getMaxDamage());
        int clampedDamage = net.minecraft.util.Mth.clamp(damage, 0, Math.max(0, maxDamage - 1));

        tag.putInt("in2bubble_elytra_damage", clampedDamage);
        // The sync marker tells syncWingedElytraAfterRepair that the visible damage was written
        // from the stored value.
        tag.putBoolean("in2bubble_visible_damage_synced", true);
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        setWingedArmorItemDamage(stack, clampedDamage, maxDamage);
    }

    /**
     * Sets a gold material-specific name, an upgrade lore line and a forced enchantment glint.
     * Armor that is not winged is left unchanged.
     */
    public static void applyWingedArmorDisplay(ItemStack stack) {
        if (!isWingedArmor(stack)) return;

        stack.set(
                DataComponents.ITEM_NAME,
                net.minecraft.network.chat.Component.literal(getWingedArmorName(stack))
                        .withStyle(ChatFormatting.GOLD)
        );
        stack.set(
                DataComponents.LORE,
                new net.minecraft.world.item.component.ItemLore(java.util.List.of(
                        net.minecraft.network.chat.Component.literal("Upgrade: Winged Horse")
                                .withStyle(ChatFormatting.AQUA)
                ))
        );
        stack.set(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true);
    }

    /**
     * Runs whenever the horse's armor is checked or worn, so the visible damage and the stored
     * elytra damage are reconciled before they are read.
     */
    public static void syncWingedElytraAfterRepair(ItemStack stack) {
        if (!isWingedArmor(stack)) return;

        CompoundTag tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        boolean visibleDamageSynced = tag.getBoolean("in2bubble_visible_damage_synced").orElse(false);

        int[] dur = getWingedElytraDurability(stack);
        int elytraDamage = dur[0];
        int elytraMaxDamage = dur[1];
        if (elytraMaxDamage <= 0) {
            return;
        }

        // If the visible durability components do not match the stored elytra maximum, they are
        // rebuilt from the stored values and no repair is inferred.
        if (!stack.isDamageableItem() || stack.getMaxDamage() != elytraMaxDamage) {
            setWingedArmorItemDamage(stack, elytraDamage, elytraMaxDamage);
            return;
        }

        // A lower visible damage means the item was repaired; once the sync marker is set, that repair
        // is carried into the stored elytra damage. Stacks without the marker are first synced from
        // the stored value. A higher visible damage is reset to the stored value.
        int currentVisibleDamage = stack.getDamageValue();
        if (currentVisibleDamage < elytraDamage) {
            if (!visibleDamageSynced) {
                setWingedElytraDurability(stack, elytraDamage);
            } else {
                setWingedElytraDurability(stack, currentVisibleDamage);
            }
            return;
        }
        if (currentVisibleDamage > elytraDamage) {
            setWingedArmorItemDamage(stack, elytraDamage, elytraMaxDamage);
        }
    }

    /**
     * Overrides the stack's max damage and damage components so the armor's durability bar shows
     * the elytra, clamped so it never shows broken.
     */
    private static void setWingedArmorItemDamage(ItemStack stack, int elytraDamage, int elytraMaxDamage) {
        if (elytraMaxDamage <= 0) return;

        int clampedDamage = net.minecraft.util.Mth.clamp(elytraDamage, 0, Math.max(0, elytraMaxDamage - 1));
        stack.set(DataComponents.MAX_DAMAGE, elytraMaxDamage);
        stack.set(DataComponents.DAMAGE, clampedDamage);
    }

    /**
     * Armor that is not one of the six types gets the generic name.
     */
    private static String getWingedArmorName(ItemStack stack) {
        if (stack.is(Items.DIAMOND_HORSE_ARMOR)) return "Winged Diamond Horse Armor";
        if (stack.is(Items.GOLDEN_HORSE_ARMOR)) return "Winged Golden Horse Armor";
        if (stack.is(Items.IRON_HORSE_ARMOR)) return "Winged Iron Horse Armor";
        if (stack.is(Items.LEATHER_HORSE_ARMOR)) return "Winged Leather Horse Armor";
        if (stack.is(Items.COPPER_HORSE_ARMOR)) return "Winged Copper Horse Armor";
        if (stack.is(Items.NETHERITE_HORSE_ARMOR)) return "Winged Netherite Horse Armor";
        return "Winged Horse Armor";
    }

    /**
     * Maps each armor material to a fixed number from 1 to 6, with 0 for anything else.
     */
    public static int getArmorWingTypeId(ItemStack stack) {
        if (stack.is(Items.IRON_HORSE_ARMOR)) return 1;
        if (stack.is(Items.GOLDEN_HORSE_ARMOR)) return 2;
        if (stack.is(Items.DIAMOND_HORSE_ARMOR)) return 3;
        if (stack.is(Items.LEATHER_HORSE_ARMOR)) return 4;
        if (stack.is(Items.NETHERITE_HORSE_ARMOR)) return 5;
        if (stack.is(Items.COPPER_HORSE_ARMOR)) return 6;
        return 0;
    }

    public static boolean hasElytraEquipped(Horse horse) {
        // The body slot is checked first. Winged armor is synced as a side effect of this check,
        // which runs every tick for each tamed horse.
        ItemStack bodyArmor = horse.getBodyArmorItem();
        if (bodyArmor != null && !bodyArmor.isEmpty()) {
            if (bodyArmor.is(Items.ELYTRA)) return true;
            if (isWingedArmor(bodyArmor)) {
                syncWingedElytraAfterRepair(bodyArmor);
                return true;
            }
        }
        
        IFlyingHorse flyingHorse = (IFlyingHorse) horse;
        // With no qualifying body armor, the elytra stack kept on the horse through IFlyingHorse
        // is used.
        ItemStack elytraStack = flyingHorse.in2bubble$getElytraStack();
        return elytraStack != null && !elytraStack.isEmpty() && elytraStack.is(Items.ELYTRA);
    }

    public static boolean isElytraUsable(Horse horse) {
        ItemStack bodyArmor = horse.getBodyArmorItem();
        if (bodyArmor != null && !bodyArmor.isEmpty()) {
            if (bodyArmor.is(Items.ELYTRA)) {
                // Usable needs more than one point left. Example: max 432 with damage 430 leaves 2
                // and is usable; damage 431 leaves 1 and is not.
                return bodyArmor.getMaxDamage() > 0 && (bodyArmor.getMaxDamage() - bodyArmor.getDamageValue()) > 1;
            }
            if (isWingedArmor(bodyArmor)) {
                syncWingedElytraAfterRepair(bodyArmor);
                return bodyArmor.getMaxDamage() > 0 && (bodyArmor.getMaxDamage() - bodyArmor.getDamageValue()) > 1;
            }
        }

        IFlyingHorse fh = (IFlyingHorse) horse;
        ItemStack elytra = fh.in2bubble$getElytraStack();
        if (elytra == null || elytra.isEmpty() || !elytra.is(Items.ELYTRA)) return false;
        return elytra.getMaxDamage() > 0 && (elytra.getMaxDamage() - elytra.getDamageValue()) > 1;
    }

    /**
     * Adds one point of wear to whichever elytra source the horse uses and forces a landing once
     * it reaches max − 1, unless a cinematic landing is running.
     */
    private void damageHorseElytra(Horse horse) {
        IFlyingHorse flyingHorse = (IFlyingHorse) horse;
        ItemStack bodyArmor = horse.getBodyArmorItem();
        if (bodyArmor != null && !bodyArmor.isEmpty() && isWingedArmor(bodyArmor)) {
            syncWingedElytraAfterRepair(bodyArmor);

            int[] dur = getWingedElytraDurability(bodyArmor);
            int damage = dur[0];
            int maxDamage = dur[1];
            if (maxDamage <= 0) return;

            // Stored damage stops rising at max − 1. Example: max 432 and damage 430 becomes 431,
            // which meets 431, so a forced landing follows.
            if (damage < maxDamage - 1) {
                setWingedElytraDurability(bodyArmor, damage + 1);
            }

            if (damage + 1 >= maxDamage - 1 && !flyingHorse.in2bubble$isCinematicLanding()) {
                triggerForcedLanding(horse, flyingHorse);
            }
            return;
        }

        // A plain elytra in the body slot takes priority; otherwise the attached elytra stack is
        // worn down. Either way the stack is changed in place.
        ItemStack elytra = bodyArmor;
        if (elytra == null || elytra.isEmpty() || !elytra.is(Items.ELYTRA)) {
            elytra = flyingHorse.in2bubble$getElytraStack();
        }
        if (elytra == null || elytra.isEmpty() || !elytra.is(Items.ELYTRA)) return;

        int maxDmg = elytra.getMaxDamage();
        if (maxDmg <= 0) return;

        int currentDmg = elytra.getDamageValue();
        if (currentDmg < maxDmg - 1) {
            elytra.setDamageValue(currentDmg + 1);
        }

        if (elytra.getDamageValue() >= maxDmg - 1 && !flyingHorse.in2bubble$isCinematicLanding()) {
            triggerForcedLanding(horse, flyingHorse);
        }
    }

    /**
     * Clears flying, cinematic landing, forward input, boost and all landing markers, and turns
     * gravity on. The forced-landing branch then drops the horse on the following ticks.
     */
    private void triggerForcedLanding(Horse horse, IFlyingHorse fh) {
        fh.in2bubble$setFlying(false);
        fh.in2bubble$setCinematicLanding(false);
        fh.in2bubble$setForcedLanding(true);
        horse.setNoGravity(false);
        fh.in2bubble$setForwardHeld(false);
        fh.in2bubble$setBoostTicks(0);
        fh.in2bubble$setLandingTargetX(Double.NaN);
        fh.in2bubble$setLandingTargetY(Double.NaN);
        fh.in2bubble$setLandingTargetZ(Double.NaN);
        fh.in2bubble$setLandingDirX(Double.NaN);
        fh.in2bubble$setLandingDirZ(Double.NaN);

        if (horse.level() instanceof ServerLevel) {
            horse.playSound(SoundEvents.ITEM_BREAK.value(), 0.8f, 1.0f);
            horse.playSound(SoundEvents.ENDER_DRAGON_FLAP, 0.5f, 0.8f);
        }
    }

}
