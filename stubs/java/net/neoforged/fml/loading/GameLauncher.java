// Stand-in for the mod launcher: boots Mixin with the configs the mods' neoforge.mods.toml names,
// makes the game class loader and has the host load the mods through it. Runs a main class (the
// example) or a test session in that loader.
package net.neoforged.fml.loading;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public final class GameLauncher {
    private static ClassLoader gameLoader;

    private GameLauncher() {}

    public static synchronized ClassLoader boot() throws Exception {
        if (gameLoader != null) return gameLoader;
        String toml;
        try (InputStream in = GameLauncher.class.getClassLoader().getResourceAsStream("META-INF/neoforge.mods.toml")) {
            if (in == null) throw new IOException("No META-INF/neoforge.mods.toml on the class path");
            toml = new String(in.readAllBytes());
        }
        MixinBootstrap.init();
        Matcher config = Pattern.compile("(?m)^\\s*config\\s*=\\s*\"([^\"]+)\"").matcher(toml);
        while (config.find()) Mixins.addConfiguration(config.group(1));
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        // Mixins are only applied from the DEFAULT phase on; a launcher moves there before the game
        // starts.
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);

        MixinService service = (MixinService) org.spongepowered.asm.service.MixinService.getService();
        ClassLoader loader = new GameClassLoader(GameLauncher.class.getClassLoader(), service.createTransformer());
        MixinService.gameLoader = loader;
        Matcher modId = Pattern.compile("(?m)^\\s*modId\\s*=\\s*\"([^\"]+)\"").matcher(toml);
        while (modId.find()) {
            Class.forName("net.neoforged.fml.ModLoader", true, loader).getMethod("load", String.class).invoke(null, modId.group(1));
        }
        gameLoader = loader;
        return loader;
    }

    // Usage: GameLauncher <main class> [args...]
    public static void main(String[] args) throws Exception {
        ClassLoader loader = boot();
        Thread.currentThread().setContextClassLoader(loader);
        Class.forName(args[0], true, loader).getMethod("main", String[].class)
                .invoke(null, (Object) Arrays.copyOfRange(args, 1, args.length));
    }

    // Tests are loaded through the context class loader, so they see the game as the mods do.
    public static class TestSession implements LauncherSessionListener {
        @Override
        public void launcherSessionOpened(LauncherSession session) {
            try {
                Thread.currentThread().setContextClassLoader(boot());
            } catch (Exception e) {
                throw new IllegalStateException("The game did not load", e);
            }
        }
    }
}
