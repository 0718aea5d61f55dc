// Stand-in for Minecraft's MinecraftServer: one overworld and a player list, ticked on demand (no thread, no network).
package net.minecraft.server;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;

public class MinecraftServer {
    private final PlayerList playerList;
    private final ServerLevel overworld;

    public MinecraftServer() {
        this.playerList = new PlayerList();
        this.overworld = new ServerLevel(this);
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public PlayerList m_6846_() {
        return playerList;
    }

    public void tickServer() {
        overworld.tick();
    }
}
