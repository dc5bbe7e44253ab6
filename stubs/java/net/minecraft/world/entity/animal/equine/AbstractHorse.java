// Stand-in for Minecraft's AbstractHorse: tamed flag, body armor, the rider's jump and the drops on
// death.
package net.minecraft.world.entity.animal.equine;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractHorse extends LivingEntity {
    private boolean tamed;
    private ItemStack bodyArmor = ItemStack.EMPTY;
    private float playerJumpPendingScale;

    protected AbstractHorse(EntityType<? extends AbstractHorse> type, Level level) {
        super(type, level);
    }

    public boolean isTamed() {
        return tamed;
    }

    public void setTamed(boolean tamed) {
        this.tamed = tamed;
    }

    public ItemStack getBodyArmorItem() {
        return bodyArmor;
    }

    public void setBodyArmorItem(ItemStack stack) {
        this.bodyArmor = stack;
    }

    /**
     * No saddle is needed here; Minecraft gives control to a player rider only when the horse is
     * saddled.
     */
    public LivingEntity getControllingPassenger() {
        for (Entity passenger : getPassengers()) {
            return passenger instanceof Player player ? player : null;
        }
        return null;
    }

    // The rider let go of the jump key after charging it to power (0 to 100).
    public void onPlayerJump(int power) {
        // This scales linearly; Minecraft gives a full jump at power 90 or more.
        playerJumpPendingScale = Mth.clamp(power, 0, 100) / 100.0F;
    }

    // A ridden horse faces where its rider looks, with half the rider's pitch.
    @Override
    public void tick() {
        if (getControllingPassenger() instanceof Player rider) {
            setYRot(rider.getYRot());
            setXRot(rider.getXRot() * 0.5F);
            if (playerJumpPendingScale > 0 && onGround()) {
                executeRidersJump(playerJumpPendingScale, Vec3.ZERO);
            }
        }
        playerJumpPendingScale = 0;
        super.tick();
    }

    /**
     * This uses a fixed 0.7 in place of the horse's jump strength and adds no forward push.
     */
    protected void executeRidersJump(float playerJumpPendingScale, Vec3 travelVector) {
        Vec3 motion = getDeltaMovement();
        setDeltaMovement(motion.x, 0.7 * playerJumpPendingScale, motion.z);
    }

    @Override
    protected void dropEquipment(ServerLevel level) {
        if (!bodyArmor.isEmpty()) {
            spawnAtLocation(level, bodyArmor);
            bodyArmor = ItemStack.EMPTY;
        }
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        output.putBoolean("Tame", tamed);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        tamed = input.getBooleanOr("Tame", false);
    }
}
