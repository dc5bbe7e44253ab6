package in2bubble.simplywinged.mixin.client;

import in2bubble.simplywinged.IFlyingHorse;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.equine.Horse;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * While riding a horse with wings, raises the FOV to at least 110 for the
 * duration of each frame and restores the player's setting afterwards.
 */
@Mixin(GameRenderer.class)
public class HorseFovMixin {

    /**
     * A value of 0 means nothing is saved, so the restore step does nothing.
     */
    @Unique
    private int in2bubble$savedFov = 0;

    @Inject(method = "render", at = @At("HEAD"))
    private void in2bubble$boostFovBefore(DeltaTracker deltaTracker, boolean renderLevel, CallbackInfo ci) {
        Minecraft mc = Minecraft.getInstance();
        // This early return also skips saving, so the restore hook has nothing to undo.
        if (mc.player == null) return;

        Entity vehicle = mc.player.getVehicle();
        if (!(vehicle instanceof Horse horse)) return;

        IFlyingHorse fh = (IFlyingHorse) horse;
        if (!fh.in2bubble$hasWings()) return;

        // Widen FOV so the wings have room to spread on screen
        int currentFov = mc.options.fov().get();
        // Only a lower FOV is raised. A setting of 110 or more is left alone and not saved.
        if (currentFov < 110) {
            in2bubble$savedFov = currentFov;
            mc.options.fov().set(110);
        }
    }

    @Inject(method = "render", at = @At("RETURN"))
    private void in2bubble$restoreFovAfter(DeltaTracker deltaTracker, boolean renderLevel, CallbackInfo ci) {
        // Puts the player's value back after every frame, so the boost never outlasts a single
        // render call.
        if (in2bubble$savedFov > 0) {
            Minecraft.getInstance().options.fov().set(in2bubble$savedFov);
            in2bubble$savedFov = 0;
        }
    }
}
