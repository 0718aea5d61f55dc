/*
 * Defines a gravity-free projectile blade that can steer toward a chosen living target and
 * disappears on its first entity or block hit, or after a fixed lifetime. The server bends its
 * velocity toward the target on each tick and then runs the normal projectile tick, while the
 * client only draws trail and impact particles. Entity hits deal the base damage through a source
 * picked by whether the owner is a living entity. Homing is optional: without a call to
 * setHomingTarget the blade flies straight along its launch velocity.
 */
package com.raltetia.sword.entity;

import com.raltetia.sword.init.ModEntities;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

public class PhantomBladeEntity extends AbstractArrow {

    /**
     * Counts ticks since spawn and is incremented only after the projectile tick runs, so it
     * measures ticks actually lived.
     */
    private int lifetime = 0;
    private static final int MAX_LIFETIME = 120;
    /**
     * Target steered toward each server tick; set to null once the target is gone, after which the
     * blade keeps its last velocity.
     */
    private LivingEntity homingTarget;

    /**
     * Both constructors set the base damage to 8.0 and disable gravity, so a non-homing blade
     * flies in a straight line.
     */
    public PhantomBladeEntity(EntityType<? extends PhantomBladeEntity> type, Level level) {
        super(type, level);
        this.m_36781_(8.0D);
        this.m_20242_(true);
    }

    public PhantomBladeEntity(Level level, LivingEntity shooter) {
        super(ModEntities.PHANTOM_BLADE.get(), shooter, level);
        this.m_36781_(8.0D);
        this.m_20242_(true);
    }

    /**
     * A null argument leaves the blade flying straight, because the steering block is skipped.
     */
    public void setHomingTarget(LivingEntity target) {
        this.homingTarget = target;
    }

    @Override
    public void m_8119_() {
        // Steer velocity toward the target
        if (!this.m_9236_().f_46443_ && this.homingTarget != null) {
            // Homing continues only while the target is alive and not removed; otherwise the else
            // branch clears the target once and for all.
            if (this.homingTarget.m_6084_() && !this.homingTarget.m_213877_()) {
                Vec3 targetPos = this.homingTarget.m_20191_().m_82399_();
                Vec3 toTarget = targetPos.m_82546_(this.m_20182_()).m_82541_();
                Vec3 currentMotion = this.m_20184_();

                // Blend current velocity (x0.75) with target direction (x0.65) for smooth turning
                double speed = 2.4D;
                // The turn rate comes from these weights, and the result is always rescaled to
                // 2.4. For example, motion (2.4,0,0) becomes (1.8,0,0), and a target direction
                // (0,0,1) adds (0,0,0.65), giving (1.8,0,0.65) with length about 1.914. Rescaling
                // that gives about (2.257,0,0.815), a partial turn toward the target.
                Vec3 newMotion = currentMotion.m_82490_(0.75D)
                        .m_82549_(toTarget.m_82490_(0.65D))
                        .m_82541_().m_82490_(speed);

                this.m_20256_(newMotion);

                // Update yaw/pitch so the arrow model faces its direction of travel
                double horizDist = Math.sqrt(
                        newMotion.f_82479_ * newMotion.f_82479_ +
                        newMotion.f_82481_ * newMotion.f_82481_);
                // Yaw comes from atan2 of x over z, and pitch from the vertical part over the
                // horizontal length, both converted from radians to degrees.
                this.m_146922_((float)(Mth.m_14136_(newMotion.f_82479_, newMotion.f_82481_)
                        * (180D / Math.PI)));
                this.m_146926_((float)(Mth.m_14136_(newMotion.f_82480_, horizDist)
                        * (180D / Math.PI)));
            } else {
                // Target died or left the world – drop homing
                this.homingTarget = null;
            }
        }

        // Steering runs before the base tick, so the new velocity is used for this tick's movement
        // and collision.
        super.m_8119_();
        this.lifetime++;

        // Trail particles on client
        if (this.m_9236_().f_46443_) {
            Vec3 pos = this.m_20182_();
            Vec3 delta = this.m_20184_();
            for (int i = 0; i < 2; i++) {
                this.m_9236_().m_7106_(
                    ParticleTypes.f_123745_,
                    pos.f_82479_ + (this.f_19796_.m_188500_() - 0.5D) * 0.2D,
                    pos.f_82480_ + (this.f_19796_.m_188500_() - 0.5D) * 0.2D,
                    pos.f_82481_ + (this.f_19796_.m_188500_() - 0.5D) * 0.2D,
                    -delta.f_82479_ * 0.1D, -delta.f_82480_ * 0.1D, -delta.f_82481_ * 0.1D
                );
                this.m_9236_().m_7106_(
                    ParticleTypes.f_123808_,
                    pos.f_82479_, pos.f_82480_, pos.f_82481_,
                    0.0D, 0.0D, 0.0D
                );
            }
        }

        // Discard after max lifetime
        if (!this.m_9236_().f_46443_ && this.lifetime > MAX_LIFETIME) {
            // Discarded on the tick where lifetime first exceeds 120, that is at 121, even if it
            // is still homing.
            this.m_146870_();
        }
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        Entity target = result.m_82443_();
        Entity owner = this.m_19749_();

        DamageSource source;
        // Damage is credited to the owner only when it is a living entity; otherwise an ownerless
        // source is used.
        if (owner instanceof LivingEntity livingOwner) {
            source = this.m_269291_().m_269104_(this, livingOwner);
        } else {
            source = this.m_269291_().m_269425_();
        }

        target.m_6469_(source, (float) this.m_36789_());

        // Play hit sound
        this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
            SoundEvents.f_12313_, SoundSource.PLAYERS, 1.2F, 1.4F);

        // Burst of particles on impact
        if (this.m_9236_().f_46443_) {
            for (int i = 0; i < 12; i++) {
                this.m_9236_().m_7106_(
                    ParticleTypes.f_123745_,
                    this.m_20185_(), this.m_20186_() + 0.2D, this.m_20189_(),
                    (this.f_19796_.m_188500_() - 0.5D) * 0.4D,
                    (this.f_19796_.m_188500_() - 0.5D) * 0.4D,
                    (this.f_19796_.m_188500_() - 0.5D) * 0.4D
                );
            }
        }

        // The blade is removed after a single entity hit, so it cannot pierce through to damage a
        // second entity.
        this.m_146870_();
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
            SoundEvents.f_144245_, SoundSource.PLAYERS, 1.0F, 1.6F);
        // Unlike an arrow, the blade does not stick in blocks: it plays a sound and is removed.
        this.m_146870_();
    }

    @Override
    protected SoundEvent m_7239_() {
        return SoundEvents.f_144245_;
    }

    @Override
    protected ItemStack m_7941_() {
        // Returns the empty stack, so nothing can be picked up from this projectile.
        return ItemStack.f_41583_;
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
