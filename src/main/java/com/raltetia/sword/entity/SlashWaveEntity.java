/*
 * A piercing projectile built on AbstractArrow that flies for a short fixed span and strikes
 * living things in its path. Each tick it leaves a particle at its position while f_46443_ is set,
 * and otherwise counts lifetime toward removal. On an entity hit, the superclass hit runs first;
 * for living targets, an extra damage call, a push, a sound and server-side particles follow. A
 * block hit plays effects and then calls m_146870_. m_5603_ and the entity-hit handler apply the
 * same owner checks to a player's pets and allied players.
 */
package com.raltetia.sword.entity;

import com.raltetia.sword.init.ModEntities;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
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

public class SlashWaveEntity extends AbstractArrow {

    /**
     * Incremented once per tick before the expiry check, so with MAX_LIFETIME at 25 the test
     * lifetime > 25 first passes on the 26th tick.
     */
    private int lifetime = 0;
    private static final int MAX_LIFETIME = 25;

    /**
     * Both constructors apply the same three settings (10.0 to m_36781_, true to m_20242_, 5 to
     * m_36767_). Because either one can create a wave, a change in one must be copied to the
     * other.
     */
    public SlashWaveEntity(EntityType<? extends SlashWaveEntity> type, Level level) {
        super(type, level);
        this.m_36781_(10.0D);
        this.m_20242_(true);
        this.m_36767_((byte) 5); // ทะลุเป้า 5 ตัวต่อหนึ่งคลื่น
    }

    public SlashWaveEntity(Level level, LivingEntity shooter) {
        // The shooter goes to the superclass constructor together with the type from
        // ModEntities.SLASH_WAVE; the owner checks below read the owner back through m_19749_.
        super(ModEntities.SLASH_WAVE.get(), shooter, level);
        this.m_36781_(10.0D);
        this.m_20242_(true);
        this.m_36767_((byte) 5);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        lifetime++;

        // Particle distortion blur
        if (this.m_9236_().f_46443_) {
            // One particle per tick at the current position, with zero velocity. This branch needs
            // f_46443_ set and the expiry check needs it clear, so the two never both run in one
            // tick.
            Vec3 pos = this.m_20182_();
            this.m_9236_().m_7106_(ParticleTypes.f_175830_, pos.f_82479_, pos.f_82480_, pos.f_82481_, 0.0D, 0.0D, 0.0D);
        }

        // Strictly greater than: with lifetime incremented first, ticks 1 to 25 pass and tick 26
        // calls m_146870_.
        if (!this.m_9236_().f_46443_ && lifetime > MAX_LIFETIME) {
            this.m_146870_();
        }
    }

    /**
     * The shooter's own pets, and players that m_7307_ reports as allied, are passed through: the
     * superclass hit below would damage them before any guard in the hit could return.
     */
    @Override
    protected boolean m_5603_(Entity entity) {
        if (this.m_19749_() instanceof Player player) {
            if (entity instanceof TamableAnimal pet && pet.m_21830_(player)) return false;
            if (entity instanceof Player otherPlayer && player.m_7307_(otherPlayer)) return false;
        }
        return super.m_5603_(entity);
    }

    @Override
    protected void m_5790_(EntityHitResult hitResult) {
        super.m_5790_(hitResult);
        Entity target = hitResult.m_82443_();
        // Only LivingEntity targets get the extra damage, push, sound and particles; any other hit
        // entity gets just the superclass handling above.
        if (target instanceof LivingEntity livingTarget) {
            Entity owner = this.m_19749_();
            
            // Same owner checks as m_5603_; returning here skips the extra damage and effects but
            // not the superclass call already made.
            if (owner instanceof Player player) {
                if (livingTarget instanceof TamableAnimal pet && pet.m_21830_(player)) return;
                if (livingTarget instanceof Player otherPlayer && player.m_7307_(otherPlayer)) return;
            }

            // The source depends on the owner: a Player owner uses m_269075_, any other
            // LivingEntity owner uses m_269333_, and a missing or non-living owner falls back to
            // m_269425_ with no attacker passed.
            DamageSource source;
            if (owner instanceof Player playerOwner) {
                source = this.m_269291_().m_269075_(playerOwner);
            } else if (owner instanceof LivingEntity livingOwner) {
                source = this.m_269291_().m_269333_(livingOwner);
            } else {
                source = this.m_269291_().m_269425_();
            }

            // The amount is the double from m_36789_ narrowed to float, so 10.0 becomes 10.0F.
            livingTarget.m_6469_(source, (float) this.m_36789_());
            
            // สาดสันเขย่าถอยหลังเล็กน้อย (Knockback)
            Vec3 motion = this.m_20184_().m_82541_();
            // The motion vector goes through m_82541_ first, and its x and z are passed negated
            // after 0.8; the y component is not used.
            livingTarget.m_147240_(0.8D, -motion.f_82479_, -motion.f_82481_);
            
            // The null first argument singles out no player; the sound plays at the target's
            // position.
            this.m_9236_().m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
                    SoundEvents.f_12313_, SoundSource.PLAYERS, 1.2F, 1.3F);
            // Particles are sent only through a ServerLevel; on any other level the method ends
            // after the sound.
            if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;
            // Sends 8 particles centred 1.0 above the target's base, with 0.3 offsets on each axis
            // and 0.1 as the last value.
            serverLevel.m_8767_(ParticleTypes.f_175830_, 
                    target.m_20185_(), target.m_20186_() + 1.0D, target.m_20189_(),
                    8, 0.3D, 0.3D, 0.3D, 0.1D);
        }
    }

    @Override
    protected void m_8060_(BlockHitResult hitResult) {
        super.m_8060_(hitResult);
        Vec3 hitPos = hitResult.m_82450_();
        // The sound at the hit position plays on whichever side runs this; the 6 particles after
        // it are sent only on a ServerLevel.
        this.m_9236_().m_6263_(null, hitPos.f_82479_, hitPos.f_82480_, hitPos.f_82481_,
                SoundEvents.f_12318_, SoundSource.PLAYERS, 1.0F, 1.2F);
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(ParticleTypes.f_175830_,
                    hitPos.f_82479_, hitPos.f_82480_, hitPos.f_82481_, 6, 0.2D, 0.2D, 0.2D, 0.1D);
        }
        // m_146870_ runs on every block hit, after both the superclass handling and the effects.
        this.m_146870_();
    }

    @Override
    protected ItemStack m_7941_() {
        return ItemStack.f_41583_; // ห้ามดรอปกลับไปเป็น Item
    }

    @Override
    protected SoundEvent m_7239_() {
        // The same sound that the block-hit handler plays above.
        return SoundEvents.f_12318_;
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Forge's NetworkHooks builds the spawn packet so clients can create this custom entity
        // type; the other projectile and storm entities here do the same.
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
