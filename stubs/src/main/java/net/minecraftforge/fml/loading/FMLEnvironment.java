// Stand-in for Forge's FMLEnvironment: the running side, set by the loader (no production flag etc.).
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    /** CLIENT when a client runs in this JVM; set by ModLoader.load. */
    public static Dist dist = Dist.DEDICATED_SERVER;
}
