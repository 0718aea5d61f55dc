/*
 * Defines an arrow-type projectile that carries a synched sword stack and a synched falling flag,
 * which the client uses to render the right sword. createFallingBlade builds one 8.5 above a
 * target, aims it straight down and plays two cast sounds; the caller must then add it to the
 * world. Each tick counts lifetime, draws trail particles on the client, and on the server calls
 * m_146870_ once lifetime passes MAX_LIFETIME. Hitting a LivingEntity deals 24.0 damage with burst
 * effects, hitting a block plays a smaller effect, and both hit handlers end in m_146870_ on the
 * server.
 */
package com.raltetia.sword.entity;

import com.raltetia.sword.init.ModEntities;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

import org.joml.Vector3f;

/**
 * Riftblade's Hurl — a blade that drops from above onto an enemy. No gravity:
 * it travels only along its initial drop vector and is removed on whatever it
 * strikes first.
 */
public class RiftHurledBladeEntity extends AbstractArrow {

    /**
     * Both accessors are tied to this class and get their starting values in m_8097_, which must
     * run before setItem or setFalling can write them.
     */
    private static final EntityDataAccessor<ItemStack> DATA_ITEM =
            SynchedEntityData.m_135353_(RiftHurledBladeEntity.class, EntityDataSerializers.f_135033_);
    private static final EntityDataAccessor<Boolean> DATA_FALLING =
            SynchedEntityData.m_135353_(RiftHurledBladeEntity.class, EntityDataSerializers.f_135035_);

    // Blades are crimson — crimson dust along the fall.
    private static final DustParticleOptions BLOOD_RED_DUST =
            new DustParticleOptions(new Vector3f(0.85f, 0.05f, 0.05f), 1.2f);

    /**
     * Counts calls to m_8119_, starting at 0; it is not stored anywhere else, so it restarts from
     * 0 for every new instance.
     */
    private int lifetime = 0;
    private static final int MAX_LIFETIME = 40; // ~2 s before the blade is removed

    /**
     * Both constructors make the same m_36781_(20.0) and m_20242_(true) calls, so a change to one
     * should be mirrored in the other.
     */
    public RiftHurledBladeEntity(EntityType<? extends RiftHurledBladeEntity> type, Level level) {
        super(type, level);
        this.m_36781_(20.0);
        this.m_20242_(true);
    }

    /** Convenience constructor for the hurl cast — positioned at the shooter. */
    public RiftHurledBladeEntity(Level level, LivingEntity shooter, ItemStack swordStack) {
        super(ModEntities.RIFT_HURLED_BLADE.get(), shooter, level); // owner
        this.m_36781_(20.0);
        this.m_20242_(true);
        // Runs after the super constructor, by which point m_8097_ has already registered
        // DATA_ITEM with its default.
        this.setItem(swordStack);
    }

    // ── Synched item so the client renders the right sword ──
    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Default sword stack, kept if setItem is never called or only ever given an empty stack.
        this.f_19804_.m_135372_(DATA_ITEM, new ItemStack(Items.f_42393_));
        this.f_19804_.m_135372_(DATA_FALLING, false);
    }

    public void setItem(ItemStack stack) {
        // An empty stack is ignored, leaving whatever stack was stored before.
        if (!stack.m_41619_()) {
            this.f_19804_.m_135381_(DATA_ITEM, stack.m_41777_());
        }
    }

    public ItemStack getItem() {
        return this.f_19804_.m_135370_(DATA_ITEM);
    }

    /**
     * Set true only by createFallingBlade; every other blade keeps the false default from m_8097_.
     */
    public void setFalling(boolean falling) { this.f_19804_.m_135381_(DATA_FALLING, falling); }
    public boolean isFalling() { return this.f_19804_.m_135370_(DATA_FALLING); }

    /**
     * Builds a blade mid-drop above {@code target}, falling at it. Caller is
     * responsible for adding it to the world.
     */
    public static RiftHurledBladeEntity createFallingBlade(Level level, LivingEntity shooter,
                                                           LivingEntity target, ItemStack swordStack) {
        RiftHurledBladeEntity blade = new RiftHurledBladeEntity(level, shooter, swordStack);
        // Placed 8.5 above the target, while the cast sounds below play at 7 above, 1.5 beneath
        // the blade.
        blade.m_6034_(target.m_20185_(), target.m_20186_() + 8.5, target.m_20189_());
        blade.setFalling(true);
        // Direction (0,-1,0) is straight down, so the fall tracks the target's position at cast
        // time, not later movement.
        blade.m_6686_(0, -1, 0, 2.6f, 0);
        // Cast sounds above the target, for everyone in earshot.
        level.m_6263_(null, target.m_20185_(), target.m_20186_() + 7, target.m_20189_(),
                SoundEvents.f_12520_, SoundSource.PLAYERS, 1.2f, 0.7f);
        level.m_6263_(null, target.m_20185_(), target.m_20186_() + 7, target.m_20189_(),
                SoundEvents.f_144243_, SoundSource.PLAYERS, 1.5f, 1.8f);
        return blade;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        lifetime++;

        Vec3 pos   = this.m_20182_();
        Vec3 delta = this.m_20184_();

        // Particles are spawned only on the client, while removal at the end of the tick happens
        // only on the server.
        if (this.m_9236_().f_46443_) {
            // Client-side trail particles every tick
            this.m_9236_().m_7106_(
                    ParticleTypes.f_175830_,
                    pos.f_82479_, pos.f_82480_ + 0.1, pos.f_82481_,
                    -delta.f_82479_ * 0.05, -delta.f_82480_ * 0.05, -delta.f_82481_ * 0.05
            );
            this.m_9236_().m_7106_(
                    BLOOD_RED_DUST,
                    pos.f_82479_, pos.f_82480_ + 0.1, pos.f_82481_,
                    0, 0, 0
            );
            // Adds a third, randomly offset particle on some ticks; a draw of 0.9 gives an offset
            // of (0.9-0.5)*0.3 = 0.12 on that axis.
            if (this.f_19796_.m_188501_() < 0.4f) {
                this.m_9236_().m_7106_(
                        ParticleTypes.f_123784_,
                        pos.f_82479_ + (this.f_19796_.m_188500_() - 0.5) * 0.3,
                        pos.f_82480_ + (this.f_19796_.m_188500_() - 0.5) * 0.3,
                        pos.f_82481_ + (this.f_19796_.m_188500_() - 0.5) * 0.3,
                        0, 0.02, 0
                );
            }
        }

        // Lifetime passes 40 on the 41st tick, so a blade that hits nothing gets m_146870_ then.
        if (!this.m_9236_().f_46443_ && lifetime > MAX_LIFETIME) {
            this.m_146870_();
        }
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        // Does not call super, so everything that happens on an entity hit is in this method, and
        // only on the server.
        if (!this.m_9236_().f_46443_) {
            if (result.m_82443_() instanceof LivingEntity target) {
                DamageSource source;
                if (this.m_19749_() instanceof LivingEntity ownerLiving) {
                    // A Player owner is passed through; any other living owner is replaced by
                    // null, and a non-living or absent owner falls back to m_269264_.
                    source = this.m_269291_().m_269075_(ownerLiving instanceof Player p ? p : null);
                } else {
                    source = this.m_269291_().m_269264_();
                }
                // Fixed 24.0 damage, independent of the blade's speed or the sword stack.
                target.m_6469_(source, 24.0f);

                if (this.m_9236_() instanceof ServerLevel serverLevel) {
                    Vec3 hitPos = result.m_82450_();
                    // All three impact effects are centred 0.3 above the hit point.
                    serverLevel.m_8767_(BLOOD_RED_DUST,
                            hitPos.f_82479_, hitPos.f_82480_ + 0.3, hitPos.f_82481_, 28, 0.4, 0.4, 0.4, 0.15);
                    serverLevel.m_8767_(ParticleTypes.f_123797_,
                            hitPos.f_82479_, hitPos.f_82480_ + 0.3, hitPos.f_82481_, 18, 0.3, 0.3, 0.3, 0.2);
                    serverLevel.m_8767_(ParticleTypes.f_123766_,
                            hitPos.f_82479_, hitPos.f_82480_ + 0.3, hitPos.f_82481_, 1, 0, 0, 0, 0);
                    serverLevel.m_6263_(null, hitPos.f_82479_, hitPos.f_82480_, hitPos.f_82481_,
                            SoundEvents.f_12313_, SoundSource.PLAYERS, 1.4f, 0.9f);
                    serverLevel.m_6263_(null, hitPos.f_82479_, hitPos.f_82480_, hitPos.f_82481_,
                            SoundEvents.f_12514_, SoundSource.PLAYERS, 1.2f, 1.3f);
                    serverLevel.m_6263_(null, hitPos.f_82479_, hitPos.f_82480_, hitPos.f_82481_,
                            SoundEvents.f_144242_, SoundSource.PLAYERS, 1.5f, 1.8f);
                }
            }
            // Reached for any entity hit, so even a non-living target ends the blade without
            // damage.
            this.m_146870_();
        }
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        // Unlike the entity hit, the super handler runs first here, before the server-side effects
        // and m_146870_.
        super.m_8060_(result);
        if (!this.m_9236_().f_46443_) {
            Vec3 hitPos = result.m_82450_();
            if (this.m_9236_() instanceof ServerLevel serverLevel) {
                serverLevel.m_8767_(ParticleTypes.f_175830_,
                        hitPos.f_82479_, hitPos.f_82480_, hitPos.f_82481_, 12, 0.2, 0.2, 0.2, 0.1);
                serverLevel.m_6263_(null, hitPos.f_82479_, hitPos.f_82480_, hitPos.f_82481_,
                        SoundEvents.f_144242_, SoundSource.PLAYERS, 1.0f, 1.5f);
            }
            this.m_146870_();
        }
    }

    @Override
    protected ItemStack m_7941_() {
        // Returns the shared ItemStack constant rather than getItem(), so the synched sword stack
        // is not what this method supplies.
        return ItemStack.f_41583_;
    }

    @Override
    protected SoundEvent m_7239_() {
        // The same sound played on both entity and block hits.
        return SoundEvents.f_144242_;
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Forge's spawning packet is used so clients create this modded entity type when it
        // spawns.
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
