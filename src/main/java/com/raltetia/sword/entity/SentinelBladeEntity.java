/*
 * A sword-blade entity hovers beside its owning player and attacks targets in a four-state cycle:
 * guarding beside the owner, charging while aimed at a target, striking by flying into it, then
 * returning. Each call of m_8119_ advances a shared stateTicks counter and dispatches to one
 * method per state, with the state kept in synced entity data. Every state change goes through
 * setBladeState, which zeroes that counter and, on guarding or returning, clears the combo record.
 * Target selection, damage and most sounds happen only when f_46443_ is false, movement and aiming
 * run either way, and the per-state particles are spawned only when it is true. A strike can chain
 * to nearby enemies, and an owner who interacts with or hits the blade receives a copy of the
 * stored sword stack.
 */
package com.raltetia.sword.entity;

import com.raltetia.sword.init.ModEntities;
import com.raltetia.sword.init.ModItems;

import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

public class SentinelBladeEntity extends Entity {
    /**
     * Values stored in DATA_STATE and switched on in m_8119_; any other integer matches no case,
     * so the blade would only run the owner check each call.
     */
    public static final int STATE_GUARDING = 0;
    public static final int STATE_CHARGING = 1;
    public static final int STATE_STRIKE = 2;
    public static final int STATE_RETURNING = 3;

    /**
     * Synced values whose defaults are registered in m_8097_; -1 in the target or owner id means
     * no entity, and getTargetEntity and getOwnerPlayer test for it before any lookup.
     */
    private static final EntityDataAccessor<Integer> DATA_STATE = SynchedEntityData.m_135353_(SentinelBladeEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> DATA_TARGET_ID = SynchedEntityData.m_135353_(SentinelBladeEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> DATA_OWNER_ID = SynchedEntityData.m_135353_(SentinelBladeEntity.class, EntityDataSerializers.f_135028_);

    /**
     * DETECT_RANGE inflates the owner's box for the first target and CHAIN_RANGE the blade's box
     * for later ones, so both searches cover a cube, not a sphere.
     */
    private static final int CHARGE_DURATION = 12;
    private static final double DETECT_RANGE = 14.0D;
    private static final double CHAIN_RANGE = 9.0D;
    private static final float STRIKE_DAMAGE = 14.0F;
    private static final int MAX_COMBO_STRIKES = 5;
    /**
     * Stack handed back or dropped; recallToPlayer and dropSwordItem substitute a fresh sword item
     * when it is null or empty.
     */
    private ItemStack swordStack = new ItemStack(ModItems.SENTINEL_SWORD.get());
    /**
     * Persisted owner identity; DATA_OWNER_ID holds only an entity id valid for the current
     * session.
     */
    @Nullable private UUID ownerUUID;
    /**
     * Counts m_8119_ calls since the last setBladeState; chaining also zeroes it so each new
     * strike gets its own timeout.
     */
    private int stateTicks = 0;
    /**
     * Guarding searches for enemies only once this reaches 0; it starts at 20 and is set to 35
     * after each return.
     */
    private int attackCooldown = 20;
    /**
     * comboHits counts chain jumps and hitTargetIds holds ids already struck so chaining skips
     * them; both are cleared only when the state becomes guarding or returning.
     */
    private int comboHits = 0;
    private final Set<Integer> hitTargetIds = new HashSet<>();

    public SentinelBladeEntity(EntityType<?> type, Level level) {
        super(type, level);
        f_19850_ = false;
        f_19794_ = true;
    }

    /**
     * Copies the given stack so later changes to it do not affect the blade, and starts the blade
     * guarding at the owner's guard position; f_19859_ and f_19860_ get the yaw and pitch just
     * set, as aimAtTarget also does.
     */
    public SentinelBladeEntity(Level level, Player owner, ItemStack stack) {
        this(ModEntities.SENTINEL_BLADE.get(), level);
        ownerUUID = owner.m_20148_();
        swordStack = stack.m_41777_();
        f_19804_.m_135381_(DATA_OWNER_ID, owner.m_19879_());
        f_19804_.m_135381_(DATA_STATE, STATE_GUARDING);
        Vec3 guardPos = calculateGuardPosition(owner);
        m_6034_(guardPos.f_82479_, guardPos.f_82480_, guardPos.f_82481_);
        m_146922_(owner.m_146908_());
        m_146926_(90.0F);
        f_19859_ = m_146908_();
        f_19860_ = m_146909_();
    }

    protected void m_8097_() {
        f_19804_.m_135372_(DATA_STATE, STATE_GUARDING);
        f_19804_.m_135372_(DATA_TARGET_ID, -1);
        f_19804_.m_135372_(DATA_OWNER_ID, -1);
    }

    public boolean m_6087_() { return !m_213877_(); }
    public boolean m_6097_() { return true; }
    public boolean m_5829_() { return false; }

    public int getBladeState() { return f_19804_.m_135370_(DATA_STATE); }
    /**
     * Every state change resets stateTicks, so charge length and strike and return timeouts count
     * from the change; the strike entered from charging keeps the combo that guarding cleared.
     */
    public void setBladeState(int state) {
        f_19804_.m_135381_(DATA_STATE, state);
        stateTicks = 0;
        if (state == STATE_GUARDING || state == STATE_RETURNING) {
            comboHits = 0;
            hitTargetIds.clear();
        }
    }
    public int getTargetId() { return f_19804_.m_135370_(DATA_TARGET_ID); }
    public void setTargetId(int id) { f_19804_.m_135381_(DATA_TARGET_ID, id); }

    /**
     * Where f_46443_ is false and the level is a ServerLevel, the owner is found by UUID;
     * otherwise, or with no UUID, the synced entity id is looked up, so either side can resolve
     * the owner. Returns null when neither finds a Player.
     */
    @Nullable
    public Player getOwnerPlayer() {
        if (!m_9236_().f_46443_ && ownerUUID != null && m_9236_() instanceof ServerLevel serverLevel) {
            return serverLevel.m_46003_(ownerUUID);
        } else {
            int ownerId = f_19804_.m_135370_(DATA_OWNER_ID);
            if (ownerId != -1) {
                Entity e = m_9236_().m_6815_(ownerId);
                if (e instanceof Player p) return p;
            }
        }
        return null;
    }

    /**
     * Yields null for the -1 id, a non-living entity, or one whose m_6084_ is false, so callers
     * need only a null check.
     */
    @Nullable
    public LivingEntity getTargetEntity() {
        int targetId = getTargetId();
        if (targetId == -1) return null;
        Entity e = m_9236_().m_6815_(targetId);
        return e instanceof LivingEntity living && living.m_6084_() ? living : null;
    }

    /**
     * Offsets the blade from the owner using the owner's f_20883_ angle in degrees. Example: at 0
     * the offset is (-0.85, 1.35, 0.15); at 90 it becomes (-0.15, 1.35, -0.85), so the spot turns
     * with the owner.
     */
    public Vec3 calculateGuardPosition(Player owner) {
        double rad = Math.toRadians(owner.f_20883_);
        double rightX = -Math.cos(rad) * 0.85D - Math.sin(rad) * 0.15D;
        double rightZ = -Math.sin(rad) * 0.85D + Math.cos(rad) * 0.15D;
        return new Vec3(
            owner.m_20185_() + rightX,
            owner.m_20186_() + 1.35D,
            owner.m_20189_() + rightZ
        );
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        stateTicks++;
        if (attackCooldown > 0) attackCooldown--;

        // Checked before the state switch so no state method runs without a live owner; when
        // f_46443_ is false the sword stack is dropped before m_146870_, and otherwise the call
        // just returns.
        Player owner = getOwnerPlayer();
        if (owner == null || !owner.m_6084_()) {
            if (!m_9236_().f_46443_) {
                dropSwordItem();
                m_146870_();
            }
            return;
        }
        // The synced id is the owner's entity id in this session, so the server renews it; a
        // loaded blade would otherwise keep -1 and the client would find no owner.
        if (!m_9236_().f_46443_) f_19804_.m_135381_(DATA_OWNER_ID, owner.m_19879_());

        switch (getBladeState()) {
            case STATE_GUARDING  -> tickGuarding(owner);
            case STATE_CHARGING  -> tickCharging(owner);
            case STATE_STRIKE    -> tickStrike(owner);
            case STATE_RETURNING -> tickReturning(owner);
        }
    }

    /**
     * Snaps to the guard position every call rather than easing, so the blade stays fixed relative
     * to the owner while idle.
     */
    private void tickGuarding(Player owner) {
        Vec3 targetPos = calculateGuardPosition(owner);
        m_6034_(targetPos.f_82479_, targetPos.f_82480_, targetPos.f_82481_);
        
        m_146922_(owner.f_20883_);
        m_146926_(90.0F);

        // stateTicks keeps growing while guarding, so the particle appears on every twelfth call.
        if (m_9236_().f_46443_ && stateTicks % 12 == 0) {
            m_9236_().m_7106_(ParticleTypes.f_123797_, m_20185_(), m_20186_() - 0.3D, m_20189_(), 0.0D, -0.02D, 0.0D);
        }

        // setBladeState zeroes stateTicks, so the charge that follows counts from 0 and reaches
        // CHARGE_DURATION on its twelfth call.
        if (!m_9236_().f_46443_ && attackCooldown <= 0) {
            LivingEntity enemy = findNearestEnemy(owner, DETECT_RANGE);
            if (enemy != null) {
                setTargetId(enemy.m_19879_());
                setBladeState(STATE_CHARGING);
                m_9236_().m_6263_(null, m_20185_(), m_20186_(), m_20189_(), SoundEvents.f_11686_, SoundSource.PLAYERS, 1.0F, 1.8F);
                m_9236_().m_6263_(null, m_20185_(), m_20186_(), m_20189_(), SoundEvents.f_11823_, SoundSource.PLAYERS, 0.8F, 1.9F);
            }
        }
    }

    /**
     * Falls back to guarding if the target is gone or the owner's m_20280_ value exceeds 20
     * squared (400).
     */
    private void tickCharging(Player owner) {
        LivingEntity target = getTargetEntity();
        if (target == null || !target.m_6084_() || m_20280_(owner) > 20D*20D) {
            setBladeState(STATE_GUARDING);
            return;
        }

        Vec3 targetCenter = target.m_20191_().m_82399_();
        
        // Eases height 20% of the gap toward 1.4 above the owner each call; from y=100 with a goal
        // of 101.4 the next y is 100.28.
        double raiseY = owner.m_20186_() + 1.4D;
        m_6034_(m_20185_(), m_20186_() + (raiseY - m_20186_()) * 0.2D, m_20189_());
        aimAtTarget(targetCenter);

        if (m_9236_().f_46443_) {
            Vec3 toTarget = targetCenter.m_82546_(m_20182_()).m_82541_();
            m_9236_().m_7106_(ParticleTypes.f_175830_, m_20185_(), m_20186_(), m_20189_(), 
                     toTarget.f_82479_ * 0.25D, toTarget.f_82480_ * 0.25D, toTarget.f_82481_ * 0.25D);
            m_9236_().m_7106_(ParticleTypes.f_123810_, m_20185_(), m_20186_(), m_20189_(), 0.0D, 0.0D, 0.0D);
        }

        if (!m_9236_().f_46443_ && stateTicks >= CHARGE_DURATION) {
            setBladeState(STATE_STRIKE);
            m_9236_().m_6263_(null, m_20185_(), m_20186_(), m_20189_(), SoundEvents.f_12517_, SoundSource.PLAYERS, 1.2F, 1.4F);
            m_9236_().m_6263_(null, m_20185_(), m_20186_(), m_20189_(), SoundEvents.f_12317_, SoundSource.PLAYERS, 1.0F, 1.2F);
        }
    }

    /**
     * A missing or dead target is treated like a finished strike and handed to chaining.
     */
    private void tickStrike(Player owner) {
        LivingEntity target = getTargetEntity();
        if (target == null || !target.m_6084_()) {
            tryChainNextTarget(owner);
            return;
        }

        Vec3 targetCenter = target.m_20191_().m_82399_();
        Vec3 dir = targetCenter.m_82546_(m_20182_());
        double dist = dir.m_82553_();

        aimAtTarget(targetCenter);

        // Moves 1.9 per call and snaps onto the target centre once within that. Example: 5 away
        // becomes 3.1, then 1.2, then a snap and hit on the third call.
        double speed = 1.9D;
        if (dist <= speed || dist < 1.2D) {
            m_6034_(targetCenter.f_82479_, targetCenter.f_82480_, targetCenter.f_82481_);
            // Recording the id after the hit keeps chaining from picking the same entity again in
            // this combo.
            doStrikeDamage(owner, target);
            hitTargetIds.add(target.m_19879_());
            
            tryChainNextTarget(owner);
        } else {
            Vec3 norm = dir.m_82541_().m_82490_(speed);
            m_6034_(m_20185_() + norm.f_82479_, m_20186_() + norm.f_82480_, m_20189_() + norm.f_82481_);
        }

        if (m_9236_().f_46443_) {
            m_9236_().m_7106_(ParticleTypes.f_123766_, m_20185_(), m_20186_(), m_20189_(), 0.0D, 0.0D, 0.0D);
            m_9236_().m_7106_(ParticleTypes.f_123797_, m_20185_(), m_20186_(), m_20189_(), 0.0D, 0.0D, 0.0D);
            m_9236_().m_7106_(ParticleTypes.f_123810_, m_20185_(), m_20186_(), m_20189_(), 0.0D, 0.0D, 0.0D);
        }
        // A strike that has not connected after 24 calls gives up on this target and tries the
        // next. After a chain or a switch to returning, stateTicks is 0 again, so this does not
        // fire twice.
        if (!m_9236_().f_46443_ && stateTicks > 24) {
           tryChainNextTarget(owner);
        }
    }

    /**
     * Allows five chain jumps after the first target, since comboHits is tested before
     * incrementing from 0. Pitch rises 0.1 per jump, from 1.5 to 1.9. With no candidate or the
     * combo spent, the blade returns.
     */
    private void tryChainNextTarget(Player owner) {
        if (!m_9236_().f_46443_) {
            if (comboHits < MAX_COMBO_STRIKES) {
                LivingEntity nextTarget = findNextChainTarget(owner, CHAIN_RANGE);
                if (nextTarget != null) {
                    comboHits++;
                    setTargetId(nextTarget.m_19879_());
                    stateTicks = 0;
                    m_9236_().m_6263_(null, m_20185_(), m_20186_(), m_20189_(), SoundEvents.f_12517_, SoundSource.PLAYERS, 1.1F, 1.4F + comboHits * 0.1F);
                    m_9236_().m_6263_(null, m_20185_(), m_20186_(), m_20189_(), SoundEvents.f_12317_, SoundSource.PLAYERS, 1.2F, 1.3F);
                    if (m_9236_() instanceof ServerLevel serverLevel) {
                        serverLevel.m_8767_(ParticleTypes.f_123747_, m_20185_(), m_20186_() + 0.5D, m_20189_(), 1, 0.0D, 0.0D, 0.0D, 0.0D);
                    }
                    return;
                }
            }
            setBladeState(STATE_RETURNING);
        }
    }

    /**
     * Searches around the blade, not the owner, and picks the candidate nearest the blade by
     * m_20280_.
     */
    @Nullable
    private LivingEntity findNextChainTarget(Player owner, double range) {
        AABB box = m_20191_().m_82400_(range);
        List<LivingEntity> list = m_9236_().m_6443_(LivingEntity.class, box, e -> !hitTargetIds.contains(e.m_19879_()) && isValidEnemy(owner, e));
        if (list.isEmpty()) return null;
        list.sort(Comparator.comparingDouble(this::m_20280_));
        return list.get(0);
    }

    /**
     * Flies 1.7 per call toward the moving guard spot, snapping once within that. Example: 6 away
     * becomes 4.3, then 2.6, then 0.9, then a snap on the fourth call.
     */
    private void tickReturning(Player owner) {
        Vec3 guardPos = calculateGuardPosition(owner);
        Vec3 toGuard = guardPos.m_82546_(m_20182_());
        double dist = toGuard.m_82553_();

        double speed = 1.7D;
        if (dist <= speed || dist < 0.8D) {
            m_6034_(guardPos.f_82479_, guardPos.f_82480_, guardPos.f_82481_);
            setBladeState(STATE_GUARDING);
            attackCooldown = 35;
        } else {
            Vec3 norm = toGuard.m_82541_().m_82490_(speed);
            m_6034_(m_20185_() + norm.f_82479_, m_20186_() + norm.f_82480_, m_20189_() + norm.f_82481_);
            aimAtTarget(guardPos);
        }
        
        if (m_9236_().f_46443_) {
            m_9236_().m_7106_(ParticleTypes.f_123797_, m_20185_(), m_20186_(), m_20189_(), 0.0D, 0.0D, 0.0D);
        }
        // Forces the snap after 30 calls so a blade that keeps missing the moving spot still
        // resumes guarding.
        if (!m_9236_().f_46443_ && stateTicks > 30) {
            m_6034_(guardPos.f_82479_, guardPos.f_82480_, guardPos.f_82481_);
            setBladeState(STATE_GUARDING);
            attackCooldown = 35;
        }
    }

    /**
     * Yaw comes from the horizontal offsets and pitch from height against horizontal distance,
     * both converted with 180/PI.
     */
    private void aimAtTarget(Vec3 targetCenter) {
        double dX = targetCenter.f_82479_ - m_20185_();
        double dY = targetCenter.f_82480_ - m_20186_();
        double dZ = targetCenter.f_82481_ - m_20189_();
        double horizDist = Math.sqrt(dX * dX + dZ * dZ);

        float yaw = (float)(Mth.m_14136_(dX, dZ) * (180D / Math.PI));
        float pitch = (float)(Mth.m_14136_(dY, horizDist) * (180D / Math.PI));

        m_146922_(yaw);
        m_146926_(pitch);
        f_19859_ = yaw;
        f_19860_ = pitch;
    }

    private void doStrikeDamage(Player owner, LivingEntity target) {
        if (m_9236_().f_46443_) return;
        // The source is built from the owner, so the damage is credited to the player.
        DamageSource source = m_269291_().m_269075_(owner);
        
        target.m_6469_(source, STRIKE_DAMAGE);

        // Cleave hits every valid enemy within 3.5 of the target's box for 10.5 (0.75 of 14),
        // including ones already struck earlier in the combo.
        AABB cleaveBox = target.m_20191_().m_82400_(3.5D);
        List<LivingEntity> nearbyMonsters = m_9236_().m_6443_(LivingEntity.class, cleaveBox, e -> e != target && isValidEnemy(owner, e));
        for (LivingEntity nearby : nearbyMonsters) {
            nearby.m_6469_(source, STRIKE_DAMAGE * 0.75F);
        }

        m_9236_().m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(), SoundEvents.f_12313_, SoundSource.PLAYERS, 1.4F, 1.2F);
        m_9236_().m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(), SoundEvents.f_12317_, SoundSource.PLAYERS, 1.3F, 1.4F);

        if (m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(ParticleTypes.f_123766_, target.m_20185_(), target.m_20186_() + 1.0D, target.m_20189_(), 2, 0.3D, 0.2D, 0.3D, 0.0D);
            serverLevel.m_8767_(ParticleTypes.f_123797_, target.m_20185_(), target.m_20186_() + 1.0D, target.m_20189_(), 15, 0.4D, 0.4D, 0.4D, 0.2D);
            serverLevel.m_8767_(ParticleTypes.f_123747_, target.m_20185_(), target.m_20186_() + 1.0D, target.m_20189_(), 1, 0.0D, 0.0D, 0.0D, 0.0D);
        }
    }

    /**
     * Centres the search on the owner and sorts by distance to the owner, so the guard picks the
     * enemy closest to the player.
     */
    @Nullable
    private LivingEntity findNearestEnemy(Player owner, double range) {
        AABB box = owner.m_20191_().m_82400_(range);
        List<LivingEntity> list = m_9236_().m_6443_(LivingEntity.class, box, e -> isValidEnemy(owner, e));
        if (list.isEmpty()) return null;
        list.sort(Comparator.comparingDouble(owner::m_20280_));
        return list.get(0);
    }

    /**
     * Rejects the owner, dead entities, those with m_20147_ true, pets for which m_21830_(owner)
     * holds, and players for which owner.m_7307_ holds. It then accepts Enemy instances and the
     * entities returned by the owner's m_21188_ and m_21214_.
     */
    private boolean isValidEnemy(Player owner, LivingEntity e) {
        if (e == owner || !e.m_6084_() || e.m_20147_()) return false;
        if (e instanceof TamableAnimal pet && pet.m_21830_(owner)) return false;
        if (e instanceof Player other && owner.m_7307_(other)) return false;
        return e instanceof Enemy || e == owner.m_21188_() || e == owner.m_21214_();
    }

    /**
     * The owner, anyone when no UUID is stored, or a player whose m_7500_ is true can recall the
     * blade; everyone else gets m_19078_ of the side flag.
     */
    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        if (!m_9236_().f_46443_) {
            if (ownerUUID == null || player.m_20148_().equals(ownerUUID) || player.m_7500_()) {
                recallToPlayer(player, hand);
                return InteractionResult.SUCCESS;
            }
        }
        return InteractionResult.m_19078_(m_9236_().f_46443_);
    }

    /**
     * Attacks from a permitted player recall the blade into the main hand, and every other source
     * is refused with false.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (source.m_7639_() instanceof Player player) {
            if (!m_9236_().f_46443_) {
                if (ownerUUID == null || player.m_20148_().equals(ownerUUID) || player.m_7500_()) {
                    recallToPlayer(player, InteractionHand.MAIN_HAND);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Hands over a copy, so swordStack itself is never placed in the inventory. The stack goes
     * into the given hand if empty, else into MAIN_HAND when m_21205_ is empty, else to m_36356_,
     * and is dropped at the blade if that returns false. m_146870_ comes last, after the effects
     * that use the blade's position.
     */
    public void recallToPlayer(Player player, InteractionHand hand) {
        ItemStack returnStack = (swordStack == null || swordStack.m_41619_()) ? new ItemStack(ModItems.SENTINEL_SWORD.get()) : swordStack.m_41777_();

        if (player.m_21120_(hand).m_41619_()) {
            player.m_21008_(hand, returnStack);
        } else if (player.m_21205_().m_41619_()) {
            player.m_21008_(InteractionHand.MAIN_HAND, returnStack);
        } else if (!player.m_36356_(returnStack)) {
            dropSwordItem();
        }

        m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11679_, SoundSource.PLAYERS, 1.2F, 1.4F);
        m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12019_, SoundSource.PLAYERS, 1.0F, 1.1F);
        
        if (m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(ParticleTypes.f_123760_, m_20185_(), m_20186_() + 0.3D, m_20189_(), 20, 0.3D, 0.3D, 0.3D, 0.1D);
            serverLevel.m_8767_(ParticleTypes.f_123747_, m_20185_(), m_20186_() + 0.3D, m_20189_(), 1, 0.0D, 0.0D, 0.0D, 0.0D);
        }
        player.m_5661_(Component.m_237113_("\u00a7a\u0e40\u0e01\u0e47\u0e1a\u0e14\u0e32\u0e1a\u0e2d\u0e07\u0e04\u0e23\u0e31\u0e01\u0e29\u0e4c\u0e01\u0e25\u0e31\u0e1a\u0e04\u0e37\u0e19\u0e40\u0e23\u0e35\u0e22\u0e1a\u0e23\u0e49\u0e2d\u0e22!"), true);
        m_146870_();
    }

    /**
     * Spawns the item only in a ServerLevel, with a fresh sword if the stored stack is null or
     * empty.
     */
    private void dropSwordItem() {
        if (m_9236_() instanceof ServerLevel serverLevel) {
            ItemStack stack = (swordStack == null || swordStack.m_41619_()) ? new ItemStack(ModItems.SENTINEL_SWORD.get()) : swordStack.m_41777_();
            serverLevel.m_7967_(new ItemEntity(serverLevel, m_20185_(), m_20186_(), m_20189_(), stack));
        }
    }

    /**
     * Loading goes through setBladeState, so stateTicks restarts at 0. No target id is saved, so a
     * loaded charging blade reverts to guarding and a loaded striking one goes straight to
     * chaining.
     */
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128403_("Owner")) ownerUUID = tag.m_128342_("Owner");
        if (tag.m_128425_("SwordItem", 10)) swordStack = ItemStack.m_41712_(tag.m_128469_("SwordItem"));
        setBladeState(tag.m_128451_("BladeState"));
        attackCooldown = tag.m_128451_("AttackCooldown");
    }

    /**
     * SwordItem is written only for a non-empty stack, matching the key check on load.
     */
    protected void m_7380_(CompoundTag tag) {
        if (ownerUUID != null) tag.m_128362_("Owner", ownerUUID);
        if (swordStack != null && !swordStack.m_41619_()) tag.m_128365_("SwordItem", swordStack.m_41739_(new CompoundTag()));
        tag.m_128405_("BladeState", getBladeState());
        tag.m_128405_("AttackCooldown", attackCooldown);
    }

    /**
     * Uses the NetworkHooks spawn packet so the client builds this entity type.
     */
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
