/*
 * Holds all per-horse flight data as one mutable object that can be saved, sent over the network
 * and copied. read and write map each field to a named key for persistence. encode and decode
 * write the same fields to a byte buffer in a fixed order for STREAM_CODEC. A missing saved key
 * falls back to the same default a new instance has. The getters and setters are plain field
 * access; only setElytraStack normalizes its input.
 */
package in2bubble.simplywinged;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public final class HorseFlightState {
    /**
     * Serves as the attachment's sync codec; encode and decode must list fields in exactly the
     * same order and with the same types, or every field after the first mismatch is read wrong.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, HorseFlightState> STREAM_CODEC = StreamCodec.of(HorseFlightState::encode, HorseFlightState::decode);

    private boolean hasWings;
    private boolean flying;
    private boolean forwardHeld;
    private boolean cinematicLanding;
    /**
     * NaN marks a landing target or direction that has not been set. Testing for it needs
     * Double.isNaN, since NaN compares unequal to everything, including itself.
     */
    private double landingTargetX = Double.NaN;
    private double landingTargetY = Double.NaN;
    private double landingTargetZ = Double.NaN;
    private double landingDirX = Double.NaN;
    private double landingDirZ = Double.NaN;
    private int flightTicks;
    private int boostTicks;
    /**
     * The jump handler reads boostCooldown as boost fuel, spending it in 200-tick segments, and
     * zeroes it when a boost starts.
     */
    private int boostCooldown;
    private boolean forcedLanding;
    /**
     * Never null: the default, read, decode and setElytraStack all fall back to ItemStack.EMPTY,
     * and write and the copy constructor rely on that when calling isEmpty and copy.
     */
    private ItemStack elytraStack = ItemStack.EMPTY;

    public HorseFlightState() {
    }

    public HorseFlightState(HorseFlightState other) {
        this.hasWings = other.hasWings;
        this.flying = other.flying;
        this.forwardHeld = other.forwardHeld;
        this.cinematicLanding = other.cinematicLanding;
        this.landingTargetX = other.landingTargetX;
        this.landingTargetY = other.landingTargetY;
        this.landingTargetZ = other.landingTargetZ;
        this.landingDirX = other.landingDirX;
        this.landingDirZ = other.landingDirZ;
        this.flightTicks = other.flightTicks;
        this.boostTicks = other.boostTicks;
        this.boostCooldown = other.boostCooldown;
        this.forcedLanding = other.forcedLanding;
        // The stack is copied so the two states do not share one mutable ItemStack; all other
        // fields are primitives and copy by value.
        this.elytraStack = other.elytraStack.copy();
    }

    public HorseFlightState copy() {
        return new HorseFlightState(this);
    }

    /**
     * Each getter takes a default used when the key is absent, matching the field initializers, so
     * a save lacking a key loads as if that field were never set.
     */
    public static HorseFlightState read(ValueInput input) {
        HorseFlightState state = new HorseFlightState();
        state.hasWings = input.getBooleanOr("HasWings", false);
        state.flying = input.getBooleanOr("Flying", false);
        state.forwardHeld = input.getBooleanOr("ForwardHeld", false);
        state.cinematicLanding = input.getBooleanOr("CinematicLanding", false);
        state.landingTargetX = input.getDoubleOr("LandingTargetX", Double.NaN);
        state.landingTargetY = input.getDoubleOr("LandingTargetY", Double.NaN);
        state.landingTargetZ = input.getDoubleOr("LandingTargetZ", Double.NaN);
        state.landingDirX = input.getDoubleOr("LandingDirX", Double.NaN);
        state.landingDirZ = input.getDoubleOr("LandingDirZ", Double.NaN);
        state.flightTicks = input.getIntOr("FlightTicks", 0);
        state.boostTicks = input.getIntOr("BoostTicks", 0);
        state.boostCooldown = input.getIntOr("BoostCooldown", 0);
        state.forcedLanding = input.getBooleanOr("ForcedLanding", false);
        // The elytra is stored only when present, so an absent key means no elytra and becomes
        // ItemStack.EMPTY.
        state.elytraStack = input.read("Elytra", ItemStack.CODEC).orElse(ItemStack.EMPTY);
        return state;
    }

    public boolean write(ValueOutput output) {
        output.putBoolean("HasWings", this.hasWings);
        output.putBoolean("Flying", this.flying);
        output.putBoolean("ForwardHeld", this.forwardHeld);
        output.putBoolean("CinematicLanding", this.cinematicLanding);
        // NaN doubles are stored as they are, so an unset target round-trips as NaN.
        output.putDouble("LandingTargetX", this.landingTargetX);
        output.putDouble("LandingTargetY", this.landingTargetY);
        output.putDouble("LandingTargetZ", this.landingTargetZ);
        output.putDouble("LandingDirX", this.landingDirX);
        output.putDouble("LandingDirZ", this.landingDirZ);
        output.putInt("FlightTicks", this.flightTicks);
        output.putInt("BoostTicks", this.boostTicks);
        output.putInt("BoostCooldown", this.boostCooldown);
        output.putBoolean("ForcedLanding", this.forcedLanding);
        if (!this.elytraStack.isEmpty()) {
            output.store("Elytra", ItemStack.CODEC, this.elytraStack);
        }
        return true;
    }

    private static void encode(RegistryFriendlyByteBuf buf, HorseFlightState state) {
        buf.writeBoolean(state.hasWings);
        buf.writeBoolean(state.flying);
        buf.writeBoolean(state.forwardHeld);
        buf.writeBoolean(state.cinematicLanding);
        buf.writeDouble(state.landingTargetX);
        buf.writeDouble(state.landingTargetY);
        buf.writeDouble(state.landingTargetZ);
        buf.writeDouble(state.landingDirX);
        buf.writeDouble(state.landingDirZ);
        // Tick counts use VarInt, which takes fewer bytes for small non-negative values; negative
        // values still encode but take five bytes.
        buf.writeVarInt(state.flightTicks);
        buf.writeVarInt(state.boostTicks);
        buf.writeVarInt(state.boostCooldown);
        buf.writeBoolean(state.forcedLanding);
        // The optional codec accepts an empty stack, which the plain ItemStack stream codec
        // rejects, so a horse without an elytra still encodes.
        ItemStack.OPTIONAL_STREAM_CODEC.encode(buf, state.elytraStack);
    }

    private static HorseFlightState decode(RegistryFriendlyByteBuf buf) {
        HorseFlightState state = new HorseFlightState();
        state.hasWings = buf.readBoolean();
        state.flying = buf.readBoolean();
        state.forwardHeld = buf.readBoolean();
        state.cinematicLanding = buf.readBoolean();
        state.landingTargetX = buf.readDouble();
        state.landingTargetY = buf.readDouble();
        state.landingTargetZ = buf.readDouble();
        state.landingDirX = buf.readDouble();
        state.landingDirZ = buf.readDouble();
        state.flightTicks = buf.readVarInt();
        state.boostTicks = buf.readVarInt();
        state.boostCooldown = buf.readVarInt();
        state.forcedLanding = buf.readBoolean();
        state.elytraStack = ItemStack.OPTIONAL_STREAM_CODEC.decode(buf);
        return state;
    }

    public boolean hasWings() {
        return this.hasWings;
    }

    public void setHasWings(boolean hasWings) {
        this.hasWings = hasWings;
    }

    public boolean isFlying() {
        return this.flying;
    }

    public void setFlying(boolean flying) {
        this.flying = flying;
    }

    public boolean isForwardHeld() {
        return this.forwardHeld;
    }

    public void setForwardHeld(boolean forwardHeld) {
        this.forwardHeld = forwardHeld;
    }

    public boolean isCinematicLanding() {
        return this.cinematicLanding;
    }

    public void setCinematicLanding(boolean cinematicLanding) {
        this.cinematicLanding = cinematicLanding;
    }

    public double getLandingTargetX() {
        return this.landingTargetX;
    }

    public void setLandingTargetX(double landingTargetX) {
        this.landingTargetX = landingTargetX;
    }

    public double getLandingTargetY() {
        return this.landingTargetY;
    }

    public void setLandingTargetY(double landingTargetY) {
        this.landingTargetY = landingTargetY;
    }

    public double getLandingTargetZ() {
        return this.landingTargetZ;
    }

    public void setLandingTargetZ(double landingTargetZ) {
        this.landingTargetZ = landingTargetZ;
    }

    public double getLandingDirX() {
        return this.landingDirX;
    }

    public void setLandingDirX(double landingDirX) {
        this.landingDirX = landingDirX;
    }

    public double getLandingDirZ() {
        return this.landingDirZ;
    }

    public void setLandingDirZ(double landingDirZ) {
        this.landingDirZ = landingDirZ;
    }

    public int getFlightTicks() {
        return this.flightTicks;
    }

    public void setFlightTicks(int flightTicks) {
        this.flightTicks = flightTicks;
    }

    public int getBoostTicks() {
        return this.boostTicks;
    }

    public void setBoostTicks(int boostTicks) {
        this.boostTicks = boostTicks;
    }

    public int getBoostCooldown() {
        return this.boostCooldown;
    }

    public void setBoostCooldown(int boostCooldown) {
        this.boostCooldown = boostCooldown;
    }

    public boolean isForcedLanding() {
        return this.forcedLanding;
    }

    public void setForcedLanding(boolean forcedLanding) {
        this.forcedLanding = forcedLanding;
    }

    /**
     * Returns the stored stack itself, not a copy, so changing the returned stack changes this
     * state; HorseUseHandler copies it before giving it to a player.
     */
    public ItemStack getElytraStack() {
        return this.elytraStack;
    }

    public void setElytraStack(ItemStack elytraStack) {
        // Null becomes ItemStack.EMPTY so the field stays non-null.
        this.elytraStack = elytraStack == null ? ItemStack.EMPTY : elytraStack;
    }
}
