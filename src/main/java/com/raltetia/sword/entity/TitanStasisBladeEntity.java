/*
 * Places a motionless blade entity that holds hostile or unfriendly living entities near it in
 * place for a fixed lifetime and then removes itself. On the server, m_8119_ counts lifetime and
 * copies it into DATA_LIFETIME. It plays the entrance effects on the first count, runs
 * applyStasisLock on every call, and ends with onDespawn and m_146870_ at DURATION_TICKS. Clients
 * only draw ambient particles. The owner is kept twice: as a UUID in synced data, which NBT saves
 * and restores, and as a cachedOwner reference that getOwner refills on the server from that UUID.
 * The yaw chosen at spawn sits in DATA_YAW so clients and saves see it.
 */
package com.raltetia.sword.entity;

import com.raltetia.sword.init.ModEntities;

import java.util.List;
import java.util.Optional;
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
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

/**
 * ⚔ Titan Stasis Blade — a stationary gravity-locking megablade.
 *
 * Unlike an AbstractArrow, this entity is spawned directly at the target position.
 * It does not move. Every server tick it:
 * <ul>
 *   <li>Scans for all valid hostile mobs within {@link #RADIUS} blocks of itself</li>
 *   <li>Force-applies max-level slowness plus a level-10 secondary effect</li>
 *   <li>Removes horizontal and upward velocity so targets cannot move or rise</li>
 * </ul>
 *
 * On the client it only spawns ambient particles; the blade arrives
 * via the Forge entity spawn packet.
 */
public class TitanStasisBladeEntity extends Entity {

    // ── sync accessors ───────────────────────────────────────────────────────
    private static final EntityDataAccessor<Optional<UUID>> DATA_OWNER =
            SynchedEntityData.m_135353_(TitanStasisBladeEntity.class, EntityDataSerializers.f_135041_);
    /**
     * Synced copy of the yaw given to the positioning constructor; getBladeYaw reads it, and save
     * and load carry it as BladeYaw rather than through the entity rotation.
     */
    private static final EntityDataAccessor<Float> DATA_YAW =
            SynchedEntityData.m_135353_(TitanStasisBladeEntity.class, EntityDataSerializers.f_135029_);
    /**
     * Server mirror of lifetime, written on every server update. A client's own field only counts
     * from when that client began updating the blade, so it can lag the server count.
     */
    private static final EntityDataAccessor<Integer> DATA_LIFETIME =
            SynchedEntityData.m_135353_(TitanStasisBladeEntity.class, EntityDataSerializers.f_135028_);

    // ── constants ────────────────────────────────────────────────────────────
    /** Gravity-locking sphere radius in blocks. */
    public static final double RADIUS = 20.0;
    /** Total how many server ticks the blade lives (12 s × 20 tps). */
    public static final int DURATION_TICKS = 240;

    // ── state ────────────────────────────────────────────────────────────────
    private int lifetime = 0;

    /**
     * Live owner reference. It can be null after loading, or on clients, even while DATA_OWNER
     * holds a UUID, so callers go through getOwner.
     */
    @Nullable private LivingEntity cachedOwner;

    // ── constructors ─────────────────────────────────────────────────────────

    public TitanStasisBladeEntity(EntityType<?> type, Level level) {
        super(type, level);
        this.f_19794_ = true; // completely static — no physics simulation
    }

    /**
     * yaw is written both as the entity rotation and into DATA_YAW, so both carry the same
     * value from spawn.
     */
    public TitanStasisBladeEntity(Level level, Vec3 pos, float yaw, @Nullable LivingEntity owner) {
        // Chains to the type constructor first, so the entity exists with its synced-data defaults
        // before position, rotation, owner and DATA_YAW are set.
        this(ModEntities.TITAN_STASIS_BLADE.get(), level);
        this.m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
        this.m_146922_(yaw);
        this.setOwner(owner);
        this.f_19804_.m_135381_(DATA_YAW, yaw);
    }

    // ── synced-data bootstrap ────────────────────────────────────────────────

    @Override
    protected void m_8097_() {
        // Defaults are no owner, yaw 0 and lifetime 0, which is what a blade made by the type-only
        // constructor keeps, since that constructor sets none of them.
        this.f_19804_.m_135372_(DATA_OWNER, Optional.empty());
        this.f_19804_.m_135372_(DATA_YAW, 0.0F);
        this.f_19804_.m_135372_(DATA_LIFETIME, 0);
    }

    // ── owner helpers ────────────────────────────────────────────────────────

    public void setOwner(@Nullable LivingEntity owner) {
        // The reference is kept beside the UUID so getOwner can skip the level lookup while the
        // reference stays valid; a null owner clears both.
        this.cachedOwner = owner;
        if (owner != null) {
            this.f_19804_.m_135381_(DATA_OWNER, Optional.of(owner.m_20148_()));
        } else {
            this.f_19804_.m_135381_(DATA_OWNER, Optional.empty());
        }
    }

    @Nullable
    public UUID getOwnerUUID() {
        return this.f_19804_.m_135370_(DATA_OWNER).orElse(null);
    }

    @Nullable
    public LivingEntity getOwner() {
        // Fast path: reuse the cached reference while its m_213877_ check is false; otherwise fall
        // back to the synced UUID.
        if (cachedOwner != null && !cachedOwner.m_213877_()) return cachedOwner;
        UUID uuid = getOwnerUUID();
        // The UUID lookup only runs on a ServerLevel, so a client without a cachedOwner gets null.
        // A UUID that resolves to nothing, or to a non-living entity, also gives null.
        if (uuid != null && this.m_9236_() instanceof ServerLevel serverLevel) {
            Entity resolved = serverLevel.m_8791_(uuid);
            if (resolved instanceof LivingEntity living) {
                cachedOwner = living;
                return living;
            }
        }
        return null;
    }

    public int getLifetime() {
        // Clients return the synced server count and the server returns its own field. For
        // example, a client that began tracking at server lifetime 100 sees 100 here rather than
        // its own smaller count.
        return this.m_9236_().f_46443_ ? this.f_19804_.m_135370_(DATA_LIFETIME) : lifetime;
    }

    public float getBladeYaw() {
        return this.f_19804_.m_135370_(DATA_YAW);
    }

    // ── tick ─────────────────────────────────────────────────────────────────

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Incremented on both sides; only the server's value drives effects, timing and saving.
        lifetime++;

        if (!this.m_9236_().f_46443_) {
            // Server-side only logic
            this.f_19804_.m_135381_(DATA_LIFETIME, lifetime);

            // 1. Entrance spawn effects on the very first server tick
            if (lifetime == 1) {
                // lifetime is already 1 on the first server update because the increment comes
                // first. A blade loaded from NBT resumes past 1, so the entrance burst does not
                // replay.
                onSpawnImpact();
            }

            // 2. Periodic hum every 35 ticks
            if (lifetime % 35 == 0) {
                // Fires at lifetime 35, 70, and so on up to 210: six times within the 240-update
                // life.
                this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                        SoundEvents.f_11737_, SoundSource.PLAYERS, 1.2F, 1.1F);
                this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                        SoundEvents.f_144243_, SoundSource.PLAYERS, 1.5F, 0.6F);
            }

            // 3. Apply the main spatial gravity-locking stasis
            applyStasisLock();

            // 4. Check for time-out
            if (lifetime >= DURATION_TICKS) {
                // The lock has already run on this final update, so targets stay held through
                // update 240. The farewell sound and particles come before removal, from the
                // blade's last position.
                onDespawn();
                this.m_146870_();
            }
        } else {
            // Client-side visual particles
            spawnClientAmbientParticles();
        }
    }

    private void onSpawnImpact() {
        // All four sounds and the particle bursts go through the ServerLevel; on any other level
        // type nothing happens.
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;
        
        // Impact sounds
        serverLevel.m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                SoundEvents.f_11668_, SoundSource.PLAYERS, 2.0F, 0.6F);
        serverLevel.m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                SoundEvents.f_12090_, SoundSource.PLAYERS, 1.6F, 1.3F);
        serverLevel.m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                SoundEvents.f_11913_, SoundSource.PLAYERS, 1.2F, 0.7F);
        serverLevel.m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                SoundEvents.f_11736_, SoundSource.PLAYERS, 1.8F, 0.8F);

        // 48 evenly spaced directions, 7.5 degrees apart. The speed cycles 0.5, 0.75, 1.0 with i %
        // 3 and scales the x and z values sent with each point, which staggers the burst into
        // three rings.
        for (int i = 0; i < 48; i++) {
            double angle = (i / 48.0) * Math.PI * 2.0;
            double speed = 0.5 + (i % 3) * 0.25;
            double dx = Math.cos(angle) * speed;
            double dz = Math.sin(angle) * speed;
            // Expansion burst particles
            serverLevel.m_8767_(ParticleTypes.f_175830_, this.m_20185_(), this.m_20186_() + 0.2, this.m_20189_(),
                    2, dx, 0.1, dz, 0.15);
            // Inner ring particles
            serverLevel.m_8767_(ParticleTypes.f_123777_, 
                    this.m_20185_() + Math.cos(angle) * 1.5, this.m_20186_() + 0.1, this.m_20189_() + Math.sin(angle) * 1.5,
                    1, dx * 0.2, 0.05, dz * 0.2, 0.02);
        }
        // Central burst
        serverLevel.m_8767_(ParticleTypes.f_123747_, this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(),
                1, 0, 0, 0, 0);
    }

    private void applyStasisLock() {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;
        // Resolved once per update so every candidate is compared against the same owner. When it
        // is null, the pet, ally and unfriendly-mob branches below are all skipped.
        LivingEntity owner = getOwner();

        // Coarse pre-filter reaching RADIUS out on x and z, 10 below and 18 above the blade. The
        // predicate then checks the exact horizontal circle: a mob 15 east and 15 north lies
        // inside the box, but 225 + 225 = 450 exceeds 400, so it is dropped.
        AABB box = new AABB(
                this.m_20185_() - RADIUS, this.m_20186_() - 10, this.m_20189_() - RADIUS,
                this.m_20185_() + RADIUS, this.m_20186_() + 18, this.m_20189_() + RADIUS
        );

        List<LivingEntity> targets = this.m_9236_().m_6443_(
                LivingEntity.class, box,
                e -> {
                    // Entities failing m_6084_, and the owner itself, are never locked.
                    if (!e.m_6084_() || e == owner) return false;
                    
                    // Skip targets outside the horizontal radius
                    if (e.m_20275_(this.m_20185_(), e.m_20186_(), this.m_20189_()) > RADIUS * RADIUS) return false;

                    // Friendly targets check
                    if (e instanceof TamableAnimal tamed
                            && owner != null && owner.m_20148_().equals(tamed.m_21805_())) return false;
                    // Pets are excluded by matching their m_21805_ UUID to the owner's, and
                    // players are spared when the owner's m_7307_ check accepts them. Past these
                    // checks, any Enemy passes, and with an owner, so does any non-player that is
                    // not allied with it. Without an owner, only Enemy instances pass, and players
                    // are only locked if they are Enemy instances.
                    if (e instanceof Player targetPlayer && owner != null && owner.m_7307_(targetPlayer)) return false;

                    // Affect enemies or all non-friendly non-player mobs
                    return e instanceof Enemy || (owner != null && !e.m_7307_(owner) && !(e instanceof Player));
                }
        );

        // Each target is re-pinned on every update, so the 30-update effects keep refreshing while
        // it stays inside. They run out at most 30 updates after it leaves or the blade ends.
        for (LivingEntity mob : targets) {
            // 1. Max-level slowness pins the target in place, plus a level-10 secondary effect
            mob.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 30, 255, false, false, false));
            mob.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 30, 10, false, false, false));

            // 2. Remove horizontal and upward velocity
            Vec3 currentMotion = mob.m_20184_();
            // An upward velocity of 0.4 becomes 0 while a falling velocity of -0.3 is kept, so a
            // target can drop but never climb or jump.
            mob.m_20334_(0.0, Math.min(0.0, currentMotion.f_82480_), 0.0); // Only permit falling downwards, remove upward momentum

            // 3. Standard flags
            mob.f_19789_ = 0;
            mob.f_19864_ = true; // sync the changed velocity to clients

            // 4. Stop pathfinding immediately
            if (mob instanceof Mob mobEntity) {
                // For Mob instances, navigation is cleared and the value passed to m_7910_ is
                // zeroed again on every update while the blade holds them.
                mobEntity.m_21573_().m_26573_();
                mobEntity.m_7910_(0.0F);
            }

            // 5. Per-target particle "chains"
            if (lifetime % 3 == 0) {
                // Every third update, a burst centred at half the target's height, spread in
                // proportion to that height.
                serverLevel.m_8767_(
                        ParticleTypes.f_175830_,
                        mob.m_20185_(), mob.m_20186_() + mob.m_20206_() * 0.5, mob.m_20189_(),
                        2, 0.25, mob.m_20206_() * 0.35, 0.25, 0.01
                );
            }
            // Every eighth update, a sparser secondary burst; at lifetime 24 both this and the
            // every-third burst fire.
            if (lifetime % 8 == 0) {
                serverLevel.m_8767_(
                        ParticleTypes.f_175828_,
                        mob.m_20185_(), mob.m_20186_() + mob.m_20206_() * 0.5, mob.m_20189_(),
                        1, 0.2, mob.m_20206_() * 0.25, 0.2, 0.02
                );
            }
        }

        // ── Perimeter ring emitter ───────────────────────────────────────────
        // Puts a ring of particles along the edge of the radius
        if (lifetime % 20 == 0) {
            // 32 points 11.25 degrees apart on the RADIUS circle at blade height. The ring is
            // drawn every 20 updates, twelve times in a full life, including update 240.
            for (int i = 0; i < 32; i++) {
                double angle = (i / 32.0) * Math.PI * 2.0;
                double px = this.m_20185_() + Math.cos(angle) * RADIUS;
                double pz = this.m_20189_() + Math.sin(angle) * RADIUS;
                serverLevel.m_8767_(
                        ParticleTypes.f_175830_,
                        px, this.m_20186_() + 0.2, pz,
                        1, 0.0, 0.1, 0.0, 0.02
                );
            }
        }
    }

    private void spawnClientAmbientParticles() {
        // Floating particles along the huge blade body
        if (this.f_19796_.m_188501_() < 0.65F) {
            // About 65% of client updates emit a particle up to 7.5 above the base and within 0.4
            // horizontally. A quarter of those also add a spark at the same point, about 16% of
            // updates overall.
            double bladeHeight = this.f_19796_.m_188500_() * 7.5;
            double offsetX = (this.f_19796_.m_188500_() - 0.5) * 0.8;
            double offsetZ = (this.f_19796_.m_188500_() - 0.5) * 0.8;
            
            this.m_9236_().m_7106_(
                    ParticleTypes.f_175830_,
                    this.m_20185_() + offsetX, this.m_20186_() + bladeHeight, this.m_20189_() + offsetZ,
                    0, 0.03, 0
            );
            
            // Occasional secondary sparks
            if (this.f_19796_.m_188501_() < 0.25F) {
                this.m_9236_().m_7106_(
                        ParticleTypes.f_175828_,
                        this.m_20185_() + offsetX, this.m_20186_() + bladeHeight, this.m_20189_() + offsetZ,
                        0, 0.02, 0
                );
            }
        }
    }

    private void onDespawn() {
        // Server only. The 40-particle cloud is centred 3 above the base, near the middle of the
        // 7.5-high column the client particles use.
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;
        serverLevel.m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                SoundEvents.f_11983_, SoundSource.PLAYERS, 1.8F, 0.7F);
        serverLevel.m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                SoundEvents.f_11738_, SoundSource.PLAYERS, 1.5F, 1.1F);

        serverLevel.m_8767_(ParticleTypes.f_123767_,
                this.m_20185_(), this.m_20186_() + 3.0, this.m_20189_(),
                40, 1.5, 2.5, 1.5, 0.25);
    }

    // ── NBT ──────────────────────────────────────────────────────────────────

    @Override
    protected void m_7378_(CompoundTag tag) {
        // Restores the count so the hum, ring and timeout schedules resume from the saved value.
        // DATA_LIFETIME is not written here; the next server update copies the field into it.
        this.lifetime = tag.m_128451_("Lifetime");
        if (tag.m_128403_("Owner")) {
            // Only the UUID comes back; cachedOwner stays null until getOwner resolves it on the
            // server.
            setOwnerUUID(tag.m_128342_("Owner"));
        }
        if (tag.m_128441_("BladeYaw")) {
            // Restores the synced yaw only; the entity rotation set by the positioning constructor
            // is left unchanged here.
            this.f_19804_.m_135381_(DATA_YAW, tag.m_128457_("BladeYaw"));
        }
    }

    /**
     * Writes the synced owner without touching cachedOwner; a null UUID clears it.
     */
    private void setOwnerUUID(@Nullable UUID uuid) {
        this.f_19804_.m_135381_(DATA_OWNER, Optional.ofNullable(uuid));
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("Lifetime", lifetime);
        // The owner is omitted when absent, and loading then leaves DATA_OWNER at its empty
        // default.
        UUID uuid = getOwnerUUID();
        if (uuid != null) tag.m_128362_("Owner", uuid);
        tag.m_128350_("BladeYaw", this.f_19804_.m_135370_(DATA_YAW));
    }

    // ── Networking ───────────────────────────────────────────────────────────

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    public AABB m_6921_() {
        // Fixed box reaching 32 to each side, 15 below and 30 above. It is wider than the 20-block
        // lock radius and taller than the 7.5-high particle column.
        return new AABB(
                this.m_20185_() - 32.0, this.m_20186_() - 15.0, this.m_20189_() - 32.0,
                this.m_20185_() + 32.0, this.m_20186_() + 30.0, this.m_20189_() + 32.0
        );
    }

    @Override
    public boolean m_6783_(double distance) {
        // Render from far away (distance is squared)
        return distance < 65536.0;
    }
}
