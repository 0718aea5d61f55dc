// Stand-in for Minecraft's LocalPlayer: the client copy of the player (no input handling of its own).
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;

public class LocalPlayer extends AbstractClientPlayer {

    /**
     * Unlike the game's constructor, only the level is taken.
     */
    public LocalPlayer(ClientLevel level) {
        super(level);
    }
}
