// Stand-in for Minecraft's Entity: position, motion with plain gravity over the level's flat
// ground, fall distance, riding, look direction, attachments and save data.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.attachment.AttachmentHolder;

public abstract class Entity extends AttachmentHolder {
    private static final double GRAVITY = 0.08;

    private final EntityType<?> type;
    private final Level level;
    private final List<Entity> passengers = new ArrayList<>();
    private Entity vehicle;
    private double x;
    private double y;
    private double z;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot;
    private float xRot;
    public float yRotO;
    public int tickCount;
    public double fallDistance;
    private boolean onGround;
    private boolean noGravity;
    private boolean removed;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 motion) {
        this.deltaMovement = motion;
    }

    public void setDeltaMovement(double x, double y, double z) {
        this.deltaMovement = new Vec3(x, y, z);
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    public boolean isNoGravity() {
        return noGravity;
    }

    public void setNoGravity(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public boolean onGround() {
        return onGround;
    }

    public void resetFallDistance() {
        fallDistance = 0;
    }

    public List<Entity> getPassengers() {
        return List.copyOf(passengers);
    }

    public Entity getVehicle() {
        return vehicle;
    }

    public boolean isPassenger() {
        return vehicle != null;
    }

    /**
     * This always succeeds and returns nothing; Minecraft's startRiding returns a boolean and can
     * refuse.
     */
    public void startRiding(Entity vehicle) {
        stopRiding();
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
    }

    public void stopRiding() {
        if (vehicle != null) {
            vehicle.passengers.remove(this);
            vehicle = null;
        }
    }

    public boolean isRemoved() {
        return removed;
    }

    /**
     * This only sets the flag; Minecraft's discard also takes the entity out of its level, while
     * here ServerLevel.tick drops it.
     */
    public void discard() {
        removed = true;
    }

    public AABB getBoundingBox() {
        double half = type.width / 2.0;
        return new AABB(x - half, y, z - half, x + half, y + type.height, z + half);
    }

    // Yaw 0 faces +Z; a positive pitch looks down.
    public Vec3 getLookAngle() {
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    // Sound is played by clients; the stand-in has no sound device.
    public void playSound(SoundEvent sound, float volume, float pitch) {
    }

    /**
     * Minecraft's returns null for an empty stack; this spawns an item entity for any stack.
     */
    public ItemEntity spawnAtLocation(ServerLevel level, ItemStack stack) {
        ItemEntity item = new ItemEntity(level, x, y, z, stack);
        level.addFreshEntity(item);
        return item;
    }

    /**
     * Moves by the motion, stops on the ground (where fall damage is taken), then applies gravity
     * and drag to the motion for the next tick. Riders are carried along.
     */
    public void tick() {
        tickCount++;
        yRotO = yRot;
        if (vehicle == null) {
            Vec3 motion = deltaMovement;
            double newY = y + motion.y;
            // Ground is the heightmap height of the destination column, with no collision against
            // block shapes as in Minecraft's movement.
            int ground = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                    Mth.floor(x + motion.x), Mth.floor(z + motion.z));
            onGround = newY <= ground && motion.y <= 0;
            newY = Math.max(newY, ground);
            if (motion.y < 0) fallDistance += y - newY;
            setPos(x + motion.x, newY, z + motion.z);
            if (onGround && fallDistance > 0) {
                causeFallDamage(fallDistance, 1.0F, new DamageSource(DamageTypeTags.IS_FALL));
                resetFallDistance();
            }
            double vertical = (onGround ? 0 : motion.y) - (noGravity ? 0 : GRAVITY);
            double drag = onGround ? 0.546 : 0.91;
            deltaMovement = new Vec3(motion.x * drag, vertical * 0.98, motion.z * drag);
        }
        // In Minecraft the level ticks riders after their vehicle; here the vehicle places and
        // ticks them.
        for (Entity passenger : getPassengers()) {
            passenger.setPos(x, y + type.height * 0.75, z);
            passenger.tick();
        }
    }

    // Riders fall with their vehicle.
    public boolean causeFallDamage(double fallDistance, float multiplier, DamageSource source) {
        for (Entity passenger : getPassengers()) {
            passenger.causeFallDamage(fallDistance, multiplier, source);
        }
        return false;
    }

    public void saveWithoutId(ValueOutput output) {
        // Minecraft saves the position as a Pos list, along with motion, rotation and more.
        output.putDouble("X", x);
        output.putDouble("Y", y);
        output.putDouble("Z", z);
        output.putBoolean("NoGravity", noGravity);
        serializeAttachments(output);
        addAdditionalSaveData(output);
    }

    public void load(ValueInput input) {
        setPos(input.getDoubleOr("X", 0), input.getDoubleOr("Y", 0), input.getDoubleOr("Z", 0));
        noGravity = input.getBooleanOr("NoGravity", false);
        deserializeAttachments(input);
        readAdditionalSaveData(input);
    }

    protected void addAdditionalSaveData(ValueOutput output) {
    }

    protected void readAdditionalSaveData(ValueInput input) {
    }
}
