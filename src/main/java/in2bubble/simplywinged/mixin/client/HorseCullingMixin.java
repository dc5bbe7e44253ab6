package in2bubble.simplywinged.mixin.client;

import in2bubble.simplywinged.IFlyingHorse;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.equine.Horse;
import net.minecraft.world.phys.AABB;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Expands the bounding box used for frustum culling when the horse has wings,
 * so the wings are not culled together with the body.
 */
@Mixin(EntityRenderer.class)
public class HorseCullingMixin {

    /**
     * Runs after vanilla computes the box; cancellable is required so setReturnValue can replace
     * it.
     */
    @Inject(method = "getBoundingBoxForCulling", at = @At("RETURN"), cancellable = true)
    private void in2bubble$expandCullingForWingedHorse(Entity entity, CallbackInfoReturnable<AABB> cir) {
        if (!(entity instanceof Horse horse)) return;

        // This cast only works because another mixin adds IFlyingHorse to Horse.
        IFlyingHorse fh = (IFlyingHorse) horse;
        if (!fh.in2bubble$hasWings()) return;

        // Expand horizontally to cover the wingspan and slightly taller for wing spread.
        AABB box = cir.getReturnValue();
        // inflate grows each side, so a 1.4-wide box becomes 5.4 wide and 2 taller.
        cir.setReturnValue(box.inflate(2.0, 1.0, 2.0));
    }
}
