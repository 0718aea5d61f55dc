/*
 * A non-piercing blade projectile on AbstractArrow that deals area damage where it lands. Both hit
 * handlers send the hit point to triggerAoEImpact and then call m_146870_ without calling the
 * superclass, so damage comes only from the area pass. triggerAoEImpact plays a sound on both
 * sides. On the server it then sends burst particles and gathers LivingEntity instances in a box,
 * filtered by isValidAoETarget, giving each the same damage source, amount and effect. Expiry
 * works like the slash wave's, with a 60-tick limit.
 */
package com.raltetia.sword.entity;

import com.raltetia.sword.init.ModEntities;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

public class StarfallBladeEntity extends AbstractArrow {

    private int lifetime = 0;
    /**
     * With lifetime incremented first, lifetime > 60 first holds on tick 61, which calls
     * m_146870_.
     */
    private static final int MAX_LIFETIME = 60;

    /**
     * Both constructors pass 14.0 to m_36781_ and true to m_20242_; keep the two matched.
     */
    public StarfallBladeEntity(EntityType<? extends StarfallBladeEntity> type, Level level) {
        super(type, level);
        this.m_36781_(14.0D);
        this.m_20242_(true);
    }

    public StarfallBladeEntity(Level level, double x, double y, double z, @Nullable LivingEntity shooter) {
        // x, y and z go to the superclass position constructor. The shooter is attached with
        // m_5602_ only when non-null, so an ownerless blade falls back to m_269425_ on impact.
        super(ModEntities.STARFALL_BLADE.get(), x, y, z, level);
        if (shooter != null) {
            this.m_5602_(shooter);
        }
        this.m_36781_(14.0D);
        this.m_20242_(true);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        lifetime++;

        if (this.m_9236_().f_46443_) {
            Vec3 pos = this.m_20182_();
            // Three particles per client tick, each shifted by (random − 0.5) × 0.25 per axis, at
            // most ±0.125; a draw of 0.9 gives +0.1.
            for (int i = 0; i < 3; i++) {
                this.m_9236_().m_7106_(ParticleTypes.f_175830_,
                        pos.f_82479_ + (this.f_19796_.m_188500_() - 0.5D) * 0.25D,
                        pos.f_82480_ + (this.f_19796_.m_188500_() - 0.5D) * 0.25D,
                        pos.f_82481_ + (this.f_19796_.m_188500_() - 0.5D) * 0.25D,
                        0.0D, 0.0D, 0.0D);
            }
        }

        if (!this.m_9236_().f_46443_ && lifetime > MAX_LIFETIME) {
            this.m_146870_();
        }
    }

    @Override
    protected void m_5790_(EntityHitResult hitResult) {
        // The struck entity is damaged only if it lies inside the box and passes isValidAoETarget,
        // like every other target.
        triggerAoEImpact(hitResult.m_82450_());
        this.m_146870_();
    }

    @Override
    protected void m_8060_(BlockHitResult hitResult) {
        // Block hits take the same path, so landing on the ground and striking a mob give the same
        // blast.
        triggerAoEImpact(hitResult.m_82450_());
        this.m_146870_();
    }

    private void triggerAoEImpact(Vec3 hitPos) {
        // The sound plays before the side check, so it runs on either side; everything after needs
        // a ServerLevel with f_46443_ clear.
        this.m_9236_().m_6263_(null, hitPos.f_82479_, hitPos.f_82480_, hitPos.f_82481_,
                SoundEvents.f_144242_, SoundSource.PLAYERS, 1.4F, 1.5F);

        if (this.m_9236_().f_46443_ || !(this.m_9236_() instanceof ServerLevel serverLevel)) return;

        // Blast wave ring + explosion
        serverLevel.m_8767_(ParticleTypes.f_123747_, hitPos.f_82479_, hitPos.f_82480_ + 0.2D, hitPos.f_82481_,
                1, 0.0D, 0.0D, 0.0D, 0.0D);
        serverLevel.m_8767_(ParticleTypes.f_123810_, hitPos.f_82479_, hitPos.f_82480_ + 0.2D, hitPos.f_82481_,
                12, 0.4D, 0.4D, 0.4D, 0.15D);
        serverLevel.m_8767_(ParticleTypes.f_175830_, hitPos.f_82479_, hitPos.f_82480_ + 0.2D, hitPos.f_82481_,
                16, 0.5D, 0.5D, 0.5D, 0.2D);

        // AoE Damage — radius เล็ก แต่ damage สูง
        double radius = 3.8D;
        // The box spans 3.8 each way on x and z, but vertically it runs from 2.0 below to 2.5
        // above the hit; a hit at y 64 covers y 62 to 66.5. Its corners reach about 5.37 out
        // horizontally, farther than the 3.8 side.
        AABB area = new AABB(
                hitPos.f_82479_ - radius, hitPos.f_82480_ - 2.0D, hitPos.f_82481_ - radius,
                hitPos.f_82479_ + radius, hitPos.f_82480_ + 2.5D, hitPos.f_82481_ + radius
        );

        // Filtering inside the query keeps the owner, entities failing m_6084_ or with m_20147_
        // set, and a Player owner's pets and allies out of the list.
        List<LivingEntity> targets = this.m_9236_().m_6443_(LivingEntity.class, area,
                e -> isValidAoETarget(e));

        Entity owner = this.m_19749_();
        DamageSource damageSource;
        // A living owner is passed along with this blade to m_269104_, and otherwise m_269425_ is
        // used; the source is built once and shared by all targets.
        if (owner instanceof LivingEntity livingOwner) {
            damageSource = this.m_269291_().m_269104_(this, livingOwner);
        } else {
            damageSource = this.m_269291_().m_269425_();
        }

        for (LivingEntity target : targets) {
            // Each target takes the full m_36789_ amount with no falloff by distance, then
            // receives an effect lasting 80 ticks at amplifier 2.
            target.m_6469_(damageSource, (float) this.m_36789_());
            // Apply short Slowness
            target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 80, 2));
        }
    }

    /**
     * Comparing against a null owner just fails the equality, leaving only the m_6084_ and
     * m_20147_ checks. The pet and ally rules apply only when the owner is a Player.
     */
    private boolean isValidAoETarget(LivingEntity entity) {
        Entity owner = this.m_19749_();
        if (entity == owner || !entity.m_6084_() || entity.m_20147_()) return false;
        if (owner instanceof Player player) {
            if (entity instanceof TamableAnimal pet && pet.m_21830_(player)) return false;
            if (entity instanceof Player otherPlayer && player.m_7307_(otherPlayer)) return false;
        }
        return true;
    }

    @Override
    protected ItemStack m_7941_() {
        return ItemStack.f_41583_;
    }

    @Override
    protected SoundEvent m_7239_() {
        return SoundEvents.f_144245_;
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
