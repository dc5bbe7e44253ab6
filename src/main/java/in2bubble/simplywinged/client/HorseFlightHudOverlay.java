/*
 * Draws a flight HUD above the hotbar for a player riding a winged horse, and is registered as a
 * GUI layer callback. renderOverlay hands each frame to one shared instance, whose dispatcher
 * reads the horse's flight, landing, boost and fuel state through IFlyingHorse and In2bubble. It
 * then picks one of five draw methods: forced landing first, otherwise full or compact according
 * to In2bubbleClient.hudFull, and ground or flight by whether the horse is flying or landing.
 * Every panel is centred on the screen midpoint with its bottom edge 76 scaled pixels above the
 * screen bottom. Nothing is cached between frames; every value is read live on each call.
 */
package in2bubble.simplywinged.client;

import in2bubble.simplywinged.IFlyingHorse;
import in2bubble.simplywinged.In2bubble;
import in2bubble.simplywinged.In2bubbleClient;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.animal.equine.Horse;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

/**
 * Client-side HUD renderer for horse flight.
 * <p>
 * Renders an overlay above the hotbar with flight status, velocity,
 * durability, nitro (boost) fuel, and press hints. Two modes:
 * <ul>
 *   <li><b>Full HUD</b> - panel with flight info, durability/nitro bars, hints</li>
 *   <li><b>Compact HUD</b> - compact status bar with small progress bars</li>
 * </ul>
 * Toggle with {@code /sw hud}.
 * <p>
 * Registered as a GUI layer via {@link In2bubbleClient.ModEvents#onRegisterGuiLayers}.
 */
public class HorseFlightHudOverlay {

    /**
     * One shared instance with no fields, so renderOverlay can stay static and be passed as a
     * method reference while the drawing code stays instance methods.
     */
    private static final HorseFlightHudOverlay INSTANCE = new HorseFlightHudOverlay();

    /** Render callback for the registered GUI layer. */
    public static void renderOverlay(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        INSTANCE.in2bubble$renderFlightStatus(graphics, deltaTracker);
    }

    /**
     * Each early return skips drawing for the frame: no player, not riding a Horse, or the horse
     * has no wings. The cast relies on Horse instances implementing IFlyingHorse, or it would
     * throw ClassCastException.
     */
    private void in2bubble$renderFlightStatus(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;

        if (!(mc.player.getVehicle() instanceof Horse horse)) return;

        IFlyingHorse fh = (IFlyingHorse) horse;
        if (!fh.in2bubble$hasWings()) return;

        // GUI-scaled sizes, so all offsets below are in scaled pixels; for a scaled width of 427,
        // cx is 213 after integer division.
        int sw = mc.getWindow().getGuiScaledWidth();
        int sh = mc.getWindow().getGuiScaledHeight();
        int cx = sw / 2;

        boolean flying = fh.in2bubble$isFlying();
        boolean landing = fh.in2bubble$isCinematicLanding();
        boolean forcedLanding = fh.in2bubble$isForcedLanding();
        boolean usable = In2bubble.isElytraUsable(horse);
        boolean boosting = fh.in2bubble$getBoostTicks() > 0;
        // The cooldown value is read as fuel that fills up: it counts as full at BOOST_COOLDOWN
        // and as ready from 200, which is also the size of one hint square in the full HUD.
        int nitroFuel = fh.in2bubble$getBoostCooldown();
        boolean nitroFull = nitroFuel >= In2bubble.BOOST_COOLDOWN;
        boolean nitroReady = nitroFuel >= 200;

        // ---- FORCED LANDING ----
        if (forcedLanding) {
            // Forced landing is checked before the mode switch, so it replaces both the full and
            // compact panels and both ground and flight layouts.
            in2bubble$drawForcedLandingHud(graphics, mc, cx, sh);
            return;
        }

        // ---- Full HUD ----
        if (In2bubbleClient.hudFull) {
            // A cinematic landing counts as airborne, so the flight panel stays up until both
            // flags clear.
            if (!flying && !landing) {
                in2bubble$drawFullGroundHud(graphics, mc, horse, fh, cx, sh, usable);
            } else {
                in2bubble$drawFullFlightHud(graphics, mc, horse, fh, cx, sh,
                        flying, landing, boosting, nitroFuel, nitroFull, nitroReady);
            }
        } else {
            // ---- Compact HUD ----
            if (!flying && !landing) {
                in2bubble$drawCompactGroundHud(graphics, mc, horse, fh, cx, sh, usable);
            } else {
                in2bubble$drawCompactFlightHud(graphics, mc, horse, fh, cx, sh,
                        flying, landing, boosting, nitroFuel, nitroFull, nitroReady);
            }
        }
    }

    // =========================================================================
    // Full HUD - Flight/landing (with durability and nitro bars)
    // =========================================================================

    private void in2bubble$drawFullFlightHud(GuiGraphicsExtractor g, Minecraft mc, Horse horse, IFlyingHorse fh,
                                              int cx, int sh, boolean flying, boolean landing,
                                              boolean boosting, int nitroFuel,
                                              boolean nitroFull, boolean nitroReady) {
        int panelW = 150;
        int panelH = 44;
        int pad = 4;
        int contentW = panelW - pad * 2;
        // With cx 213 and a scaled height of 240, the panel spans x 138 to 288 and y 120 to 164.
        int px = cx - panelW / 2;
        int py = sh - 76 - panelH;

        // Priority is boosting, then landing, then flying; the status text below uses the same
        // order so the accent strip and label always agree.
        int accent = boosting ? 0xFFFF7711 : (landing ? 0xFFFFCC44 : 0xFF22BBFF);

        // Background first, then a one-pixel accent strip along the top and a one-pixel dark line
        // along the bottom drawn over it.
        g.fill(px, py, px + panelW, py + panelH, 0xBB080816);
        g.fill(px, py, px + panelW, py + 1, accent);
        g.fill(px, py + panelH - 1, px + panelW, py + panelH, 0x44000000);

        int y = py + 3;

        // Flight status + speed/altitude
        Vec3 vel = horse.getDeltaMovement();
        // Horizontal speed only; delta movement is per tick, and multiplying by 20 ticks per
        // second gives blocks per second, so x 0.6 and z 0.8 per tick shows 20 b/s. Vertical
        // motion is ignored.
        double spd = Math.sqrt(vel.x * vel.x + vel.z * vel.z) * 20;
        String status;
        int stColor;
        if (boosting) { status = "\u26A1 BOOST"; stColor = 0xFFFF8811; }
        else if (landing) { status = "\u2193 Landing"; stColor = 0xFFFFCC44; }
        else { status = "\u2708 Flying"; stColor = 0xFF55DDFF; }
        g.text(mc.font, Component.literal(status), px + pad, y, stColor, true);

        // Speed is rounded by the format, while Y is truncated toward zero by the int cast. The
        // text is right-aligned by subtracting its measured width from the inner right edge.
        String info = String.format("%.0f b/s Y:%d", spd, (int) horse.getY());
        int infoW = mc.font.width(info);
        // Above 25 b/s the text turns yellow unless a boost colour already applies.
        int infoColor = boosting ? 0xFFFF9922 : (spd > 25 ? 0xFFFFDD44 : 0xFF778899);
        g.text(mc.font, Component.literal(info), px + panelW - pad - infoW, y, infoColor, true);

        y += 11;

        // Durability bar (always shown)
        float dur = in2bubble$getDurabilityRatio(horse, fh);
        // Truncates rather than rounds, so a ratio of 0.999 shows 99%.
        int durPct = (int)(dur * 100);
        g.text(mc.font, Component.literal("W"), px + pad, y, 0xFF556677, true);
        int wLabelEnd = px + pad + mc.font.width("W") + 2;
        String dPct = durPct + "%";
        int dPctW = mc.font.width(dPct);
        int dPctColor = dur > 0.3f ? 0xFF667788 : 0xFFFF5544;
        g.text(mc.font, Component.literal(dPct), px + panelW - pad - dPctW, y, dPctColor, true);

        int eBarX = wLabelEnd;
        // The bar runs from two pixels after the label to two pixels before the percentage text,
        // so a wider percentage such as 100% makes the bar narrower.
        int eBarW = panelW - pad - dPctW - 2 - (wLabelEnd - px);
        int eBarY = y + 3;
        int eBarH = 2;
        g.fill(eBarX, eBarY, eBarX + eBarW, eBarY + eBarH, 0xFF121222);
        // Clamped at zero so a negative ratio draws no fill instead of a reversed one.
        int eFill = Math.max(0, (int)(eBarW * dur));
        if (eFill > 0) {
            // Above 60% green, above 30% yellow, otherwise red; the 30% cut matches the percentage
            // text turning red.
            int ec = dur > 0.6f ? 0xFF22BB44 : (dur > 0.3f ? 0xFFBBBB22 : 0xFFBB2222);
            g.fill(eBarX, eBarY, eBarX + eFill, eBarY + eBarH, ec);
        }

        y += 10;

        // Nitro / boost bar
        int nPct;
        if (boosting) {
            // While boosting the bar shows remaining boost ticks as a share of BOOST_DURATION and
            // drains; otherwise it shows fuel as a share of BOOST_COOLDOWN and fills.
            nPct = (int)(fh.in2bubble$getBoostTicks() / (float) In2bubble.BOOST_DURATION * 100);
        } else {
            nPct = (int)(nitroFuel / (float) In2bubble.BOOST_COOLDOWN * 100);
        }
        int nLabelColor = boosting ? 0xFFFF8811 : (nitroFull ? 0xFF44FFFF : 0xFF4466AA);
        g.text(mc.font, Component.literal("N"), px + pad, y, nLabelColor, true);
        int nLabelEnd = px + pad + mc.font.width("N") + 2;
        String nPctStr = nPct + "%";
        int nPctW = mc.font.width(nPctStr);
        int nPctColor = boosting ? 0xFFFF9922 : (nitroFull ? 0xFF44FFFF : 0xFF4466AA);
        g.text(mc.font, Component.literal(nPctStr), px + panelW - pad - nPctW, y, nPctColor, true);

        int nBarX = nLabelEnd;
        int nBarW = panelW - pad - nPctW - 2 - (nLabelEnd - px);
        int nBarY = y + 1;
        int nBarH = 4;

        int border = boosting ? 0xFFCC6600 : (nitroFull ? 0xFF22AACC : 0xFF181830);
        // The frame is a rectangle one pixel larger on every side, then the dark inner fill covers
        // its middle, leaving a one-pixel border.
        g.fill(nBarX - 1, nBarY - 1, nBarX + nBarW + 1, nBarY + nBarH + 1, border);
        g.fill(nBarX, nBarY, nBarX + nBarW, nBarY + nBarH, 0xFF080816);

        if (boosting) {
            float r = fh.in2bubble$getBoostTicks() / (float) In2bubble.BOOST_DURATION;
            int f = Math.max(0, (int)(nBarW * r));
            if (f > 0) {
                g.fill(nBarX, nBarY, nBarX + f, nBarY + nBarH, 0xFFFF7711);
                // A brighter one-pixel leading edge marks the end of the fill, only when the fill
                // is wider than one pixel.
                if (f > 1) g.fill(nBarX + f - 1, nBarY, nBarX + f, nBarY + nBarH, 0xFFFFBB44);
            }
        } else {
            float r = nitroFuel / (float) In2bubble.BOOST_COOLDOWN;
            int f = Math.max(0, (int)(nBarW * r));
            if (f > 0) {
                int fc;
                if (r >= 1f) {
                    // At full fuel the fill alternates between two colours every 500 ms of
                    // wall-clock time, so the blink rate does not depend on tick or frame rate.
                    long t = System.currentTimeMillis();
                    fc = (t / 500) % 2 == 0 ? 0xFF44FFFF : 0xFF22DDEE;
                } else if (r > 0.75f) { fc = 0xFF22CCEE; }
                else if (r > 0.5f) { fc = 0xFF2299CC; }
                else if (r > 0.25f) { fc = 0xFF2266AA; }
                else { fc = 0xFF224488; }
                g.fill(nBarX, nBarY, nBarX + f, nBarY + nBarH, fc);
                // The leading-edge highlight is drawn only while filling, not once the bar is
                // full.
                if (r < 1f && f > 1) {
                    g.fill(nBarX + f - 1, nBarY, nBarX + f, nBarY + nBarH, 0xFF66CCFF);
                }
            }
        }

        // Segment markers
        for (int i = 1; i <= 3; i++) {
            // Three marks at the quarter points; each lights once the current ratio reaches its
            // threshold, so a ratio of 0.6 lights the first two and leaves the third dim.
            int mx = nBarX + (int)(nBarW * i / 4f);
            float thr = i / 4f;
            float rm = boosting ? fh.in2bubble$getBoostTicks() / (float) In2bubble.BOOST_DURATION : nitroFuel / (float) In2bubble.BOOST_COOLDOWN;
            g.fill(mx, nBarY, mx + 1, nBarY + nBarH, rm >= thr ? 0x88FFFFFF : 0x22FFFFFF);
        }

        y += 12;

        // Controls hint
        String hint;
        int hColor;
        if (boosting) { hint = "\u26A1 Boost Active!"; hColor = 0xFFFF9922; }
        else if (landing) { hint = "\u2193 Auto-Landing..."; hColor = 0xFFBBAA44; }
        else if (nitroReady) {
            // seg counts whole 200-unit steps of fuel; with 450 fuel seg is 2, giving two filled
            // and two empty squares. This branch runs only when nitroReady holds, so seg is at
            // least 1.
            int seg = nitroFuel / 200;
            hint = "[SPACE] Nitro " + "\u25A0".repeat(seg) + "\u25A1".repeat(4 - seg);
            hColor = nitroFull ? 0xFF44FFFF : 0xFF55AACC;
        } else { hint = "[W] Fly"; hColor = 0xFF334455; }
        int hintW = mc.font.width(hint);
        // Centred on the screen midpoint, which is also the panel centre because the panel is
        // placed symmetrically around cx.
        g.text(mc.font, Component.literal(hint), cx - hintW / 2, y, hColor, true);
    }

    // =========================================================================
    // Full HUD - Ground (with durability percentage)
    // =========================================================================

    private void in2bubble$drawFullGroundHud(GuiGraphicsExtractor g, Minecraft mc, Horse horse, IFlyingHorse fh,
                                              int cx, int sh, boolean usable) {
        int panelW = 150;
        int pad = 4;
        int panelH = 22;
        int px = cx - panelW / 2;
        // Half the height of the flight panel but the same bottom anchor, so both panels share one
        // bottom edge.
        int py = sh - 76 - panelH;

        int accent = usable ? 0xFF44DD44 : 0xFFDD3333;
        g.fill(px, py, px + panelW, py + panelH, 0xBB080816);
        g.fill(px, py, px + panelW, py + 1, accent);

        int y = py + 4;
        // When usable the row holds status on the left, the jump key centred and durability on the
        // right; otherwise it shows a repair warning with the percentage always in red.
        if (usable) {
            String left = "\u2708 Ready";
            g.text(mc.font, Component.literal(left), px + pad, y, 0xFF44DD44, true);
            float dur = in2bubble$getDurabilityRatio(horse, fh);
            String pct = (int)(dur * 100) + "%";
            int pctW = mc.font.width(pct);
            int pctC = dur > 0.3f ? 0xFF88AA88 : 0xFFFF5544;
            g.text(mc.font, Component.literal(pct), px + panelW - pad - pctW, y, pctC, true);

            String mid = "[SPACE]";
            int midW = mc.font.width(mid);
            g.text(mc.font, Component.literal(mid), cx - midW / 2, y, 0xFF556677, true);
        } else {
            g.text(mc.font, Component.literal("\u26A0 Repair Elytra"), px + pad, y, 0xFFFF5544, true);
            float dur = in2bubble$getDurabilityRatio(horse, fh);
            String pct = (int)(dur * 100) + "%";
            int pctW = mc.font.width(pct);
            g.text(mc.font, Component.literal(pct), px + panelW - pad - pctW, y, 0xFFBB2222, true);
        }
    }

    // =========================================================================
    // Compact HUD
    // =========================================================================

    private void in2bubble$drawCompactFlightHud(GuiGraphicsExtractor g, Minecraft mc, Horse horse, IFlyingHorse fh,
                                                 int cx, int sh, boolean flying, boolean landing,
                                                 boolean boosting, int nitroFuel,
                                                 boolean nitroFull, boolean nitroReady) {
        int barW = 110;
        int barH = 13;
        int px = cx - barW / 2;
        // The compact bar uses the same bottom anchor as the full panels, so switching modes keeps
        // the bottom edge in place.
        int py = sh - 76 - barH;

        int accent = boosting ? 0xFFFF7711 : (landing ? 0xFFFFCC44 : 0xFF22BBFF);
        g.fill(px, py, px + barW, py + barH, 0xBB080816);
        g.fill(px, py, px + barW, py + 1, accent);

        String icon;
        int ic;
        if (boosting) { icon = "\u26A1"; ic = 0xFFFF8811; }
        else if (landing) { icon = "\u2193"; ic = 0xFFFFCC44; }
        else { icon = "\u2708"; ic = 0xFF55DDFF; }
        g.text(mc.font, Component.literal(icon), px + 2, py + 3, ic, true);

        // Bars start two pixels after the measured icon width.
        int after = px + 2 + mc.font.width(icon) + 2;

        float dur = in2bubble$getDurabilityRatio(horse, fh);
        float nitroR;
        if (boosting) {
            nitroR = fh.in2bubble$getBoostTicks() / (float) In2bubble.BOOST_DURATION;
        } else {
            nitroR = nitroFuel / (float) In2bubble.BOOST_COOLDOWN;
        }

        // After a three-pixel right margin the width is split: durability gets half minus one,
        // nitro the rest minus a two-pixel gap. With an icon width of 8, after minus px is 12,
        // totalW is 95, eW is 46 and nW is 47.
        int totalW = barW - (after - px) - 3;
        int eW = totalW / 2 - 1;
        int nW = totalW - eW - 2;
        int bY = py + 4;
        int bH = 4;

        g.fill(after, bY, after + eW, bY + bH, 0xFF121222);
        int ef = Math.max(0, (int)(eW * dur));
        if (ef > 0) {
            int ec = dur > 0.6f ? 0xFF22BB44 : (dur > 0.3f ? 0xFFBBBB22 : 0xFFBB2222);
            g.fill(after, bY, after + ef, bY + bH, ec);
        }

        int nX = after + eW + 2;
        int nb = boosting ? 0xFFCC6600 : (nitroFull ? 0xFF22AACC : 0xFF181830);
        // Same one-pixel border technique as the full nitro bar, drawn inside the two-pixel gap
        // between the bars.
        g.fill(nX - 1, bY - 1, nX + nW + 1, bY + bH + 1, nb);
        g.fill(nX, bY, nX + nW, bY + bH, 0xFF080816);
        int nf = Math.max(0, (int)(nW * nitroR));
        if (nf > 0) {
            int nc;
            // The compact bar uses only three fill colours: boost, blinking full, and one filling
            // colour.
            if (boosting) nc = 0xFFFF7711;
            else if (nitroR >= 1f) { long t = System.currentTimeMillis(); nc = (t / 500) % 2 == 0 ? 0xFF44FFFF : 0xFF22DDEE; }
            else nc = 0xFF2299CC;
            g.fill(nX, bY, nX + nf, bY + bH, nc);
        }
    }

    /**
     * Compact ground mode shows only a centred status label, with no durability figure.
     */
    private void in2bubble$drawCompactGroundHud(GuiGraphicsExtractor g, Minecraft mc, Horse horse, IFlyingHorse fh,
                                                 int cx, int sh, boolean usable) {
        int barW = 110;
        int barH = 11;
        int px = cx - barW / 2;
        int py = sh - 76 - barH;

        int accent = usable ? 0xFF44DD44 : 0xFFDD3333;
        g.fill(px, py, px + barW, py + barH, 0xBB080816);
        g.fill(px, py, px + barW, py + 1, accent);

        String label = usable ? "\u2708 Ready" : "\u26A0 Repair";
        int lc = usable ? 0xFF44DD44 : 0xFFFF5544;
        int lW = mc.font.width(label);
        g.text(mc.font, Component.literal(label), cx - lW / 2, py + 2, lc, true);
    }

    // =========================================================================
    // Forced landing HUD (same for both modes)
    // =========================================================================

    private void in2bubble$drawForcedLandingHud(GuiGraphicsExtractor g, Minecraft mc, int cx, int sh) {
        // Shown the same in both HUD modes; the accent strip flashes between two reds every 400 ms
        // of wall-clock time, faster than the nitro blink.
        int panelW = 150;
        int panelH = 22;
        int px = cx - panelW / 2;
        int py = sh - 76 - panelH;

        g.fill(px, py, px + panelW, py + panelH, 0xBB200008);
        long t = System.currentTimeMillis();
        int accent = (t / 400) % 2 == 0 ? 0xFFFF2222 : 0xFFCC0000;
        g.fill(px, py, px + panelW, py + 1, accent);

        String warn = "\u26A0 WING BROKEN";
        int warnW = mc.font.width(warn);
        g.text(mc.font, Component.literal(warn), cx - warnW / 2, py + 3, 0xFFFF4444, true);
        String sub = "\u2193 Emergency Landing...";
        int subW = mc.font.width(sub);
        g.text(mc.font, Component.literal(sub), cx - subW / 2, py + 12, 0xFFFFAA44, true);
    }

    // =========================================================================
    // Durability ratio helper
    // =========================================================================

    private float in2bubble$getDurabilityRatio(Horse horse, IFlyingHorse fh) {
        // Lookup order is a winged armor piece in the body slot, then a plain elytra there, then
        // the elytra stack stored on the horse; with none of these the ratio is 0. A non-positive
        // max damage means the item is not damageable, so it counts as full and avoids dividing by
        // zero; otherwise a max of 400 with 100 damage gives 0.75.
        ItemStack bodyArmor = horse.getBodyArmorItem();
        if (bodyArmor != null && !bodyArmor.isEmpty() && In2bubble.isWingedArmor(bodyArmor)) {
            // Called on the armor stack before its damage is read, so the ratio reflects the stack
            // after that call; it runs every time this helper does.
            In2bubble.syncWingedElytraAfterRepair(bodyArmor);
            int maxDmg = bodyArmor.getMaxDamage();
            if (maxDmg <= 0) return 1.0f;
            return 1.0f - (float) bodyArmor.getDamageValue() / maxDmg;
        }
        if (bodyArmor != null && !bodyArmor.isEmpty() && bodyArmor.is(Items.ELYTRA)) {
            int maxDmg = bodyArmor.getMaxDamage();
            if (maxDmg <= 0) return 1.0f;
            return 1.0f - (float) bodyArmor.getDamageValue() / maxDmg;
        }
        ItemStack elytra = fh.in2bubble$getElytraStack();
        if (elytra == null || elytra.isEmpty()) return 0.0f;
        int maxDmg = elytra.getMaxDamage();
        if (maxDmg <= 0) return 1.0f;
        return 1.0f - (float) elytra.getDamageValue() / maxDmg;
    }
}
