package com.raltetia.sword.entity;

import com.raltetia.sword.init.ModEntities;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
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
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

/**
 * One of the Octa-lock blades.
 *
 * Phase 0 – HOVER: blade orbits the target at ORBIT_RADIUS, staggered by bladeIndex.
 * Phase 1 – RUSH: after HOVER_DURATION ticks the blade launches at the
 *                 target and deals damage on contact.
 *
 * Extra status effects are applied on hit when isFinalBlade == true.
 */
public class OctaLockBladeEntity extends AbstractArrow {

    // --- State constants ---
    public static final int STATE_HOVER = 0;
    /**
     * Blades switch state only from HOVER to RUSH; any value other than STATE_HOVER is handled by
     * the rush branch of the tick.
     */
    public static final int STATE_RUSH  = 1;

    /**
     * Counted against stateTicks, which starts at spawn, so the rush begins 20 ticks after
     * spawning, or sooner if stateTicks was restored from a save.
     */
    public static final int HOVER_DURATION = 20;          // ticks before launch
    public static final double ORBIT_RADIUS = 3.2D;        // distance from target centre
    public static final double RUSH_SPEED   = 4.0D;        // launch speed when rushing

    // Entity data
    private static final EntityDataAccessor<Integer> DATA_TARGET_ID  =
            SynchedEntityData.m_135353_(OctaLockBladeEntity.class, EntityDataSerializers.f_135028_);
    /**
     * The index sets the starting angle at index * 45 degrees, so indices 0 to 7 spread eight
     * blades evenly around the ring. Higher indices wrap onto the same angles.
     */
    private static final EntityDataAccessor<Integer> DATA_BLADE_INDEX =
            SynchedEntityData.m_135353_(OctaLockBladeEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> DATA_STATE =
            SynchedEntityData.m_135353_(OctaLockBladeEntity.class, EntityDataSerializers.f_135028_);

    // --- Internal state ---
    /** Ticks since this blade was spawned (used for phase transitions and orbit). */
    private int stateTicks = 0;
    /** Only the final blade applies the extra effects on hit. */
    private boolean isFinalBlade = false;
    /**
     * Guards doHit, so the proximity check and a real entity collision in the same tick cannot
     * deal damage twice.
     */
    private boolean hasHit = false;

    // -----------------------------------------------------------------------
    //  Constructors
    // -----------------------------------------------------------------------

    /** Client-side / NBT-load constructor. */
    public OctaLockBladeEntity(EntityType<? extends OctaLockBladeEntity> type, Level level) {
        // Both constructors set the same base damage and flags, so a blade loaded from a save
        // behaves like a freshly spawned one.
        super(type, level);
        this.m_36781_(7.0D);
        this.m_20242_(true);
        this.m_20331_(true);
    }

    /**
     * Server-side spawn constructor.
     *
     * @param level      the server level to spawn in
     * @param shooter    the living entity casting the skill
     * @param target     the entity this blade orbits / targets
     * @param bladeIndex determines starting angle on the orbit ring
     * @param isFinal    true for the final blade (applies extra effects on hit)
     */
    public OctaLockBladeEntity(Level level, LivingEntity shooter, LivingEntity target,
                               int bladeIndex, boolean isFinal) {
        super(ModEntities.OCTA_LOCK_BLADE.get(), shooter, level);
        this.m_36781_(7.0D);
        this.m_20242_(true);
        this.m_20331_(true);
        this.isFinalBlade = isFinal;

        // Initialise synched data
        this.f_19804_.m_135381_(DATA_TARGET_ID,   target.m_19879_());
        this.f_19804_.m_135381_(DATA_BLADE_INDEX, bladeIndex);
        this.f_19804_.m_135381_(DATA_STATE,       STATE_HOVER);

        // Place at starting orbit position immediately
        Vec3 targetCenter = target.m_20191_().m_82399_();
        // Starting angle example: index 2 gives PI/2, which places the blade at centre + (0, 0,
        // 3.2).
        double baseAngle = bladeIndex * (Math.PI / 4.0D);
        double spawnX = targetCenter.f_82479_ + Math.cos(baseAngle) * ORBIT_RADIUS;
        double spawnY = targetCenter.f_82480_;
        double spawnZ = targetCenter.f_82481_ + Math.sin(baseAngle) * ORBIT_RADIUS;
        this.m_6034_(spawnX, spawnY, spawnZ);
        // Rotation is set at once so the blade already faces the target on its first rendered
        // frame instead of turning into place.
        this.aimAtTarget(targetCenter, spawnX, spawnY, spawnZ);
    }

    // -----------------------------------------------------------------------
    //  Synched data
    // -----------------------------------------------------------------------

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // -1 means "no target", and getTarget returns null for it. The client constructor keeps
        // this value until the synced value arrives.
        this.f_19804_.m_135372_(DATA_TARGET_ID,   -1);
        this.f_19804_.m_135372_(DATA_BLADE_INDEX,  0);
        this.f_19804_.m_135372_(DATA_STATE,        STATE_HOVER);
    }

    public int getBladeState() {
        return this.f_19804_.m_135370_(DATA_STATE);
    }

    public void setBladeState(int state) {
        this.f_19804_.m_135381_(DATA_STATE, state);
    }

    public int getBladeIndex() {
        return this.f_19804_.m_135370_(DATA_BLADE_INDEX);
    }

    public int getTargetId() {
        return this.f_19804_.m_135370_(DATA_TARGET_ID);
    }

    public void setFinalBlade(boolean isFinal) {
        this.isFinalBlade = isFinal;
    }

    /** Returns the target entity, or null if it’s gone / dead. */
    @Nullable
    public LivingEntity getTarget() {
        int id = getTargetId();
        // Both an unresolved id and a dead entity map to null, so callers treat every
        // missing-target case the same way.
        if (id == -1) return null;
        Entity e = this.m_9236_().m_6815_(id);
        if (e instanceof LivingEntity living && living.m_6084_()) return living;
        return null;
    }

    // -----------------------------------------------------------------------
    //  Tick
    // -----------------------------------------------------------------------

    @Override
    public void m_8119_() {
        // This counter runs on both sides. The client uses it only for the orbit angle, and the
        // server also uses it for the rush and despawn timing.
        stateTicks++;

        LivingEntity target = this.getTarget();

        if (this.getBladeState() == STATE_HOVER) {
            // ---- HOVER PHASE ----
            this.m_6075_(); // base entity tick only, no arrow movement

            // The rush branch has no equivalent check, so a blade that has already launched keeps
            // flying after its target dies until the timeout.
            if (target == null || !target.m_6084_()) {
                // Target is gone – despawn
                if (!this.m_9236_().f_46443_) this.m_146870_();
                return;
            }

            // Orbit the target at ORBIT_RADIUS, rotating slowly over time
            Vec3 targetCenter = target.m_20191_().m_82399_();
            int index = this.getBladeIndex();
            // Slow rotation: period of ~105 ticks around the ring
            double currentAngle = index * (Math.PI / 4.0D) + stateTicks * 0.06D;
            double curX = targetCenter.f_82479_ + Math.cos(currentAngle) * ORBIT_RADIUS;
            double curY = targetCenter.f_82480_;
            double curZ = targetCenter.f_82481_ + Math.sin(currentAngle) * ORBIT_RADIUS;
            // Position is recomputed from the target every tick, not integrated from velocity, so
            // the blade keeps its orbit even when the target moves.
            this.m_6034_(curX, curY, curZ);
            // Velocity is held at zero so the base tick's movement does not push the blade off its
            // computed orbit point.
            this.m_20256_(Vec3.f_82478_); // keep at rest during hover
            this.aimAtTarget(targetCenter, curX, curY, curZ);

            // Client: hover particle trail
            if (this.m_9236_().f_46443_) {
                Vec3 toTarget = targetCenter.m_82492_(curX, curY, curZ).m_82541_();
                this.m_9236_().m_7106_(ParticleTypes.f_175830_,
                        curX, curY, curZ,
                        toTarget.f_82479_ * 0.2, toTarget.f_82480_ * 0.2, toTarget.f_82481_ * 0.2);
                this.m_9236_().m_7106_(ParticleTypes.f_123810_, curX, curY, curZ, 0.0D, 0.0D, 0.0D);
            }

            // Server: transition to rush after HOVER_DURATION ticks
            if (!this.m_9236_().f_46443_ && stateTicks >= HOVER_DURATION) {
                // launchRush runs every tick until the new state syncs, but it sets STATE_RUSH
                // first, so it fires only once per blade.
                launchRush(target);
            }

        } else {
            // ---- RUSH PHASE ----
            // Apply normal arrow movement physics (velocity set at launch)
            super.m_8119_();

            // Particle trail while rushing
            if (this.m_9236_().f_46443_) {
                Vec3 pos = this.m_20182_();
                Vec3 delta = this.m_20184_();
                for (int i = 0; i < 3; i++) {
                    this.m_9236_().m_7106_(ParticleTypes.f_123810_,
                            pos.f_82479_ + (this.f_19796_.m_188500_() - 0.5D) * 0.1D,
                            pos.f_82480_ + (this.f_19796_.m_188500_() - 0.5D) * 0.1D,
                            pos.f_82481_ + (this.f_19796_.m_188500_() - 0.5D) * 0.1D,
                            -delta.f_82479_ * 0.2D, -delta.f_82480_ * 0.2D, -delta.f_82481_ * 0.2D);
                    this.m_9236_().m_7106_(ParticleTypes.f_175830_,
                            pos.f_82479_, pos.f_82480_, pos.f_82481_,
                            0.0D, 0.0D, 0.0D);
                }
            }

            // Manual proximity check – catches hits that AABB sweep might miss at RUSH_SPEED
            if (!this.m_9236_().f_46443_ && !this.hasHit && target != null && target.m_6084_()) {
                Vec3 targetCenter = target.m_20191_().m_82399_();
                // The 4.8 threshold is larger than ORBIT_RADIUS of 3.2, so the blade can hit
                // within its first rush tick. At speed 4.0 it starts 3.2 out, and after one move
                // it is within range of the centre.
                double distToTarget = this.m_20182_().m_82554_(targetCenter);
                // Hit when blade is within 4.8 blocks of the target centre
                if (distToTarget <= 4.8D) {
                    doHit(target);
                    return;
                }
            }

            // Despawn if nothing was hit within 2 seconds of rushing
            if (!this.m_9236_().f_46443_ && stateTicks >= HOVER_DURATION + 40) {
                // 40 ticks after HOVER_DURATION, that is 60 ticks after spawn. A blade still alive
                // at that point is discarded even if it has hit nothing.
                this.m_146870_();
            }
        }
    }

    // -----------------------------------------------------------------------
    //  Helpers
    // -----------------------------------------------------------------------

    /**
     * Set the blade entity’s rotation so it visually faces
     * from (fromX, fromY, fromZ) toward targetCenter.
     */
    private void aimAtTarget(Vec3 targetCenter, double fromX, double fromY, double fromZ) {
        // Yaw uses atan2(dX, dZ) and pitch uses atan2(dY, horizontal distance). Example: a target
        // straight along +X gives a yaw of 90 degrees and a pitch of 0.
        double dX = targetCenter.f_82479_ - fromX;
        double dY = targetCenter.f_82480_ - fromY;
        double dZ = targetCenter.f_82481_ - fromZ;
        double horizDist = Math.sqrt(dX * dX + dZ * dZ);
        float yaw   = (float)(Mth.m_14136_(dX, dZ) * (180.0D / Math.PI));
        float pitch = (float)(Mth.m_14136_(dY, horizDist) * (180.0D / Math.PI));
        this.m_146922_(yaw);
        this.m_146926_(pitch);
        // Previous-tick rotation is set to the same values so render interpolation does not swing
        // the model in from an older angle.
        this.f_19859_ = yaw;
        this.f_19860_ = pitch;
    }

    /** Switch to RUSH and fire toward the target with high speed. */
    private void launchRush(LivingEntity target) {
        // The state is set before velocity is given, so the next tick takes the arrow-physics
        // branch and does not zero the motion again.
        this.setBladeState(STATE_RUSH);
        Vec3 targetCenter = target.m_20191_().m_82399_();
        // The direction is normalised, so the blade flies at RUSH_SPEED however far it is from the
        // target. The orbit radius never reaches 0, so this direction is always defined.
        Vec3 dir = targetCenter.m_82546_(this.m_20182_()).m_82541_();
        this.m_6686_(dir.f_82479_, dir.f_82480_, dir.f_82481_, (float) RUSH_SPEED, 0.0F);
        this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                SoundEvents.f_12520_, SoundSource.PLAYERS,
                1.1F, 1.3F + this.getBladeIndex() * 0.08F);
    }

    // -----------------------------------------------------------------------
    //  Hit handling
    // -----------------------------------------------------------------------

    @Override
    protected void m_5790_(EntityHitResult result) {
        Entity hitEntity = result.m_82443_();
        // A collision with the shooter is ignored outright, and hasHit is not set, so the blade
        // keeps flying.
        if (hitEntity == this.m_19749_()) return;
        // Any living entity the blade touches is hit, not only the orbited target. A bystander in
        // the path takes the hit, and the blade is consumed.
        if (hitEntity instanceof LivingEntity livingTarget) {
            doHit(livingTarget);
        }
    }

    private void doHit(LivingEntity target) {
        if (this.hasHit) return;
        // Set before the ally checks, so a blade that is stopped by an ally is spent and cannot go
        // on to hit anything else.
        this.hasHit = true;
        Entity owner = this.m_19749_();

        // Don't hurt the owner's tamed animals or allies
        if (owner instanceof Player player) {
            if (target instanceof TamableAnimal pet && pet.m_21830_(player)) {
                this.m_146870_();
                return;
            }
            if (target instanceof Player other && player.m_7307_(other)) {
                this.m_146870_();
                return;
            }
        }

        DamageSource source;
        if (owner instanceof Player playerOwner) {
            source = this.m_269291_().m_269075_(playerOwner);
        } else if (owner instanceof LivingEntity livingOwner) {
            source = this.m_269291_().m_269333_(livingOwner);
        } else {
            source = this.m_269291_().m_269264_();
        }

        // Damage is the fixed base value of 7, not scaled by speed as with ordinary arrows.
        target.m_6469_(source, (float) this.m_36789_());

        // Hit sound
        this.m_9236_().m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
                SoundEvents.f_12313_, SoundSource.PLAYERS, 1.2F, 1.4F + this.f_19796_.m_188501_() * 0.3F);

        // Final blade: apply extra effects and sounds
        if (this.isFinalBlade) {
            // Amplifier 3 for 3 s
            target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 3, false, true));
            // Amplifier 0 for 4 s
            target.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 80, 0, false, true));

            this.m_9236_().m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
                    SoundEvents.f_12089_, SoundSource.PLAYERS, 1.2F, 1.5F);
            this.m_9236_().m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
                    SoundEvents.f_12347_, SoundSource.PLAYERS, 1.4F, 1.6F);
        }

        // Server-side impact particles — sent to all tracking clients automatically
        if (!this.m_9236_().f_46443_ && this.m_9236_() instanceof ServerLevel serverLevel) {
            Vec3 center = target.m_20191_().m_82399_();
            serverLevel.m_8767_(ParticleTypes.f_123747_,
                    center.f_82479_, center.f_82480_, center.f_82481_,
                    1, 0, 0, 0, 0);
            serverLevel.m_8767_(ParticleTypes.f_123810_,
                    center.f_82479_, center.f_82480_, center.f_82481_,
                    12, 0.4, 0.4, 0.4, 0.2);
            serverLevel.m_8767_(ParticleTypes.f_175830_,
                    center.f_82479_, center.f_82480_, center.f_82481_,
                    16, 0.5, 0.5, 0.5, 0.25);
            if (this.isFinalBlade) {
                serverLevel.m_8767_(ParticleTypes.f_123812_,
                        center.f_82479_, center.f_82480_, center.f_82481_,
                        2, 0.3, 0.3, 0.3, 0.0);
            }
        }

        // The blade is removed after any accepted hit, so each blade deals damage at most once.
        this.m_146870_();
    }

    /**
     * Block hits are ignored so that blades rushing through terrain still reach the target. They
     * stop only on a hit or the timeout.
     */
    @Override
    protected void m_8060_(BlockHitResult result) {
        // Block hits are ignored
    }

    // -----------------------------------------------------------------------
    //  Persistence
    // -----------------------------------------------------------------------

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("TargetId",   this.getTargetId());
        tag.m_128405_("BladeIndex", this.getBladeIndex());
        tag.m_128405_("BladeState", this.getBladeState());
        // The hover and rush timing resumes from the saved stateTicks, not from zero.
        tag.m_128405_("StateTicks", this.stateTicks);
        tag.m_128379_("IsFinalBlade", this.isFinalBlade);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.f_19804_.m_135381_(DATA_TARGET_ID,   tag.m_128451_("TargetId"));
        this.f_19804_.m_135381_(DATA_BLADE_INDEX,  tag.m_128451_("BladeIndex"));
        // The key names must match the ones written in the save method above, or a reloaded blade
        // resets to its defaults.
        this.f_19804_.m_135381_(DATA_STATE,        tag.m_128451_("BladeState"));
        this.stateTicks   = tag.m_128451_("StateTicks");
        this.isFinalBlade = tag.m_128471_("IsFinalBlade");
    }

    // -----------------------------------------------------------------------
    //  Rendering / misc overrides
    // -----------------------------------------------------------------------

    @Override
    protected ItemStack m_7941_() {
        // Nothing to pick up
        return ItemStack.f_41583_;
    }

    @Override
    protected SoundEvent m_7239_() {
        return SoundEvents.f_12313_;
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
