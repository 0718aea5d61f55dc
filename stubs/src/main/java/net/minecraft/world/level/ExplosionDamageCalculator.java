// Stand-in for Minecraft's ExplosionDamageCalculator: a type only (explosions are recorded, not computed).
package net.minecraft.world.level;

public class ExplosionDamageCalculator {
}
