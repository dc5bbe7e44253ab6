/*
 * Renders frames of a horse and inspects what was drawn, to check how wings appear. The inspection
 * uses the vertices recorded per render type, the horse's render state, the rotations of its model
 * parts, the field of view used, and its culling. frame draws one frame and returns the recorded
 * geometry. texture builds the cutout render type for a wing texture of the mod, so tests can look
 * up which texture received vertices. wearing and wingedArmor equip a horse with armour that
 * carries wings, built the way the mod combines armour and an elytra.
 */
package in2bubble.simplywinged;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import in2bubble.simplywinged.render.HorseWingModel;
import in2bubble.simplywinged.render.IWingRenderState;

import java.util.List;
import java.util.Map;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.SubmitNodeCollector.Vertex;
import net.minecraft.client.renderer.entity.HorseRenderer;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.equine.Horse;
import net.minecraft.world.entity.animal.equine.Variant;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

class WingRenderTest {
    /**
     * Tolerance for comparing vertex heights, which are floats that have passed through pose
     * matrices.
     */
    private static final double EPS = 1e-5;

    private static Map<RenderType, List<Vertex>> frame(Game game) {
        // lastGeometry maps each render type to the vertices the frame sent to it; an absent key
        // means that texture was never drawn.
        game.mc.gameRenderer.render(DeltaTracker.ONE, true);
        return game.mc.gameRenderer.lastGeometry;
    }

    private static RenderType texture(String name) {
        // The map lookups below rely on two render types built from the same texture path
        // comparing equal.
        return RenderTypes.entityCutout(Identifier.fromNamespaceAndPath(In2bubble.MOD_ID, "textures/entity/" + name + ".png"));
    }

    private static Game wearing(ItemStack armor) {
        Game game = new Game();
        game.horse.setBodyArmorItem(armor);
        // One tick runs before any frame so that the armour set here can take effect on the
        // horse's wing state.
        game.tick(1);
        return game;
    }

    private static ItemStack wingedArmor(Item armor) {
        return In2bubble.createWingedArmorOutput(new ItemStack(armor), new ItemStack(Items.ELYTRA));
    }

    private static HorseRenderer renderer(Game game) {
        return (HorseRenderer) game.mc.getEntityRenderDispatcher().getRenderer(game.horse);
    }

    @Test
    void aHorseWithWingsIsDrawnWithTheWingsOfItsCoat() {
        Game game = new Game().riddenWithElytra();
        game.horse.setVariant(Variant.BLACK);

        Map<RenderType, List<Vertex>> drawn = frame(game);

        // A black horse gets only the black wing texture: one render type and no other.
        assertEquals(List.of(texture("horse_wings_black")), List.copyOf(drawn.keySet()));
        // The exact vertex count pins the wing geometry, so adding or removing a cube in the wing
        // model changes it.
        assertEquals(96, drawn.get(texture("horse_wings_black")).size());
        // Opaque white vertex colour means no tint: without winged armour the wings keep the
        // texture's own colours.
        assertTrue(drawn.get(texture("horse_wings_black")).stream().allMatch(vertex -> vertex.color() == 0xFFFFFFFF));
        IWingRenderState state = (IWingRenderState) renderer(game).createRenderState(game.horse, 1.0F);
        assertTrue(state.in2bubble$hasWings() && state.in2bubble$hasPlayerRider());
        assertFalse(state.in2bubble$isFlying() || state.in2bubble$isCinematicLanding());
        assertEquals(0, state.in2bubble$armorWingType());
    }

    @Test
    void wingedArmorTintsAndScalesTheWings() {
        Game gold = wearing(wingedArmor(Items.GOLDEN_HORSE_ARMOR));
        // Golden winged armour gives wing type 2 instead of 0. Its wings are drawn with
        // HorseWingModel.WING_TEXTURE rather than the coat texture, and tinted 0xFFE8CC44.
        assertEquals(2, ((IWingRenderState) renderer(gold).createRenderState(gold.horse, 1.0F)).in2bubble$armorWingType());
        List<Vertex> golden = frame(gold).get(RenderTypes.entityCutout(HorseWingModel.WING_TEXTURE));
        assertTrue(golden.stream().allMatch(vertex -> vertex.color() == 0xFFE8CC44));

        List<Vertex> iron = frame(wearing(wingedArmor(Items.IRON_HORSE_ARMOR))).get(RenderTypes.entityCutout(HorseWingModel.WING_TEXTURE));
        assertTrue(iron.stream().allMatch(vertex -> vertex.color() == 0xFFD0D0D8));
        // Gold wings are 5% taller than iron ones: if the iron wings span h vertically, the gold
        // ones must span 1.05 h within EPS.
        assertEquals(1.05 * span(iron), span(golden), EPS);
    }

    /**
     * Vertical extent, highest y minus lowest y; orElseThrow fails the test on an empty vertex
     * list.
     */
    private static double span(List<Vertex> vertices) {
        double min = vertices.stream().mapToDouble(Vertex::y).min().orElseThrow();
        return vertices.stream().mapToDouble(Vertex::y).max().orElseThrow() - min;
    }

    @Test
    void noWingsAreDrawnWithoutWings() {
        Game game = new Game();
        game.player.startRiding(game.horse);
        game.tick(1);

        // An empty map means no render type received any vertices during the frame.
        assertTrue(frame(game).isEmpty());
    }

    @Test
    void foldedFlappingAndLandingWingsDiffer() {
        Game game = new Game().riddenWithElytra();
        List<Vertex> folded = frame(game).get(texture("horse_wings_white"));
        // Each state is added without clearing the one before, so the landing pose is drawn with
        // flying still set.
        game.flying.in2bubble$setFlying(true);
        List<Vertex> flapping = frame(game).get(texture("horse_wings_white"));
        game.flying.in2bubble$setCinematicLanding(true);
        List<Vertex> landing = frame(game).get(texture("horse_wings_white"));

        assertNotEquals(folded, flapping);
        assertNotEquals(flapping, landing);
        assertNotEquals(folded, landing);
    }

    @Test
    void eachHorseKeepsItsOwnWingPoseInTheBatchedDraw() {
        Game game = new Game().riddenWithElytra().takeOff(3);
        List<Vertex> alone = frame(game).get(texture("horse_wings_white"));
        Horse folded = new Horse(EntityType.HORSE, game.level);
        folded.setPos(6, game.level.groundHeight, 0);
        ((IFlyingHorse) folded).in2bubble$setHasWings(true);
        game.level.addFreshEntity(folded);

        // The second winged horse never takes off, so it stays folded while the first horse flies.
        List<Vertex> both = frame(game).get(texture("horse_wings_white"));

        // Twice as many vertices means the second horse adds a full set. The first part must equal
        // the lone frame exactly, so the folded pose does not leak into the flying horse's
        // vertices in the shared draw.
        assertEquals(2 * alone.size(), both.size());
        assertEquals(alone, both.subList(0, alone.size()));
    }

    @Test
    void theHorseTucksItsLegsInFlightAndHoldsThemForwardToLand() {
        Game game = new Game().riddenWithElytra();
        ModelPart root = renderer(game).getModel().root();
        frame(game);
        // On the ground, the front legs and the head keep an x rotation of exactly zero.
        assertEquals(0, root.getChild("right_front_leg").xRot);
        assertEquals(0, root.getChild("head_parts").xRot);

        game.flying.in2bubble$setFlying(true);
        frame(game);
        // In flight the front legs turn by 0.54 to 0.76 radians and the hind legs by the opposite
        // sign. The head tips slightly negative, and the body's roll stays within 0.02 of zero.
        assertBetween(0.54, 0.76, root.getChild("right_front_leg").xRot);
        assertBetween(0.54, 0.76, root.getChild("left_front_leg").xRot);
        assertBetween(-0.66, -0.44, root.getChild("right_hind_leg").xRot);
        assertBetween(-0.19, -0.11, root.getChild("head_parts").xRot);
        assertBetween(-0.02, 0.02, root.getChild("body").zRot);

        game.flying.in2bubble$setCinematicLanding(true);
        frame(game);
        // Landing keeps the same signs as flight but brings the legs closer to zero: front legs
        // 0.16 to 0.24, hind legs -0.19 to -0.11.
        assertBetween(0.16, 0.24, root.getChild("left_front_leg").xRot);
        assertBetween(-0.19, -0.11, root.getChild("left_hind_leg").xRot);
    }

    private static void assertBetween(double min, double max, float value) {
        // The failure message prints the value and the allowed range, so a pose change shows how
        // far off it is.
        assertTrue(value >= min && value <= max, value + " not in [" + min + ", " + max + "]");
    }

    @Test
    void ridingAWingedHorseWidensTheFieldOfViewForTheFrameOnly() {
        Game game = new Game().riddenWithElytra();
        frame(game);
        assertEquals(110, game.mc.gameRenderer.lastFov);
        // The frame used 110 while the setting stays 70, so the wider view applies to the frame
        // and is never written into the option.
        assertEquals(70, game.mc.options.fov().get());

        game.mc.options.fov().set(120);
        frame(game);
        // With the setting at 120 the frame used 120, not 110, so a setting already wider than 110
        // is not narrowed.
        assertEquals(120, game.mc.gameRenderer.lastFov);
        assertEquals(120, game.mc.options.fov().get());

        frame(new Game());
        // A frame with no winged horse uses the plain value of 70 again.
        assertEquals(70, game.mc.gameRenderer.lastFov);
    }

    @Test
    void wingsWidenTheCullingBox() {
        Game game = new Game();
        HorseRenderer renderer = renderer(game);
        // Thin views 1.5 blocks beside the horse and half a block above it.
        AABB beside = new AABB(2.2, 64, -0.1, 2.3, 65, 0.1);
        AABB above = new AABB(-0.1, 66.1, -0.1, 0.1, 66.2, 0.1);
        // Without wings neither thin view touches the horse's box, so the horse is culled from
        // both.
        assertFalse(renderer.shouldRender(game.horse, beside) || renderer.shouldRender(game.horse, above));

        // Right-clicking the horse with an elytra gives it wings, which must widen its box enough
        // to reach both views.
        game.rightClick(new ItemStack(Items.ELYTRA));

        assertTrue(renderer.shouldRender(game.horse, beside) && renderer.shouldRender(game.horse, above));
    }
}
