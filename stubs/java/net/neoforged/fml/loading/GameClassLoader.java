// Stand-in for the mod launcher's transforming class loader: defines game, host and mod classes
// itself (child first) after the Mixin runtime has applied the mods' mixins to their bytes.
package net.neoforged.fml.loading;

import java.io.IOException;

import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

final class GameClassLoader extends ClassLoader {
    static {
        registerAsParallelCapable();
    }

    private final IMixinTransformer transformer;

    GameClassLoader(ClassLoader parent, IMixinTransformer transformer) {
        super("game", parent);
        this.transformer = transformer;
    }

    // The loader's own package stays with the parent, with the JDK, Mixin, ASM, the event bus and
    // the test engine.
    private static boolean isGameClass(String name) {
        return name.startsWith("net.minecraft.") || name.startsWith("com.mojang.") || name.startsWith("in2bubble.")
                || name.startsWith("net.neoforged.neoforge.")
                || name.startsWith("net.neoforged.fml.") && !name.startsWith("net.neoforged.fml.loading.");
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (!isGameClass(name)) return super.loadClass(name, resolve);
        synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            if (loaded == null) {
                byte[] bytes;
                try {
                    bytes = MixinService.readClass(name);
                } catch (IOException e) {
                    throw new ClassNotFoundException(name, e);
                }
                if (bytes == null) throw new ClassNotFoundException(name);
                bytes = transformer.transformClassBytes(name, name, bytes);
                loaded = defineClass(name, bytes, 0, bytes.length);
            }
            if (resolve) resolveClass(loaded);
            return loaded;
        }
    }
}
