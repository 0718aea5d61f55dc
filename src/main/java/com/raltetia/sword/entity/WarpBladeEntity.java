/*
 * Fires a blade whose owner is moved to wherever the blade ends up: the point where it strikes an
 * entity, just off a struck block face, or its position after MAX_LIFETIME updates. m_8119_ counts
 * lifetime, draws trail particles on clients, and forces the timeout on the server. The hit
 * overrides deal damage or offset the landing point, then call triggerTeleport and remove the
 * blade. The hasTeleported flag makes the first call to triggerTeleport the only one that can move
 * the owner, and only a living ServerPlayer in the same level is moved.
 */
package com.raltetia.sword.entity;

import com.raltetia.sword.init.ModEntities;

import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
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

public class WarpBladeEntity extends AbstractArrow {
   private int lifetime = 0;
   private static final int MAX_LIFETIME = 28;
   /**
    * Set on the first triggerTeleport call, even when that call then finds no valid owner, so
    * every later call on the same blade does nothing.
    */
   private boolean hasTeleported = false;

   public WarpBladeEntity(EntityType<? extends WarpBladeEntity> type, Level level) {
      super(type, level);
      this.m_36781_(10.0D);
      this.m_20242_(true);
   }

   /**
    * Takes the shooter as owner through the parent constructor and repeats the type constructor's
    * two setup calls.
    */
   public WarpBladeEntity(Level level, LivingEntity shooter) {
      super(ModEntities.WARP_BLADE.get(), shooter, level);
      this.m_36781_(10.0D);
      this.m_20242_(true);
   }

   @Override
   public void m_8119_() {
      super.m_8119_();
      // Counted on both sides, but only the server compares it with MAX_LIFETIME. At update 28 the
      // owner warps to wherever the blade has flown, even in mid-air.
      lifetime++;

      Vec3 pos = this.m_20182_();
      Vec3 delta = this.m_20184_();

      if (this.m_9236_().f_46443_) {
         // Warp trail particles
         for (int i = 0; i < 2; i++) {
            // Two particles jittered within 0.15 of the blade, given values opposite to its
            // velocity and scaled by a tenth, plus one still particle at its exact position.
            this.m_9236_().m_7106_(ParticleTypes.f_123760_,
                  pos.f_82479_ + (Math.random() - 0.5) * 0.3,
                  pos.f_82480_ + (Math.random() - 0.5) * 0.3,
                  pos.f_82481_ + (Math.random() - 0.5) * 0.3,
                  -delta.f_82479_ * 0.1, -delta.f_82480_ * 0.1, -delta.f_82481_ * 0.1);
         }
         this.m_9236_().m_7106_(ParticleTypes.f_123789_,
               pos.f_82479_, pos.f_82480_, pos.f_82481_, 0, 0, 0);
      }

      if (!this.m_9236_().f_46443_) {
         if (lifetime >= MAX_LIFETIME) {
            // The teleport comes before m_146870_ so it still reads this blade's position and
            // owner.
            triggerTeleport(this.m_20182_());
            this.m_146870_();
         }
      }
   }

   /**
    * The owner's pets and allied players are passed through: the parent hit below would damage
    * them before the friendly-fire checks in the hit could return.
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
   protected void m_5790_(EntityHitResult result) {
      super.m_5790_(result);
      Entity target = result.m_82443_();
      Entity owner = this.m_19749_();

      // Hitting the owner stops here, with no damage, teleport or removal from this override.
      if (target == owner) return;

      if (target instanceof LivingEntity livingTarget) {
         // Skip the owner's pets and allies to prevent friendly fire
         if (owner instanceof Player player) {
            // Pets and allies of a player owner, which m_5603_ already passes through, get no
            // damage, teleport or removal.
            if (livingTarget instanceof TamableAnimal pet && pet.m_21830_(player)) return;
            if (livingTarget instanceof Player otherPlayer && player.m_7307_(otherPlayer)) return;
         }

         // Deal damage
         DamageSource source;
         // The damage source credits a player owner, else a living owner, else neither. The amount
         // is whatever m_36789_ returns.
         if (owner instanceof Player playerOwner) {
            source = this.m_269291_().m_269075_(playerOwner);
         } else if (owner instanceof LivingEntity livingOwner) {
            source = this.m_269291_().m_269333_(livingOwner);
         } else {
            source = this.m_269291_().m_269425_();
         }

         livingTarget.m_6469_(source, (float) this.m_36789_());

         // Play hit sound
         this.m_9236_().m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
               SoundEvents.f_12313_, SoundSource.PLAYERS, 1.2f, 1.2f);
      }

      // Any other hit, living or not, moves the owner to the exact hit point and then removes the
      // blade.
      triggerTeleport(result.m_82450_());
      this.m_146870_();
   }

   @Override
   protected void m_8060_(BlockHitResult result) {
      super.m_8060_(result);
      // Offset away from the hit face so the owner does not land inside the block
      Direction dir = result.m_82434_();
      // A hit on an east face at x 10.0 lands at x 10.5. A top face adds 0.05 and a bottom face
      // drops 1.2, so the player ends up below the ceiling; side faces keep the hit height.
      Vec3 hitPos = result.m_82450_().m_82520_(
            dir.m_122429_() * 0.5,
            (dir.m_122430_() == 1) ? 0.05 : (dir.m_122430_() == -1) ? -1.2 : 0.0,
            dir.m_122431_() * 0.5
      );
      triggerTeleport(hitPos);
      this.m_146870_();
   }

   private void triggerTeleport(Vec3 targetPos) {
      // The guard is checked and set before the side and owner checks, so expiry and a hit on the
      // same update cannot both move the owner.
      if (this.hasTeleported) return;
      this.hasTeleported = true;

      Entity owner = this.m_19749_();
      if (this.m_9236_().f_46443_) return;
      if (!(owner instanceof ServerPlayer serverPlayer)) return;
      // The owner must be alive, not flagged by m_213877_, and in this blade's level; otherwise
      // the blade ends without moving anyone.
      if (!serverPlayer.m_6084_() || serverPlayer.m_213877_() || serverPlayer.m_9236_() != this.m_9236_()) return;

      // Play entrance/exit sounds and spawn effects (origin)
      ServerLevel serverLevel = (ServerLevel) this.m_9236_();
      // Departure effects are sent before the move so they appear at the owner's old position.
      serverLevel.m_8767_(ParticleTypes.f_123760_, 
            serverPlayer.m_20185_(), serverPlayer.m_20186_() + 1.0, serverPlayer.m_20189_(),
            35, 0.4, 0.7, 0.4, 0.1);
            
      serverLevel.m_6263_(null, serverPlayer.m_20185_(), serverPlayer.m_20186_(), serverPlayer.m_20189_(),
            SoundEvents.f_11852_, SoundSource.PLAYERS, 1.0f, 1.0f);

      // Teleport player
      serverPlayer.m_6021_(targetPos.f_82479_, targetPos.f_82480_, targetPos.f_82481_);
      serverPlayer.m_183634_(); // Reset fall distance after the teleport

      // Effects at destination
      serverLevel.m_8767_(ParticleTypes.f_123760_, 
            targetPos.f_82479_, targetPos.f_82480_ + 1.0, targetPos.f_82481_,
            45, 0.5, 0.8, 0.5, 0.15);
      serverLevel.m_8767_(ParticleTypes.f_123789_, 
            targetPos.f_82479_, targetPos.f_82480_ + 1.0, targetPos.f_82481_,
            25, 0.3, 0.5, 0.3, 0.1);
            
      // The arrival sound reuses the departure sound at a higher volume and pitch.
      serverLevel.m_6263_(null, targetPos.f_82479_, targetPos.f_82480_, targetPos.f_82481_,
            SoundEvents.f_11852_, SoundSource.PLAYERS, 1.2f, 1.2f);
   }

   @Override
   protected ItemStack m_7941_() {
      return ItemStack.f_41583_;
   }

   @Override
   protected SoundEvent m_7239_() {
      // Same sound event as the teleport effects.
      return SoundEvents.f_11852_;
   }

   @Override
   public Packet<ClientGamePacketListener> m_5654_() {
      return NetworkHooks.getEntitySpawningPacket(this);
   }
}
