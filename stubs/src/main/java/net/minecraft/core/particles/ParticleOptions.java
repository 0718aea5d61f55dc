// Stand-in for Minecraft's ParticleOptions: a particle to show; toString names it ("minecraft:crit").
package net.minecraft.core.particles;

public interface ParticleOptions {
}
