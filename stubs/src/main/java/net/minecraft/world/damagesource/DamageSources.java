// Stand-in for Minecraft's DamageSources: makes the damage sources the mod and the host use.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;

public class DamageSources {
    /** playerAttack */
    public DamageSource m_269075_(@Nullable Player player) {
        return new DamageSource("player", player, player);
    }

    /** mobAttack */
    public DamageSource m_269333_(LivingEntity mob) {
        return new DamageSource("mob", mob, mob);
    }

    /** indirectMagic */
    public DamageSource m_269104_(Entity direct, @Nullable Entity cause) {
        return new DamageSource("indirectMagic", direct, cause);
    }

    /** magic */
    public DamageSource m_269425_() {
        // A new source on each call here and in generic; the game caches both.
        return new DamageSource("magic", null, null);
    }

    /** generic */
    public DamageSource m_269264_() {
        return new DamageSource("generic", null, null);
    }

    /** explosion: "explosion.player" when both entities are known, as in the game. */
    public DamageSource m_269036_(@Nullable Entity direct, @Nullable Entity cause) {
        return new DamageSource(direct != null && cause != null ? "explosion.player" : "explosion", direct, cause);
    }

    public DamageSource arrow(AbstractArrow arrow, @Nullable Entity owner) {
        return new DamageSource("arrow", arrow, owner);
    }
}
