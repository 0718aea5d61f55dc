// Stand-in for Minecraft's PlayerList: the server's players by UUID (no connections).
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();

    /** Adds the player, replacing any earlier one with the same UUID. */
    public void add(ServerPlayer player) {
        players.removeIf(p -> p.getUUID().equals(player.getUUID()));
        players.add(player);
    }

    @Nullable
    public ServerPlayer m_11259_(UUID id) {
        for (ServerPlayer player : players) {
            if (player.getUUID().equals(id)) {
                return player;
            }
        }
        return null;
    }
}
