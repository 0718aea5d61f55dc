/*
 * Runs a two-phase attack: the blade waits at its spawn point for HOVER_DURATION ticks, then
 * travels in a straight line toward a target point and detonates there. Each tick raises
 * ageInTicks and then branches on f_46443_. clientTick only spawns particles from the synched
 * state and target, while serverTick moves the entity, plays sounds, advances the state and calls
 * the impact. State, the block-rounded target and the sword count reach clients through the three
 * DATA_ accessors. The exact target, owner UUID and age are plain fields that are written to and
 * read back from NBT.
 */
package com.raltetia.sword.entity;

import com.raltetia.sword.init.ModEntities;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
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
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

/**
 * Colossal Blade — a blade that hovers in place, then rockets toward its
 * target position with an AoE slam on impact.
 *
 * PHASE 0 — HOVER (0 → 24 ticks): Holds its position with a charge-up aura
 * around it and a reticle on the ground at the target.
 *
 * PHASE 1 — SLAM (24 → impact): Shoots toward the target position
 * at high speed. AoE damage + knockback + slowness on impact.
 *
 * It synchronizes state and target coordinate via synched entity data.
 */
public class ColossalBladeEntity extends Entity {

    // ====================================================================
    // SYNCHED DATA
    // ====================================================================
    private static final EntityDataAccessor<Integer> DATA_STATE =
            SynchedEntityData.m_135353_(ColossalBladeEntity.class, EntityDataSerializers.f_135028_);
    /**
     * DATA_TARGET stores only a BlockPos, so clients see the target rounded to a block;
     * getTargetPos rebuilds a Vec3 from it at the block's horizontal center.
     */
    private static final EntityDataAccessor<BlockPos> DATA_TARGET =
            SynchedEntityData.m_135353_(ColossalBladeEntity.class, EntityDataSerializers.f_135038_);
    /**
     * DATA_SWORDS is the merged sword count; it feeds the impact damage formula and is saved under
     * "Swords".
     */
    private static final EntityDataAccessor<Integer> DATA_SWORDS =
            SynchedEntityData.m_135353_(ColossalBladeEntity.class, EntityDataSerializers.f_135028_);

    // ====================================================================
    // STATE CONSTANTS
    // ====================================================================
    public static final int STATE_HOVER  = 0;
    public static final int STATE_SLAM   = 1;
    /**
     * STATE_IMPACT is set only in triggerCataclysmicExplosion, in the same server tick that calls
     * m_146870_, so neither tick branch has a case for it.
     */
    public static final int STATE_IMPACT = 2;

    // ====================================================================
    // TIMING
    // ====================================================================
    private static final int HOVER_DURATION = 24;  // ~1.2s hover

    // ====================================================================
    // LOCAL STATE (server + client)
    // ====================================================================
    private int ageInTicks = 0;
    /**
     * A targetPos equal to Vec3.f_82478_ is treated as "not known yet", and getTargetPos then
     * fills it from DATA_TARGET.
     */
    private Vec3 targetPos = Vec3.f_82478_;
    /**
     * ownerUUID is the saved link to the owner; cachedOwner is a live reference that is not saved,
     * so after a load getOwner has to find the owner again by UUID.
     */
    private UUID ownerUUID;
    private LivingEntity cachedOwner;

    // ====================================================================
    // CONSTRUCTORS
    // ====================================================================

    public ColossalBladeEntity(EntityType<?> type, Level world) {
        super(type, world);
        // Both constructors set f_19794_, so an instance made from the entity type alone matches
        // one made by the second constructor.
        this.f_19794_ = true;
    }

    /**
     * The server keeps the exact targetPos in the field, while DATA_TARGET gets it rounded to a
     * BlockPos. Server code slams toward the exact point; a client whose field is still unset
     * draws the reticle at the synched block's center.
     */
    public ColossalBladeEntity(Level world, Vec3 skySpawnPos, Vec3 targetPos,
                                @Nullable LivingEntity owner, int mergedSwords) {
        super(ModEntities.COLOSSAL_BLADE.get(), world);
        this.f_19794_ = true;
        this.m_6034_(skySpawnPos.f_82479_, skySpawnPos.f_82480_, skySpawnPos.f_82481_);
        this.targetPos = targetPos;
        // setOwner with null leaves any earlier ownerUUID untouched.
        this.setOwner(owner);
        this.f_19804_.m_135381_(DATA_TARGET, BlockPos.m_274446_(targetPos));
        this.f_19804_.m_135381_(DATA_SWORDS, mergedSwords);
        this.f_19804_.m_135381_(DATA_STATE, STATE_HOVER);
    }

    // ====================================================================
    // ENTITY DATA
    // ====================================================================

    @Override
    protected void m_8097_() {
        // Starting values are HOVER, f_121853_ and 9 swords; the second constructor overwrites all
        // three right after the super call.
        this.f_19804_.m_135372_(DATA_STATE,  STATE_HOVER);
        this.f_19804_.m_135372_(DATA_TARGET, BlockPos.f_121853_);
        this.f_19804_.m_135372_(DATA_SWORDS, 9);
    }

    public void setOwner(@Nullable LivingEntity owner) {
        this.cachedOwner = owner;
        if (owner != null) this.ownerUUID = owner.m_20148_();
    }

    @Nullable
    public LivingEntity getOwner() {
        // The cached reference is reused while m_213877_ is false for it; otherwise the method
        // falls through to a UUID lookup.
        if (cachedOwner != null && !cachedOwner.m_213877_()) return cachedOwner;
        // The lookup runs only on a ServerLevel. On a client without a cached owner this returns
        // null, which does not matter for the impact because that runs on the server.
        if (ownerUUID != null && m_9236_() instanceof ServerLevel sl) {
            Entity e = sl.m_8791_(ownerUUID);
            // The found entity is cached, so the repeated calls made during one impact (once per
            // AoE candidate) skip the lookup.
            if (e instanceof LivingEntity le) { cachedOwner = le; return le; }
        }
        return null;
    }

    public int getState() { return this.f_19804_.m_135370_(DATA_STATE); }

    public Vec3 getTargetPos() {
        // Fills the field lazily; BlockPos (3, 64, -5) becomes (3.5, 64.0, -4.5). Once the field
        // is set, DATA_TARGET is never read here again.
        if (targetPos.equals(Vec3.f_82478_)) {
            BlockPos bp = this.f_19804_.m_135370_(DATA_TARGET);
            targetPos = new Vec3(bp.m_123341_() + 0.5, bp.m_123342_(), bp.m_123343_() + 0.5);
        }
        return targetPos;
    }

    public int getMergedSwords() { return this.f_19804_.m_135370_(DATA_SWORDS); }

    // ====================================================================
    // TICK
    // ====================================================================

    @Override
    public void m_8119_() {
        super.m_8119_();
        // The age is raised before either branch runs, so the first tick sees age 1. The sound
        // checks for ages 1 and 14 and the HOVER_DURATION check count from that value.
        ageInTicks++;

        Vec3 target = getTargetPos();
        int state = getState();

        if (m_9236_().f_46443_) {
            clientTick(state, target);
        } else {
            serverTick(state, target);
        }
    }

    // ====================================================================
    // CLIENT TICK — particles
    // ====================================================================

    private void clientTick(int state, Vec3 target) {
        Vec3 currentPos = m_20182_();

        if (state == STATE_HOVER) {
            // Swirling energy aura around the hovering blade
            for (int i = 0; i < 4; i++) {
                // Each aura point uses a random radius from 2.0 to 3.5 and a height within 2 of
                // the blade. The first particle gets a horizontal velocity of 0.15 aimed back
                // toward the blade's axis.
                double radius = 2.0 + f_19796_.m_188500_() * 1.5;
                double angle = f_19796_.m_188500_() * Math.PI * 2;
                double px = currentPos.f_82479_ + Math.cos(angle) * radius;
                double pz = currentPos.f_82481_ + Math.sin(angle) * radius;
                double py = currentPos.f_82480_ + (f_19796_.m_188500_() - 0.5) * 4;
                m_9236_().m_7106_(ParticleTypes.f_123745_, px, py, pz,
                        -Math.cos(angle) * 0.15, 0.05, -Math.sin(angle) * 0.15);
                m_9236_().m_7106_(ParticleTypes.f_175830_, px, py, pz, 0, 0, 0);
            }
            // Rotating ground reticle
            spawnGroundReticle(target);
        } else if (state == STATE_SLAM) {
            // Plunge trail particles
            Vec3 motion = this.m_20184_();
            // Eight trail points per tick are scattered in a 1.8 by 3.0 by 1.8 box around the
            // blade. The first particle moves at -0.2 times the m_20184_ value, so it streams
            // behind the motion.
            for (int i = 0; i < 8; i++) {
                double ox = (f_19796_.m_188500_() - 0.5) * 1.8;
                double oy = (f_19796_.m_188500_() - 0.5) * 3.0;
                double oz = (f_19796_.m_188500_() - 0.5) * 1.8;
                m_9236_().m_7106_(ParticleTypes.f_123745_,
                        currentPos.f_82479_ + ox, currentPos.f_82480_ + oy, currentPos.f_82481_ + oz,
                        -motion.f_82479_ * 0.2, -motion.f_82480_ * 0.2, -motion.f_82481_ * 0.2);
                m_9236_().m_7106_(ParticleTypes.f_123810_,
                        currentPos.f_82479_ + ox, currentPos.f_82480_ + oy, currentPos.f_82481_ + oz,
                        0, 0.1, 0);
            }
        }
    }

    /**
     * Draws an outer ring of 8 points spaced π/4 apart at radius 5, turning at +0.1 rad per tick.
     * An inner ring of 4 points spaced π/2 apart at radius 2.5 turns the other way at 0.15 rad per
     * tick. At age 10 the outer ring's first point sits at 1.0 rad and the inner ring's at -1.5
     * rad.
     */
    private void spawnGroundReticle(Vec3 target) {
        double radius = 5.0;
        for (int i = 0; i < 8; i++) {
            double angle = ageInTicks * 0.1 + i * (Math.PI / 4.0);
            double px = target.f_82479_ + Math.cos(angle) * radius;
            double pz = target.f_82481_ + Math.sin(angle) * radius;
            m_9236_().m_7106_(ParticleTypes.f_123745_, px, target.f_82480_ + 0.1, pz, 0, 0.02, 0);
            m_9236_().m_7106_(ParticleTypes.f_175830_, px, target.f_82480_ + 0.15, pz, 0, 0.04, 0);
        }
        for (int i = 0; i < 4; i++) {
            double angle = -ageInTicks * 0.15 + i * (Math.PI / 2.0);
            double px = target.f_82479_ + Math.cos(angle) * 2.5;
            double pz = target.f_82481_ + Math.sin(angle) * 2.5;
            m_9236_().m_7106_(ParticleTypes.f_123760_, px, target.f_82480_ + 0.2, pz, 0, 0.1, 0);
        }
        // The center burst appears only on ages 4, 8, 12 and so on.
        if (ageInTicks % 4 == 0) {
            m_9236_().m_7106_(ParticleTypes.f_123747_, target.f_82479_, target.f_82480_ + 0.3, target.f_82481_, 0, 0, 0);
        }
    }

    // ====================================================================
    // SERVER TICK — movement, impact, AoE
    // ====================================================================

    private void serverTick(int state, Vec3 target) {
        if (state == STATE_HOVER) {
            this.m_20256_(Vec3.f_82478_);
            
            // Charge-up sounds at specific delay
            if (ageInTicks == 1) {
                m_9236_().m_6263_(null, m_20185_(), m_20186_(), m_20189_(),
                        SoundEvents.f_11736_, SoundSource.PLAYERS, 2.5f, 1.1f);
                m_9236_().m_6263_(null, m_20185_(), m_20186_(), m_20189_(),
                        SoundEvents.f_11767_, SoundSource.PLAYERS, 2.0f, 0.8f);
            } else if (ageInTicks == 14) {
                m_9236_().m_6263_(null, m_20185_(), m_20186_(), m_20189_(),
                        SoundEvents.f_12376_, SoundSource.PLAYERS, 2.0f, 1.3f);
                m_9236_().m_6263_(null, target.f_82479_, target.f_82480_, target.f_82481_,
                        SoundEvents.f_12090_, SoundSource.PLAYERS, 1.5f, 1.8f);
            }

            // After a load the state is back at HOVER but the age is restored. A blade saved at
            // age 24 or more therefore starts its slam on its first tick after loading and skips
            // both charge-up sounds.
            if (ageInTicks >= HOVER_DURATION) {
                f_19804_.m_135381_(DATA_STATE, STATE_SLAM);
                
                // Diving wind roar
                m_9236_().m_6263_(null, m_20185_(), m_20186_(), m_20189_(),
                        SoundEvents.f_12519_, SoundSource.PLAYERS, 3.0f, 0.6f);
                m_9236_().m_6263_(null, m_20185_(), m_20186_(), m_20189_(),
                        SoundEvents.f_11893_, SoundSource.PLAYERS, 2.5f, 0.8f);
                
                // The 2.8 value passed here lasts only one tick; from the next tick the SLAM
                // branch recomputes the direction with a step of 3.2.
                Vec3 dir = target.m_82546_(m_20182_()).m_82541_();
                this.m_20256_(dir.m_82490_(2.8)); // Slam speed
            }
        } else if (state == STATE_SLAM) {
            // Move towards target at a fixed speed
            Vec3 dir = target.m_82546_(m_20182_());
            double distToTarget = dir.m_82553_();
            Vec3 moveDir = dir.m_82541_().m_82490_(3.2); // Plunge speed
            
            this.m_20256_(moveDir);
            // moveDir is passed to m_20256_ and also added to the coordinates handed to m_6034_,
            // so each tick advances exactly 3.2 along the normalized direction.
            this.m_6034_(m_20185_() + moveDir.f_82479_, m_20186_() + moveDir.f_82480_, m_20189_() + moveDir.f_82481_);
            
            // Check reaching target height / target position, or time out
            if (m_20186_() <= target.f_82480_ + 1.0 || distToTarget < 3.2 || ageInTicks > 60) {
                // The blast is centered on the target, not on the blade's current position, even
                // when the height test or the age limit triggers it.
                triggerCataclysmicExplosion(target);
            }
        }
    }

    private void triggerCataclysmicExplosion(Vec3 hitPos) {
        if (m_9236_().f_46443_) return;
        // The state is set before removal so the last synched value is IMPACT rather than SLAM.
        f_19804_.m_135381_(DATA_STATE, STATE_IMPACT);

        if (m_9236_() instanceof ServerLevel sl) {
            // High-power particle explosion
            sl.m_8767_(ParticleTypes.f_123747_,
                    hitPos.f_82479_, hitPos.f_82480_ + 0.8, hitPos.f_82481_, 4, 0.2, 0.2, 0.2, 0);
            sl.m_8767_(ParticleTypes.f_123812_,
                    hitPos.f_82479_, hitPos.f_82480_ + 0.5, hitPos.f_82481_, 4, 1.0, 0.5, 1.0, 0);
            
            // Concentric energy shockwave rings
            for (int r = 2; r <= 8; r += 2) {
                int count = r * 10;
                for (int i = 0; i < count; i++) {
                    double a = (Math.PI * 2.0 / count) * i;
                    double px = hitPos.f_82479_ + Math.cos(a) * r;
                    double pz = hitPos.f_82481_ + Math.sin(a) * r;
                    sl.m_8767_(ParticleTypes.f_235902_, px, hitPos.f_82480_ + 0.3, pz,
                            1, 0, 0, 0, 0);
                    sl.m_8767_(ParticleTypes.f_123745_, px, hitPos.f_82480_ + 0.2, pz,
                            1, 0, 0.08, 0, 0.05);
                }
            }
            
            sl.m_8767_(ParticleTypes.f_123810_, hitPos.f_82479_, hitPos.f_82480_ + 0.5, hitPos.f_82481_, 60, 2.0, 1.5, 2.0, 0.25);
            sl.m_8767_(ParticleTypes.f_123745_, hitPos.f_82479_, hitPos.f_82480_ + 0.5, hitPos.f_82481_, 80, 2.5, 1.0, 2.5, 0.3);
            sl.m_8767_(ParticleTypes.f_123777_, hitPos.f_82479_, hitPos.f_82480_ + 0.5, hitPos.f_82481_, 40, 2.0, 0.8, 2.0, 0.18);
            
            // Deep ground rumble impact
            sl.m_6263_(null, hitPos.f_82479_, hitPos.f_82480_, hitPos.f_82481_,
                    SoundEvents.f_11913_, SoundSource.PLAYERS, 4.0f, 0.65f);
            sl.m_6263_(null, hitPos.f_82479_, hitPos.f_82480_, hitPos.f_82481_,
                    SoundEvents.f_12089_, SoundSource.PLAYERS, 3.5f, 0.8f);
            sl.m_6263_(null, hitPos.f_82479_, hitPos.f_82480_, hitPos.f_82481_,
                    SoundEvents.f_11668_, SoundSource.PLAYERS, 3.0f, 0.55f);
            sl.m_6263_(null, hitPos.f_82479_, hitPos.f_82480_, hitPos.f_82481_,
                    SoundEvents.f_144242_, SoundSource.PLAYERS, 2.5f, 1.3f);

            // Explosion without block destruction
            LivingEntity owner = getOwner();
            // A missing owner is passed as null. The explosion only damages and pushes entities,
            // because its block interaction is NONE.
            DamageSource explosionSource = m_269291_().m_269036_(this, owner);
            // Power 6.0, with false as the eighth argument and null as the third.
            m_9236_().m_254877_(this, explosionSource, null, hitPos.f_82479_, hitPos.f_82480_, hitPos.f_82481_, 6.0f, false, Level.ExplosionInteraction.NONE);

            // Area damage
            double aoeRadius = 8.5;
            // The box spans 17 by 17 horizontally and runs from 3 below to 5 above hitPos, so it
            // reaches into the corners beyond a circular radius of 8.5.
            AABB area = new AABB(
                    hitPos.f_82479_ - aoeRadius, hitPos.f_82480_ - 3.0, hitPos.f_82481_ - aoeRadius,
                    hitPos.f_82479_ + aoeRadius, hitPos.f_82480_ + 5.0, hitPos.f_82481_ + aoeRadius
            );
            // Each candidate in the box is kept only if isValidAoETarget returns true for it.
            List<LivingEntity> targets = sl.m_6443_(LivingEntity.class, area, this::isValidAoETarget);

            int swords = getMergedSwords();
            // With the default 9 swords the result is 35 + 22.5 = 57.5. Every target takes the
            // full amount whatever its distance.
            float totalDamage = 35.0f + (swords * 2.5f);

            // With an owner, the source passes both this entity and the owner; without one,
            // m_269425_ is used instead.
            DamageSource magicSource = owner != null ? m_269291_().m_269104_(this, owner) : m_269291_().m_269425_();
            for (LivingEntity targetEntity : targets) {
                // Deal tremendous damage
                targetEntity.m_6469_(magicSource, totalDamage);
                
                // Outward knockback, stronger near the center
                Vec3 fromCenter = targetEntity.m_20182_().m_82546_(hitPos);
                // dist never drops below 0.5. pushForce falls linearly from 2.2 at the center
                // toward 0 at 8.5 and is floored at 0.8. At dist 2 it is 6.5 / 8.5 * 2.2 ≈ 1.68;
                // at dist 6 the formula gives about 0.65, which becomes 0.8.
                double dist = Math.max(0.5, fromCenter.m_165924_());
                Vec3 pushDir = fromCenter.m_82541_();
                double pushForce = Math.max(0.8, (aoeRadius - dist) / aoeRadius * 2.2);
                
                // Only the X and Z of pushDir are used, scaled by pushForce, plus a fixed 1.1 on
                // Y. All of this is added to the target's current m_20184_ value rather than
                // replacing it.
                targetEntity.m_20256_(targetEntity.m_20184_().m_82520_(pushDir.f_82479_ * pushForce, 1.1, pushDir.f_82481_ * pushForce));
                targetEntity.f_19812_ = true;
                
                // Apply slowness
                targetEntity.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 100, 3));
            }
        }

        // Despawn entity after impact
        this.m_146870_();
    }

    /**
     * Runs once per candidate, calling getOwner each time.
     */
    private boolean isValidAoETarget(LivingEntity entity) {
        Entity owner = getOwner();
        // With no owner this comparison is against null, so no candidate is excluded by it.
        if (entity == owner) return false;
        // Skips entities for which m_6084_ is false or m_20147_ is true.
        if (!entity.m_6084_() || entity.m_20147_()) return false;

        // Player teamwork rules
        if (owner instanceof Player pOwner) {
            // The tamed-animal and m_7307_ exclusions apply only when the owner is a Player; for
            // any other owner, every living entity that passes the checks above is hit.
            if (entity instanceof TamableAnimal tameable && tameable.m_21830_(pOwner)) return false;
            if (entity instanceof Player pTarget && pOwner.m_7307_(pTarget)) return false;
        }
        return true;
    }

    // ====================================================================
    // NBT
    // ====================================================================

    @Override
    protected void m_7378_(CompoundTag tag) {
        // The state is not saved, so it comes back at its default after a load. That means HOVER.
        if (tag.m_128403_("Owner")) this.ownerUUID = tag.m_128342_("Owner");
        // TargetY and TargetZ are read only when TargetX exists. The field and DATA_TARGET are
        // updated together so that server and clients agree.
        if (tag.m_128441_("TargetX")) {
            targetPos = new Vec3(tag.m_128459_("TargetX"), tag.m_128459_("TargetY"), tag.m_128459_("TargetZ"));
            this.f_19804_.m_135381_(DATA_TARGET, BlockPos.m_274446_(targetPos));
        }
        if (tag.m_128441_("Swords")) this.f_19804_.m_135381_(DATA_SWORDS, tag.m_128451_("Swords"));
        // Age is read without a key check, unlike the other values.
        this.ageInTicks = tag.m_128451_("Age");
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        // The Owner key is written only when a UUID is known, which matches the m_128403_ check on
        // read.
        if (ownerUUID != null) tag.m_128362_("Owner", ownerUUID);
        // The exact Vec3 target is stored, not the block-rounded synched value, so a reload keeps
        // the precise point.
        tag.m_128347_("TargetX", targetPos.f_82479_);
        tag.m_128347_("TargetY", targetPos.f_82480_);
        tag.m_128347_("TargetZ", targetPos.f_82481_);
        tag.m_128405_("Age", ageInTicks);
        tag.m_128405_("Swords", getMergedSwords());
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Clients build their copy of the blade from this packet; the synched state, target and
        // sword count then drive clientTick.
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
