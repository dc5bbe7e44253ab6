// Stand-in for Minecraft's LivingEntity: health, fall damage, death and equipment slots.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    public float yBodyRot;
    public float yBodyRotO;
    public float yHeadRot;
    public float yHeadRotO;
    private float health = 20.0F;
    private boolean dead;

    protected LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    public float getHealth() {
        return health;
    }

    public void setYBodyRot(float yBodyRot) {
        this.yBodyRot = yBodyRot;
    }

    public void setYHeadRot(float yHeadRot) {
        this.yHeadRot = yHeadRot;
    }

    public boolean isEquippableInSlot(ItemStack stack, EquipmentSlot slot) {
        return !stack.isEmpty() && stack.getItem().getEquipmentSlot() == slot;
    }

    // The first three blocks of a fall are free.
    @Override
    public boolean causeFallDamage(double fallDistance, float multiplier, DamageSource source) {
        super.causeFallDamage(fallDistance, multiplier, source);
        int damage = (int) Math.ceil((fallDistance - 3.0) * multiplier);
        return damage > 0 && level() instanceof ServerLevel level && hurtServer(level, source, damage);
    }

    /**
     * This takes the full amount with no armour, invulnerability time or damage events, unlike
     * Minecraft's hurtServer.
     */
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (dead) return false;
        health = Math.max(0.0F, health - amount);
        if (health <= 0.0F) die(source);
        return true;
    }

    /**
     * Minecraft also drops loot and experience on death; this drops only equipment.
     */
    public void die(DamageSource source) {
        if (dead) return;
        dead = true;
        if (level() instanceof ServerLevel level) dropEquipment(level);
        discard();
    }

    protected void dropEquipment(ServerLevel level) {
    }
}
