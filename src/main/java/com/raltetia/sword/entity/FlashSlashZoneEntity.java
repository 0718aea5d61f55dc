/*
 * Creates a short-lived zone along the segment from a start point to an end point, which
 * repeatedly damages living entities around that segment and then shatters. Both endpoints are
 * kept in six synced floats, so both sides read the same segment through getStartPos and
 * getEndPos, and the entity itself sits at the segment's midpoint. Each call of the m_8119_
 * override advances the lifetime counter. The client branch then scatters particles along the
 * segment, while the server branch strikes on every fourth lifetime and, at DURATION_TICKS, plays
 * the shatter effects and removes the entity. The owner is held both as a cached reference and as
 * a UUID, and only the UUID is saved, so getOwner looks the owner up again after a reload.
 */
package com.raltetia.sword.entity;

import com.raltetia.sword.init.ModEntities;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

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

public class FlashSlashZoneEntity extends Entity {
    /**
     * Strikes fire when lifetime is divisible by 4, so lifetimes 4, 8, …, 40 give 10 strikes, and
     * the tenth lands in the same call that shatters the zone.
     */
    public static final int DURATION_TICKS = 40;

    /**
     * The endpoints are stored as separate synced floats, so any coordinate read back has float
     * precision even though the constructor receives doubles.
     */
    private static final EntityDataAccessor<Float> DATA_START_X = SynchedEntityData.m_135353_(FlashSlashZoneEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DATA_START_Y = SynchedEntityData.m_135353_(FlashSlashZoneEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DATA_START_Z = SynchedEntityData.m_135353_(FlashSlashZoneEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DATA_END_X = SynchedEntityData.m_135353_(FlashSlashZoneEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DATA_END_Y = SynchedEntityData.m_135353_(FlashSlashZoneEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DATA_END_Z = SynchedEntityData.m_135353_(FlashSlashZoneEntity.class, EntityDataSerializers.f_135029_);

    /**
     * Counts calls of m_8119_ since the zone was created; it is saved under Lifetime so a reloaded
     * zone resumes its strike schedule instead of restarting it.
     */
    private int lifetime = 0;
    /**
     * Owner id used for saving and for finding the owner again on the server when cachedOwner is
     * null or fails the m_213877_ check; it stays null for an ownerless zone.
     */
    @Nullable
    private UUID ownerUUID;
    /**
     * Not saved, so after loading it is null until getOwner resolves ownerUUID.
     */
    private LivingEntity cachedOwner;

    public FlashSlashZoneEntity(EntityType<?> entityType, Level level) {
        super(entityType, level);
        this.f_19794_ = true;
    }

    /**
     * Places the entity at the midpoint of the segment: start (0,64,0) and end (10,64,0) give a
     * position of (5,64,0). Both endpoints are then written into the synced data.
     */
    public FlashSlashZoneEntity(Level level, Vec3 start, Vec3 end, @Nullable LivingEntity owner) {
        this(ModEntities.FLASH_SLASH_ZONE.get(), level);
        this.setOwner(owner);
        Vec3 center = start.m_82549_(end).m_82490_(0.5);
        this.m_6034_(center.f_82479_, center.f_82480_, center.f_82481_);
        this.f_19804_.m_135381_(DATA_START_X, (float) start.f_82479_);
        this.f_19804_.m_135381_(DATA_START_Y, (float) start.f_82480_);
        this.f_19804_.m_135381_(DATA_START_Z, (float) start.f_82481_);
        this.f_19804_.m_135381_(DATA_END_X, (float) end.f_82479_);
        this.f_19804_.m_135381_(DATA_END_Y, (float) end.f_82480_);
        this.f_19804_.m_135381_(DATA_END_Z, (float) end.f_82481_);
    }

    @Override
    protected void m_8097_() {
        // All six coordinates start at 0, so an entity made only through the two-argument
        // constructor reads both endpoints as (0,0,0) until the other constructor or m_7378_ sets
        // them.
        this.f_19804_.m_135372_(DATA_START_X, 0.0F);
        this.f_19804_.m_135372_(DATA_START_Y, 0.0F);
        this.f_19804_.m_135372_(DATA_START_Z, 0.0F);
        this.f_19804_.m_135372_(DATA_END_X, 0.0F);
        this.f_19804_.m_135372_(DATA_END_Y, 0.0F);
        this.f_19804_.m_135372_(DATA_END_Z, 0.0F);
    }

    /**
     * Builds a new Vec3 from the synced floats on every call, so callers always see the latest
     * synced endpoints.
     */
    public Vec3 getStartPos() {
        return new Vec3(this.f_19804_.m_135370_(DATA_START_X), this.f_19804_.m_135370_(DATA_START_Y), this.f_19804_.m_135370_(DATA_START_Z));
    }

    public Vec3 getEndPos() {
        return new Vec3(this.f_19804_.m_135370_(DATA_END_X), this.f_19804_.m_135370_(DATA_END_Y), this.f_19804_.m_135370_(DATA_END_Z));
    }

    /**
     * A null owner clears the cached reference but leaves any earlier ownerUUID in place, so
     * getOwner can still resolve that id on the server.
     */
    public void setOwner(@Nullable LivingEntity owner) {
        this.cachedOwner = owner;
        if (owner != null) {
            this.ownerUUID = owner.m_20148_();
        }
    }

    /**
     * Returns the cached owner while it passes the m_213877_ check; otherwise, only on a server
     * level, looks up the UUID and caches the match if it is living. It returns null on the client
     * when nothing usable is cached, when there is no UUID, or when the id does not resolve to a
     * living entity.
     */
    @Nullable
    public LivingEntity getOwner() {
        if (this.cachedOwner != null && !this.cachedOwner.m_213877_()) {
            return this.cachedOwner;
        }
        if (this.ownerUUID != null && this.m_9236_() instanceof ServerLevel serverLevel) {
            Entity entity = serverLevel.m_8791_(this.ownerUUID);
            if (entity instanceof LivingEntity living) {
                this.cachedOwner = living;
                return living;
            }
        }
        return null;
    }

    public int getLifetime() {
        return this.lifetime;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        this.lifetime++;

        // Both branches below use these endpoints, which are read once per call.
        Vec3 start = this.getStartPos();
        Vec3 end = this.getEndPos();
        Vec3 diff = end.m_82546_(start);

        // 视觉表现：客户端沿裂痕随机生成粒子
        if (this.m_9236_().f_46443_) {
            // Twelve particles per call, each at a random fraction along the segment and then
            // jittered: a random draw r becomes (r - 0.5) * 6.0 on x and z, so r = 0.9 gives an
            // offset of 2.4.
            for (int i = 0; i < 12; i++) {
                double frac = this.f_19796_.m_188500_();
                Vec3 p = start.m_82549_(diff.m_82490_(frac));
                double ox = (this.f_19796_.m_188500_() - 0.5) * 6.0;
                double oy = (this.f_19796_.m_188500_() - 0.5) * 4.5;
                double oz = (this.f_19796_.m_188500_() - 0.5) * 6.0;
                this.m_9236_().m_7106_(ParticleTypes.f_175830_, p.f_82479_ + ox, p.f_82480_ + oy, p.f_82481_ + oz, 0.0, 0.02, 0.0);
                if (this.f_19796_.m_188501_() < 0.4f) {
                    this.m_9236_().m_7106_(ParticleTypes.f_123797_, p.f_82479_ + ox, p.f_82480_ + oy, p.f_82481_ + oz, 0.0, 0.01, 0.0);
                }
            }
        }

        if (!this.m_9236_().f_46443_) {
            // 周期性扫描判定 (每隔4 tick/0.2秒 触发一次独立斩击)
            if (this.lifetime % 4 == 0) {
                performMultiSlashDamage(start, end);
            }

            // 持续时间结束后击碎并移除
            if (this.lifetime >= DURATION_TICKS) {
                shatterZone(start, end);
                this.m_146870_();
            }
        }
    }

    /**
     * The hit box is the segment's bounding box grown by 4.5 horizontally, 2.5 below and 3.5
     * above, so it is a box rather than a tube. A diagonal from (0,64,0) to (10,64,10) spans x and
     * z from -4.5 to 14.5 and y from 61.5 to 67.5, which reaches corners far from the line.
     */
    private void performMultiSlashDamage(Vec3 start, Vec3 end) {
        AABB zone = new AABB(
                Math.min(start.f_82479_, end.f_82479_) - 4.5,
                Math.min(start.f_82480_, end.f_82480_) - 2.5,
                Math.min(start.f_82481_, end.f_82481_) - 4.5,
                Math.max(start.f_82479_, end.f_82479_) + 4.5,
                Math.max(start.f_82480_, end.f_82480_) + 3.5,
                Math.max(start.f_82481_, end.f_82481_) + 4.5
        );

        // isValidTarget calls getOwner again for each candidate, so it applies the same owner that
        // the damage source is built from.
        final List<LivingEntity> targets = this.m_9236_().m_6443_(LivingEntity.class, zone, this::isValidTarget);
        final LivingEntity owner = this.getOwner();
        final DamageSource source;

        // Chooses the source by owner type: a Player owner, any other living owner, or an
        // ownerless source when getOwner returns null, for example when the UUID does not resolve.
        if (owner instanceof Player player) {
            source = this.m_269291_().m_269075_(player);
        } else if (owner != null) {
            source = this.m_269291_().m_269333_(owner);
        } else {
            source = this.m_269291_().m_269264_();
        }

        // Each pulse applies its damage independently, so a target inside the zone can be struck
        // up to 10 times over the lifetime: the hurt cooldown left by the last pulse is cleared.
        for (LivingEntity target : targets) {
            // At 5.5 per strike, a target inside for all 10 strikes is dealt up to 55. The 20-tick
            // effect at amplifier 2 is reapplied every 4 ticks, so it never lapses while the
            // target stays inside.
            target.f_19802_ = 0;
            target.m_6469_(source, 5.5f);
            target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 20, 2, false, false));
        }

        // Plays once per strike at the zone's position whether or not anything was hit, with a
        // pitch of 1.3 raised by a random draw scaled by 0.4.
        this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                SoundEvents.f_12317_, SoundSource.PLAYERS, 1.2F, 1.3F + this.f_19796_.m_188501_() * 0.4F);
    }

    /**
     * Places nine evenly spaced points at fractions 0, 1/8, …, 1 of the segment, including both
     * endpoints because the loop runs to i <= 8. Each point is one block above the segment, and
     * the server sends a single burst and eight spread particles from each one.
     */
    private void shatterZone(Vec3 start, Vec3 end) {
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            Vec3 diff = end.m_82546_(start);
            for (int i = 0; i <= 8; i++) {
                Vec3 p = start.m_82549_(diff.m_82490_(i / 8.0));
                serverLevel.m_8767_(ParticleTypes.f_123747_, p.f_82479_, p.f_82480_ + 1.0, p.f_82481_, 1, 0.0, 0.0, 0.0, 0.0);
                serverLevel.m_8767_(ParticleTypes.f_123797_, p.f_82479_, p.f_82480_ + 1.0, p.f_82481_, 8, 0.4, 0.4, 0.4, 0.15);
            }
            serverLevel.m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    SoundEvents.f_144242_, SoundSource.PLAYERS, 1.5F, 1.6F);
            serverLevel.m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    SoundEvents.f_12089_, SoundSource.PLAYERS, 1.0F, 1.8F);
        }
    }

    /**
     * Rejects the owner, entities failing m_6084_, and entities passing m_20147_. For a Player
     * owner it also spares tamed animals for which m_21830_ is true with that player, and players
     * for which m_7307_ is true. For a non-player owner or an ownerless zone, every entity that
     * passes the first three checks is a target.
     */
    private boolean isValidTarget(LivingEntity entity) {
        final LivingEntity owner = this.getOwner();
        if (entity != owner && entity.m_6084_() && !entity.m_20147_()) {
            if (owner instanceof Player player) {
                if (entity instanceof TamableAnimal pet && pet.m_21830_(player)) {
                    return false;
                }
                if (entity instanceof Player otherPlayer && player.m_7307_(otherPlayer)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Reads the keys written by m_7380_. Owner is absent for an ownerless zone, which leaves
     * ownerUUID null, and cachedOwner stays unset until getOwner resolves it.
     */
    @Override
    protected void m_7378_(CompoundTag compound) {
        if (compound.m_128403_("Owner")) {
            this.ownerUUID = compound.m_128342_("Owner");
        }
        this.lifetime = compound.m_128451_("Lifetime");
        this.f_19804_.m_135381_(DATA_START_X, compound.m_128457_("StartX"));
        this.f_19804_.m_135381_(DATA_START_Y, compound.m_128457_("StartY"));
        this.f_19804_.m_135381_(DATA_START_Z, compound.m_128457_("StartZ"));
        this.f_19804_.m_135381_(DATA_END_X, compound.m_128457_("EndX"));
        this.f_19804_.m_135381_(DATA_END_Y, compound.m_128457_("EndY"));
        this.f_19804_.m_135381_(DATA_END_Z, compound.m_128457_("EndZ"));
    }

    /**
     * Saves only the owner's UUID, never the cached entity, together with the lifetime and the six
     * endpoint floats.
     */
    @Override
    protected void m_7380_(CompoundTag compound) {
        if (this.ownerUUID != null) {
            compound.m_128362_("Owner", this.ownerUUID);
        }
        compound.m_128405_("Lifetime", this.lifetime);
        compound.m_128350_("StartX", this.f_19804_.m_135370_(DATA_START_X));
        compound.m_128350_("StartY", this.f_19804_.m_135370_(DATA_START_Y));
        compound.m_128350_("StartZ", this.f_19804_.m_135370_(DATA_START_Z));
        compound.m_128350_("EndX", this.f_19804_.m_135370_(DATA_END_X));
        compound.m_128350_("EndY", this.f_19804_.m_135370_(DATA_END_Y));
        compound.m_128350_("EndZ", this.f_19804_.m_135370_(DATA_END_Z));
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    /**
     * Returns a box larger than the hit zone, 7 horizontally, 5 below and 6 above the segment's
     * bounds, so it also encloses the particle scatter of up to 3 and 2.25 blocks around the
     * segment.
     */
    @Override
    public AABB m_6921_() {
        Vec3 s = this.getStartPos();
        Vec3 e = this.getEndPos();
        return new AABB(
                Math.min(s.f_82479_, e.f_82479_) - 7.0, Math.min(s.f_82480_, e.f_82480_) - 5.0, Math.min(s.f_82481_, e.f_82481_) - 7.0,
                Math.max(s.f_82479_, e.f_82479_) + 7.0, Math.max(s.f_82480_, e.f_82480_) + 6.0, Math.max(s.f_82481_, e.f_82481_) + 7.0
        );
    }

    @Override
    public boolean m_6783_(double distance) {
        return distance < 4096.0;
    }
}
