// Stand-in for Minecraft's Explosion: the recorded explosion's data; no blocks broken, nothing pushed.
package net.minecraft.world.level;

import javax.annotation.Nullable;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/**
 * Holds data only, unlike the game's Explosion, which also breaks blocks and hurts entities.
 */
public class Explosion {
    @Nullable
    public final Entity source;
    @Nullable
    public final DamageSource damageSource;
    public final Vec3 center;
    public final float radius;

    public Explosion(@Nullable Entity source, @Nullable DamageSource damageSource, Vec3 center, float radius) {
        this.source = source;
        this.damageSource = damageSource;
        this.center = center;
        this.radius = radius;
    }
}
