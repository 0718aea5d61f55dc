// Stand-in for Minecraft's ClientGamePacketListener: marker type only.
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketListener;

public interface ClientGamePacketListener extends PacketListener {
}
