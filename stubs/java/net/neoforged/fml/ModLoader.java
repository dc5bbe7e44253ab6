// Stand-in for NeoForge's ModLoader: finds the @Mod class of a mod id, constructs it with its mod
// event bus and fires the registration events the host fires at start-up.
package net.neoforged.fml;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.ClientCommandHandler;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

public final class ModLoader {
    private ModLoader() {}

    public static void load(String modId) throws Exception {
        IEventBus modBus = BusBuilder.builder().build();
        // Needs a public constructor taking just the bus; NeoForge also accepts ones taking the
        // mod container or Dist.
        findModClass(modId).getConstructor(IEventBus.class).newInstance(modBus);
        // Only attachment types get a RegisterEvent here; NeoForge fires one for every registry.
        modBus.post(new RegisterEvent(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, NeoForgeRegistries.ATTACHMENT_TYPES));
        modBus.post(new RegisterPayloadHandlersEvent());
        if (FMLEnvironment.getDist().isClient()) {
            Minecraft mc = Minecraft.getInstance();
            modBus.post(new EntityRenderersEvent.RegisterLayerDefinitions(mc.getEntityModels().layers));
            modBus.post(new RegisterGuiLayersEvent(mc.gui.layers));
            NeoForge.EVENT_BUS.post(new RegisterClientCommandsEvent(ClientCommandHandler.getDispatcher()));
        }
    }

    // Scans the classes beside the mod's metadata for @Mod(modId), reading their bytes only.
    private static Class<?> findModClass(String modId) throws Exception {
        ClassLoader loader = ModLoader.class.getClassLoader();
        Path root = Path.of(loader.getResource("META-INF/neoforge.mods.toml").toURI()).getParent().getParent();
        String modDescriptor = Type.getDescriptor(Mod.class);
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(path -> path.toString().endsWith(".class"))::iterator) {
                ClassNode node = new ClassNode();
                new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE);
                if (node.visibleAnnotations == null) continue;
                for (AnnotationNode annotation : node.visibleAnnotations) {
                    if (annotation.desc.equals(modDescriptor) && annotation.values.contains(modId)) {
                        return Class.forName(node.name.replace('/', '.'), true, loader);
                    }
                }
            }
        }
        throw new ClassNotFoundException("No @Mod(\"" + modId + "\") class in " + root);
    }
}
