// Stand-in for Minecraft's Registry: type only (entries live in Forge's IForgeRegistry here).
package net.minecraft.core;

public interface Registry<T> {
}
