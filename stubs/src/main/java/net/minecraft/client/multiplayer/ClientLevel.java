// Stand-in for Minecraft's ClientLevel: the client-side level; its blocks are read from the server's overworld.
package net.minecraft.client.multiplayer;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.server.ServerLifecycleHooks;

public class ClientLevel extends Level {

    public ClientLevel() {
        super(true);
    }

    // One JVM, one world: the client sees the blocks the server holds (the game sends them in chunks).
    @Override
    public BlockState m_8055_(BlockPos pos) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        return server != null ? server.overworld().m_8055_(pos) : super.m_8055_(pos);
    }
}
