// Stand-in for Forge's ServerLifecycleHooks: the running server, set by the loader (no lifecycle events).
package net.minecraftforge.server;

import net.minecraft.server.MinecraftServer;

public class ServerLifecycleHooks {
    private static MinecraftServer currentServer;

    public static MinecraftServer getCurrentServer() {
        return currentServer;
    }

    /** Internal: the loader sets the server it created. */
    public static void setCurrentServer(MinecraftServer server) {
        currentServer = server;
    }
}
