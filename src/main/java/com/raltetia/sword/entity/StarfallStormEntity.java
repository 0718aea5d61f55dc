/*
 * On the server, each tick spawns two StarfallBladeEntity blades above random points in a disc of
 * radius STORM_RADIUS. It plays two sounds every 12 ticks and calls m_146870_ once lifetime
 * reaches 120, giving 240 blades in a full run. On the client it draws three particle rings at
 * radii 20, 10 and 4, plus a periodic centre burst. The owner is held both as a cached reference
 * and as a UUID, and save data keeps the UUID and lifetime so a reloaded storm resumes and still
 * passes its owner to new blades.
 */
package com.raltetia.sword.entity;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

/**
 * Starfall Storm Entity (พายุห่าเหวอวกาศ)
 * ปล่อย StarfallBladeEntity ตกลงมาแบบสุ่มภายในรัศมี STORM_RADIUS
 */
public class StarfallStormEntity extends Entity {

    /**
     * Used for both the drop disc in spawnFallingBlade and the outer particle ring, so changing it
     * resizes both; the mid ring uses half of it.
     */
    public static final double STORM_RADIUS   = 20.0D;
    private static final int DURATION_TICKS   = 120;

    /**
     * Restored from save data, so a storm reloaded at lifetime 80 spawns blades for only 40 more
     * ticks.
     */
    private int lifetime = 0;
    private UUID ownerUUID;
    /**
     * Not saved; getOwner rebuilds it from ownerUUID.
     */
    @Nullable
    private LivingEntity cachedOwner;

    public StarfallStormEntity(EntityType<?> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    /**
     * A null owner clears the cached reference but leaves any earlier ownerUUID in place, so
     * getOwner can still resolve that earlier owner by UUID.
     */
    public void setOwner(@Nullable LivingEntity owner) {
        this.cachedOwner = owner;
        if (owner != null) {
            this.ownerUUID = owner.m_20148_();
        }
    }

    @Nullable
    public LivingEntity getOwner() {
        // The cached reference is used while m_213877_ reports false; otherwise the UUID is looked
        // up, which needs a ServerLevel. A LivingEntity match is cached for later calls, and a
        // non-living match or an uncached owner on another level gives null.
        if (cachedOwner != null && !cachedOwner.m_213877_()) {
            return cachedOwner;
        }
        if (ownerUUID != null && this.m_9236_() instanceof ServerLevel serverLevel) {
            Entity ent = serverLevel.m_8791_(ownerUUID);
            if (ent instanceof LivingEntity living) {
                cachedOwner = living;
                return living;
            }
        }
        return null;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        lifetime++;

        if (this.m_9236_().f_46443_) {
            spawnMagicCircleParticles();
        }

        if (!this.m_9236_().f_46443_) {
            // *** สุ่มปล่อย StarfallBladeEntity ลงมาสุ่มพื้น ***
            spawnFallingBlade();
            // Two calls per server tick, so 120 ticks give 240 blades.
            spawnFallingBlade(); // ยิง ๒ ดอกต่อ ๑ tick

            // เล่นเสียงทุก 12 ticks
            if (lifetime % 12 == 0) {
                // Both sounds play at the storm's position whenever lifetime is a multiple of 12,
                // which is ten times over a 120-tick run.
                this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                        SoundEvents.f_276532_, SoundSource.PLAYERS, 1.4F, 1.4F);
                this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                        SoundEvents.f_11737_, SoundSource.PLAYERS, 1.0F, 1.6F);
            }

            // With >= and the increment first, the 120th tick still spawns its two blades and then
            // ends the storm.
            if (lifetime >= DURATION_TICKS) {
                this.m_146870_();
            }
        }
    }

    private void spawnFallingBlade() {
        // Picks a random angle in 0 to 2π. With the sqrt, a draw of 0.25 places the blade at 0.5 ×
        // 20 = 10, the mid ring's radius.
        double angle = this.f_19796_.m_188500_() * Math.PI * 2;
        // sqrt spreads blades uniformly over the disc area
        double dist = Math.sqrt(this.f_19796_.m_188500_()) * STORM_RADIUS;
        double targetX = this.m_20185_() + Math.cos(angle) * dist;
        double targetZ = this.m_20189_() + Math.sin(angle) * dist;
        // Blades start between 22 and 28 above the storm's y.
        double spawnY  = this.m_20186_() + 22.0D + this.f_19796_.m_188500_() * 6.0D;

        StarfallBladeEntity blade = new StarfallBladeEntity(
                this.m_9236_(), targetX, spawnY, targetZ, getOwner());
        // The direction (0, -1, 0) with 2.6F and 0.15F is set on the blade before m_7967_ receives
        // it.
        blade.m_6686_(0D, -1D, 0D, 2.6F, 0.15F);
        this.m_9236_().m_7967_(blade);
    }

    private void spawnMagicCircleParticles() {
        // Outer ring
        int outerCount = 12;
        for (int i = 0; i < outerCount; i++) {
            // The angle grows with f_19797_ at 0.04 per unit, plus an even step of 2π/12 between
            // the 12 points. The mid ring uses −0.05 to turn the other way, and the inner ring
            // uses 0.07.
            double a = f_19797_ * 0.04 + (i * (Math.PI * 2 / outerCount));
            double px = this.m_20185_() + Math.cos(a) * STORM_RADIUS;
            double pz = this.m_20189_() + Math.sin(a) * STORM_RADIUS;
            // Each outer point gets two particles, at heights 0.2 and 0.1 above the storm.
            this.m_9236_().m_7106_(ParticleTypes.f_123810_, px, this.m_20186_() + 0.2, pz, 0.0, 0.05, 0.0);
            this.m_9236_().m_7106_(ParticleTypes.f_175830_,  px, this.m_20186_() + 0.1, pz, 0.0, 0.02, 0.0);
        }
        // Mid ring
        int midCount = 8;
        for (int i = 0; i < midCount; i++) {
            double a = -f_19797_ * 0.05 + (i * (Math.PI * 2 / midCount));
            double px = this.m_20185_() + Math.cos(a) * (STORM_RADIUS * 0.5);
            double pz = this.m_20189_() + Math.sin(a) * (STORM_RADIUS * 0.5);
            this.m_9236_().m_7106_(ParticleTypes.f_175827_, px, this.m_20186_() + 0.15, pz, 0.0, 0.03, 0.0);
        }
        // Inner core
        int innerCount = 6;
        for (int i = 0; i < innerCount; i++) {
            double a = f_19797_ * 0.07 + (i * (Math.PI * 2 / innerCount));
            double px = this.m_20185_() + Math.cos(a) * 4.0;
            double pz = this.m_20189_() + Math.sin(a) * 4.0;
            this.m_9236_().m_7106_(ParticleTypes.f_123810_, px, this.m_20186_() + 0.1, pz, 0.0, 0.02, 0.0);
        }
        // Center burst
        if (f_19797_ % 4 == 0) {
            // Emitted only when f_19797_ is a multiple of 4.
            this.m_9236_().m_7106_(ParticleTypes.f_123747_, this.m_20185_(), this.m_20186_() + 0.3, this.m_20189_(), 0.0, 0.0, 0.0);
        }
    }

    @Override
    protected void m_8097_() {}

    @Override
    protected void m_7378_(CompoundTag tag) {
        // "Owner" is read only if the tag holds that UUID, and both keys must match those written
        // in m_7380_.
        if (tag.m_128403_("Owner")) ownerUUID = tag.m_128342_("Owner");
        lifetime = tag.m_128451_("Lifetime");
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        // "Owner" is written only when set, and "Lifetime" is written every time.
        if (ownerUUID != null) tag.m_128362_("Owner", ownerUUID);
        tag.m_128405_("Lifetime", lifetime);
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
