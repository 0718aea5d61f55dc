// Stand-in for Minecraft's Packet: type only; nothing is sent over a wire here.
package net.minecraft.network.protocol;

import net.minecraft.network.PacketListener;

public interface Packet<T extends PacketListener> {
}
