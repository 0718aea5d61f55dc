// Stand-in for Minecraft's PacketListener: marker type only (no real connection).
package net.minecraft.network;

public interface PacketListener {
}
