// Stand-in for NeoForge's FMLEnvironment: the stand-in runs the integrated client (client and
// server in one process).
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public final class FMLEnvironment {
    private FMLEnvironment() {}

    public static Dist getDist() {
        return Dist.CLIENT;
    }
}
