/*
 * A time-limited area entity that reshapes the ground, controls a circular border and fires blades
 * at hostile entities near fixed sword spots. On its first server tick it replaces a disc of
 * surface blocks and stores their originals in originalBlocks. restoreEnvironment writes them back
 * and clears the map, both at tick 600 and from the removal hook. Every server tick it applies
 * status effects and pushes entities at the border ring. Every second tick it checks hostile
 * entities against the 82 SWORD_OFFSETS and fires six blades per hit, with a per-entity cooldown.
 * The client side only spawns particles, and the owner is kept both as a cached reference and as a
 * synced UUID.
 */
package com.raltetia.sword.entity;

import com.raltetia.sword.init.ModEntities;
import com.raltetia.sword.init.ModItems;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

import org.joml.Vector3f;

/**
 * 递归裂隙 - 领域实体 (Rift Domain)
 * 1. 环境篡改：以施法点为中心，半径 20 内的天然地表方块转化为紫色方块，领域结束时复原。
 * 2. 散落的剑：场内固定分布 82 把剑，怪物靠近时触发剑阵齐射。
 * 3. 硬性屏障：实体在 20 半径边界附近时被推回原来的一侧，并去除穿越边界方向的速度。
 * 4. 领域增益/减益：施法者与队友获得增益，怪物获得减益。
 */
public class RiftDomainEntity extends Entity {
    /**
     * Used for the effect, collision and barrier queries and the client particle ring; the barrier
     * band edges and the transform radius are separate literals and do not follow it.
     */
    public static final double RADIUS = 20.0D;
    /**
     * Compared with >= after the increment, so the restore and removal happen on the tick where
     * lifetime first reaches 600.
     */
    public static final int DURATION_TICKS = 600; // 持续 30 秒
    /**
     * The owner UUID is the only owner data that is synced and saved; the default registered in
     * m_8097_ is an empty Optional.
     */
    private static final EntityDataAccessor<Optional<UUID>> DATA_OWNER = SynchedEntityData.m_135353_(RiftDomainEntity.class, EntityDataSerializers.f_135041_);

    /**
     * Counts ticks on both sides independently; it is saved and loaded under "Lifetime", so a
     * reloaded domain resumes its countdown.
     */
    private int lifetime = 0;
    @Nullable
    private LivingEntity cachedOwner;

    // 存储被篡改地形的原生方块坐标与状态，以便在领域消失时复原
    private final Map<BlockPos, BlockState> originalBlocks = new HashMap<>();
    /**
     * Neither this flag nor originalBlocks is written to the save tag, so after a reload the first
     * server tick runs transformEnvironment again, starting from an empty map.
     */
    private boolean terrainTransformed = false;

    /**
     * 散落实体剑在领域内的相对坐标与 3D 旋转状态
     */
    public record PlantedSwordOffset(float dx, float dz, float yaw, float pitch, float roll, int typeIndex) {}
    /**
     * Filled once by the static block below; checkMonsterSwordCollisions reads every entry on each
     * check.
     */
    public static final PlantedSwordOffset[] SWORD_OFFSETS = new PlantedSwordOffset[82];
    /**
     * Used by the boundary particle on the client and by hurlSwordFromGround.
     */
    private static final DustParticleOptions RIFT_PURPLE_DUST = new DustParticleOptions(new Vector3f(0.65F, 0.15F, 0.95F), 1.5F);
    
    // 怪物触发剑阵的冷却记录（防止高频重复触发）
    private final Map<UUID, Long> mobRiftCooldowns = new HashMap<>();


    static {
        // 使用固定种子保证服务端与客户端生成的散落威力剑分布和视觉姿态完全吻合
        Random rng = new Random(42421337L);
        // Each iteration draws angle, distance, yaw, pitch, roll and type in that order, so
        // reordering or adding a draw shifts every later sword.
        for (int i = 0; i < SWORD_OFFSETS.length; i++) {
            double angle = rng.nextDouble() * Math.PI * 2.0D;
            // 利用平方根使分布在 20 范围呈均匀分布，靠近中心略微稀疏（1.2~18.0）
            double dist = 1.2D + Math.sqrt(rng.nextDouble()) * 16.8D;
            float dx = (float) (Math.cos(angle) * dist);
            float dz = (float) (Math.sin(angle) * dist);
            float yaw = rng.nextFloat() * 360.0F;
            // Pitch spans [-9, 9) and the roll below spans [-7, 7).
            float pitch = (rng.nextFloat() - 0.5F) * 18.0F;
            float roll = (rng.nextFloat() - 0.5F) * 14.0F;
            int typeIndex = rng.nextInt(9);
            SWORD_OFFSETS[i] = new PlantedSwordOffset(dx, dz, yaw, pitch, roll, typeIndex);
        }
    }

    public RiftDomainEntity(EntityType<?> type, Level level) {
        super(type, level);
        this.f_19794_ = true; // 无物理碰撞
    }

    /**
     * setOwner writes synced data, which the Entity constructor has already defined through
     * m_8097_, so calling it after this() is valid.
     */
    public RiftDomainEntity(Level level, Vec3 center, @Nullable LivingEntity owner) {
        this(ModEntities.RIFT_DOMAIN.get(), level);
        this.m_6034_(center.f_82479_, center.f_82480_, center.f_82481_);
        this.setOwner(owner);
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(DATA_OWNER, Optional.empty());
    }

    /**
     * Keeps the cache and the synced UUID in step; null clears both.
     */
    public void setOwner(@Nullable LivingEntity owner) {
        this.cachedOwner = owner;
        if (owner != null) {
            this.f_19804_.m_135381_(DATA_OWNER, Optional.of(owner.m_20148_()));
        } else {
            this.f_19804_.m_135381_(DATA_OWNER, Optional.empty());
        }
    }

    @Nullable
    public LivingEntity getOwner() {
        // The cached reference is returned while this check passes. Otherwise the UUID is looked
        // up in the server level and the hit is cached. On the client, with no cache, this returns
        // null even when a UUID is synced.
        if (this.cachedOwner != null && !this.cachedOwner.m_213877_()) {
            return this.cachedOwner;
        }
        Optional<UUID> uuidOpt = this.f_19804_.m_135370_(DATA_OWNER);
        if (uuidOpt.isPresent() && this.m_9236_() instanceof ServerLevel serverLevel) {
            Entity entity = serverLevel.m_8791_(uuidOpt.get());
            if (entity instanceof LivingEntity living) {
                this.cachedOwner = living;
                return living;
            }
        }
        return null;
    }

    public int getLifetime() {
        return lifetime;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Incremented before the side split. Because lifetime starts at 0, the even-tick collision
        // check first runs at lifetime 2.
        this.lifetime++;

        if (!this.m_9236_().f_46443_) {
            // 只有在服务端初次生成时才执行一次性全域地形篡改
            if (!terrainTransformed) {
                transformEnvironment();
                terrainTransformed = true;
            }

            // The order is effects, then barrier, then sword checks, then expiry; on the final
            // tick the effects and barrier still run before the blocks are restored.
            applyDomainBuffsAndDebuffs();
            enforcePhysicalBarrier();

            // 每 2 刻检测一次剑阵触发（约 10Hz）
            if (this.lifetime % 2 == 0) {
                checkMonsterSwordCollisions();
            }

            if (this.lifetime >= DURATION_TICKS) {
                // restoreEnvironment empties originalBlocks first, so the removal hook triggered
                // by the next call finds nothing left to restore.
                restoreEnvironment();
                this.m_146870_();
            }
        } else {
            spawnClientAtmosphericEffects();
        }
    }

    /**
     * 每 2 刻在服务端执行，检测领域内怪物/生物是否靠近场内散落的剑
     */
    private void checkMonsterSwordCollisions() {
        Level lvl = this.m_9236_();
        AABB box = this.m_20191_().m_82400_(RADIUS);
        // The box is a cube of half-size RADIUS with no distance trim, so its corners reach past
        // 20. It keeps Enemy instances plus whatever the owner's m_21214_ returns; getOwner is
        // re-evaluated for each candidate.
        List<LivingEntity> monsters = lvl.m_6443_(LivingEntity.class, box, e -> e.m_6084_() && (e instanceof Enemy || (getOwner() != null && e == getOwner().m_21214_())));
        
        if (monsters.isEmpty()) return;

        // Sword spots are measured from the integer block position, not from the entity's exact
        // x/z.
        BlockPos centerPos = this.m_20183_();
        long now = lvl.m_46467_();

        for (LivingEntity mob : monsters) {
            // 检查冷却（每 1.5 秒最多触发一次）
            Long lastTrigger = mobRiftCooldowns.get(mob.m_20148_());
            // For example, a barrage at game time 1000 blocks the same entity until time 1030.
            if (lastTrigger != null && (now - lastTrigger < 30L)) continue;

            double mobX = mob.m_20185_();
            double mobZ = mob.m_20189_();
            boolean nearSword = false;
            
            // 判定怪物水平距离是否与场内任意散落威力剑发生重叠
            for (PlantedSwordOffset offset : SWORD_OFFSETS) {
                double sx = centerPos.m_123341_() + offset.dx();
                double sz = centerPos.m_123343_() + offset.dz();
                double hDistSq = (mobX - sx) * (mobX - sx) + (mobZ - sz) * (mobZ - sz);
                // 2.0 is the squared horizontal radius, about 1.41 blocks; height is ignored.
                if (hDistSq < 2.0D) { // 判定半径 1.41D
                    nearSword = true;
                    break;
                }
            }

            if (nearSword) {
                // The cooldown is stored before firing, so a throw from the barrage cannot
                // retrigger within the window.
                mobRiftCooldowns.put(mob.m_20148_(), now);
                triggerRiftSwordBarrage(mob);
            }
        }
    }

    /**
     * 围绕怪物头顶一圈生成 6 个剑阵枪口，向怪物发射剑
     */
    private void triggerRiftSwordBarrage(LivingEntity mob) {
        Level lvl = this.m_9236_();
        if (!(lvl instanceof ServerLevel serverLevel)) return;

        // Captured once, so all six blades aim at where the target was when the barrage started.
        Vec3 mobCenter = mob.m_20191_().m_82399_();
        int numPortals = 6;

        serverLevel.m_6263_(null, mob.m_20185_(), mob.m_20186_(), mob.m_20189_(), SoundEvents.f_11860_, SoundSource.HOSTILE, 1.2F, 1.5F);
        serverLevel.m_6263_(null, mob.m_20185_(), mob.m_20186_(), mob.m_20189_(), SoundEvents.f_215771_, SoundSource.HOSTILE, 0.7F, 1.8F);

        // A random start angle, then six muzzles spaced 2π/6 (60°) apart.
        double baseAngle = this.f_19796_.m_188500_() * Math.PI * 2.0D;

        for (int i = 0; i < numPortals; ++i) {
            double angle = baseAngle + i * (Math.PI * 2.0D / numPortals);
            // The distance from the target lies in [2.7, 3.7).
            double portalDist = 3.2D + (this.f_19796_.m_188500_() - 0.5D) * 1.0D;
            double portalX = mob.m_20185_() + Math.cos(angle) * portalDist;
            double portalZ = mob.m_20189_() + Math.sin(angle) * portalDist;
            // Heights rise by 0.35 per index, from 3.8 to 5.55 above the target's feet.
            double portalY = mob.m_20186_() + 3.8D + (i * 0.35D);
            Vec3 portalPos = new Vec3(portalX, portalY, portalZ);

            // 枪口粒子
            serverLevel.m_8767_(ParticleTypes.f_123789_, portalPos.f_82479_, portalPos.f_82480_, portalPos.f_82481_, 25, 0.35D, 0.35D, 0.35D, 0.1D);
            serverLevel.m_8767_(ParticleTypes.f_123799_, portalPos.f_82479_, portalPos.f_82480_, portalPos.f_82481_, 15, 0.25D, 0.25D, 0.25D, 0.04D);
            serverLevel.m_8767_(ParticleTypes.f_175830_, portalPos.f_82479_, portalPos.f_82480_, portalPos.f_82481_, 10, 0.2D, 0.2D, 0.2D, 0.08D);

            // 随机挑选一把剑
            ItemStack swordItem = getSwordStack(this.f_19796_.m_188503_(9)).m_41777_();
            // Falls back to the target itself as shooter when no owner resolves, for example on an
            // unloaded owner.
            LivingEntity shooter = getOwner() != null ? getOwner() : mob;
            RiftHurledBladeEntity blade = new RiftHurledBladeEntity(lvl, shooter, swordItem);
            blade.m_6034_(portalPos.f_82479_, portalPos.f_82480_, portalPos.f_82481_);

            Vec3 dir = mobCenter.m_82546_(portalPos).m_82541_();
            // 瞄准怪物中心射出
            blade.m_6686_(dir.f_82479_, dir.f_82480_, dir.f_82481_, 2.7F, 0.03F);
            lvl.m_7967_(blade);
        }

        // 发射音效
        serverLevel.m_6263_(null, mob.m_20185_(), mob.m_20186_(), mob.m_20189_(), SoundEvents.f_12520_, SoundSource.HOSTILE, 1.4F, 1.2F);
        serverLevel.m_6263_(null, mob.m_20185_(), mob.m_20186_(), mob.m_20189_(), SoundEvents.f_144242_, SoundSource.HOSTILE, 1.5F, 1.6F);
    }

    /**
     * 硬性屏障：实体处于 19.25~21.5 的边界区时，推回其所在一侧，并去除穿越边界方向的速度
     */
    private void enforcePhysicalBarrier() {
        Level lvl = this.m_9236_();
        // RADIUS + 4 gives a 24 half-size box, enough to contain the 21.5 outer edge. The first
        // argument excludes this entity from the list.
        AABB box = this.m_20191_().m_82400_(RADIUS + 4.0D);
        // 拦截所有非旁观模式的存活实体（主人也被拦截）
        List<Entity> nearbyEntities = lvl.m_6249_(this, box, candidate -> candidate.m_6084_() && !candidate.m_5833_());

        double centerX = this.m_20185_();
        double centerZ = this.m_20189_();

        for (Entity e : nearbyEntities) {
            double dx = e.m_20185_() - centerX;
            double dz = e.m_20189_() - centerZ;
            double distSq = dx * dx + dz * dz;
            double dist = Math.sqrt(distSq);

            // 在正中心时无法确定方向，跳过
            if (dist < 0.01D) continue;

            double nx = dx / dist;
            double nz = dz / dist;

            // 当在 19.25~21.5 的缓冲区时，进行运动向量修正
            if (dist > 19.25D && dist < 21.5D) {
                Vec3 vel = e.m_20184_();
                double dot = vel.f_82479_ * nx + vel.f_82481_ * nz;

                // Example: an entity at 19.8 with radial velocity 0.3 is placed at 19.2 on the
                // same radial line, and its radial speed becomes 0.3 − 1.6 × 0.3 = −0.18. The
                // outward motion is reflected inward at 0.6 of its size.
                if (dist <= RADIUS + 0.1D) {
                    // 在领域内侧试图逃出，拉回到 19.2D 内环
                    double clampedDist = 19.2D;
                    double targetX = centerX + nx * clampedDist;
                    double targetZ = centerZ + nz * clampedDist;
                    
                    // Players go through the player-specific move call; other entities only get
                    // their position set.
                    if (e instanceof ServerPlayer sp) {
                        sp.m_6021_(targetX, e.m_20186_(), targetZ);
                    } else {
                        e.m_6034_(targetX, e.m_20186_(), targetZ);
                    }
                    
                    // 去除向外的速度分量，并附加向内的反弹
                    if (dot > 0.0D) {
                        e.m_20334_(vel.f_82479_ - dot * nx * 1.6D, vel.f_82480_, vel.f_82481_ - dot * nz * 1.6D);
                    }
                } else {
                    // 在领域外侧试图冲入，推到 21.2D 外环
                    double clampedDist = 21.2D;
                    double targetX = centerX + nx * clampedDist;
                    double targetZ = centerZ + nz * clampedDist;
                    
                    if (e instanceof ServerPlayer sp) {
                        sp.m_6021_(targetX, e.m_20186_(), targetZ);
                    } else {
                        e.m_6034_(targetX, e.m_20186_(), targetZ);
                    }
                    
                    // 去除向内的速度分量，并附加向外的反弹
                    if (dot < 0.0D) {
                        e.m_20334_(vel.f_82479_ - dot * nx * 1.6D, vel.f_82480_, vel.f_82481_ - dot * nz * 1.6D);
                    }
                }

                // 标记速度需要同步到客户端
                e.f_19864_ = true;

                // 拒阻音效与粒子
                if (e.f_19797_ % 6 == 0 && lvl instanceof ServerLevel serverLevel) {
                    serverLevel.m_6263_(null, e.m_20185_(), e.m_20186_() + 1.0D, e.m_20189_(), SoundEvents.f_144243_, 
                            SoundSource.PLAYERS, 0.7F, 1.8F);
                    serverLevel.m_8767_(ParticleTypes.f_175830_, e.m_20185_(), e.m_20186_() + 1.0D, e.m_20189_(), 8, 0.2D, 0.4D, 0.2D, 0.08D);
                }
            }
        }
    }

    /**
     * 环境篡改 - 服务端全域方块篡改与复原缓存
     */
    private void transformEnvironment() {
        Level lvl = this.m_9236_();
        BlockPos centerPos = this.m_20183_();
        // A local literal rather than RADIUS. The test dx²+dz² <= 400 includes edge cells such as
        // (12, 16), where 144 + 256 = 400.
        int r = 20;

        for (int dx = -r; dx <= r; dx++) {
            for (int dz = -r; dz <= r; dz++) {
                if (dx * dx + dz * dz <= r * r) {
                    int blockX = centerPos.m_123341_() + dx;
                    int blockZ = centerPos.m_123343_() + dz;
                    // The scan runs from 8 above the centre, capped below the build height, down
                    // to 12 below, so at most 21 levels. The first block passing both checks
                    // counts as the surface, and a column with none is skipped.
                    int startY = Math.min(centerPos.m_123342_() + 8, lvl.m_151558_() - 1);

                    BlockPos surfacePos = null;
                    for (int y = startY; y >= centerPos.m_123342_() - 12; y--) {
                        BlockPos p = new BlockPos(blockX, y, blockZ);
                        BlockState bs = lvl.m_8055_(p);
                        if (!bs.m_60795_() && bs.m_280296_()) {
                            surfacePos = p;
                            break;
                        }
                    }

                    if (surfacePos != null) {
                        BlockState orig = lvl.m_8055_(surfacePos);
                        
                        // 只转化天然表层地貌、草地或石质方块，保留人工建筑方块
                        if (isReplaceableGround(orig)) {
                            // The key is stored as an immutable position. A column's surface is
                            // found only once per call, so each position is recorded once per
                            // transform.
                            originalBlocks.put(surfacePos.m_7949_(), orig);
                            
                            // The split is about 55% first choice, 30% second and 15% third.
                            float roll = this.f_19796_.m_188501_();
                            BlockState purpleBlock;
                            if (roll < 0.55F) {
                                purpleBlock = Blocks.f_152490_.m_49966_();
                            } else if (roll < 0.85F) {
                                purpleBlock = Blocks.f_50723_.m_49966_();
                            } else {
                                purpleBlock = Blocks.f_50492_.m_49966_();
                            }
                            // Flag 3 notifies neighbours and sends the change to clients, which is
                            // the same flag restoreEnvironment uses.
                            lvl.m_7731_(surfacePos, purpleBlock, 3);
                        }
                    }
                }
            }
        }
    }

    private boolean isReplaceableGround(BlockState state) {
        // An exact match against a fixed list of 17 blocks; no tags are consulted.
        return state.m_60713_(Blocks.f_50440_) || state.m_60713_(Blocks.f_50493_) ||
               state.m_60713_(Blocks.f_50546_) || state.m_60713_(Blocks.f_50599_) ||
               state.m_60713_(Blocks.f_152549_) || state.m_60713_(Blocks.f_220864_) ||
               state.m_60713_(Blocks.f_50069_) || state.m_60713_(Blocks.f_50652_) ||
               state.m_60713_(Blocks.f_152550_) ||
               state.m_60713_(Blocks.f_49992_) || state.m_60713_(Blocks.f_49993_) ||
               state.m_60713_(Blocks.f_49994_) || state.m_60713_(Blocks.f_50195_) ||
               state.m_60713_(Blocks.f_152544_) || state.m_60713_(Blocks.f_50129_) ||
               state.m_60713_(Blocks.f_50127_) || state.m_60713_(Blocks.f_50752_);
    }

    /**
     * 环境修复：复原被篡改的地形，并播放音效与粒子
     */
    public void restoreEnvironment() {
        // Returns before the sound and particles, so a second call, such as from the removal hook
        // after expiry, does nothing.
        if (this.originalBlocks.isEmpty()) return;

        Level lvl = this.m_9236_();
        for (Map.Entry<BlockPos, BlockState> entry : this.originalBlocks.entrySet()) {
            lvl.m_7731_(entry.getKey(), entry.getValue(), 3);
        }
        this.originalBlocks.clear();

        if (lvl instanceof ServerLevel serverLevel) {
            serverLevel.m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(), SoundEvents.f_11860_, SoundSource.PLAYERS, 1.2F, 1.6F);
            serverLevel.m_8767_(ParticleTypes.f_123789_, this.m_20185_(), this.m_20186_() + 1.0D, this.m_20189_(), 80, 5.0D, 1.0D, 5.0D, 0.1D);
        }
    }

    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        // Server only; it covers domains removed before tick 600 and must run before super so the
        // level is still reachable.
        if (!this.m_9236_().f_46443_ && !this.originalBlocks.isEmpty()) {
            restoreEnvironment();
        }
        super.m_142687_(reason);
    }

    /**
     * 领域 Buff/Debuff 判定（半径 20）：
     * 1. 施法者与队友 -> 抗性提升 II、速度 I、夜视
     * 2. 怪物与施法者的攻击目标 -> 缓慢 II、虚弱 I
     */
    private void applyDomainBuffsAndDebuffs() {
        AABB box = this.m_20191_().m_82400_(RADIUS);
        // The second filter compares a distance to this entity with RADIUS, which trims the cube
        // corners that the box query returns.
        List<LivingEntity> entities = this.m_9236_().m_6443_(LivingEntity.class, box, e -> e.m_6084_() && e.m_20270_(this) <= RADIUS);
        LivingEntity owner = getOwner();

        for (LivingEntity entity : entities) {
            // The owner branch is checked first, so the owner never receives the enemy effects;
            // allies are tested only when the owner is a Player.
            if (entity == owner || (owner instanceof Player p && p.m_7307_(entity))) {
                // 施法者与队友
                entity.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 40, 1, false, false, true));
                entity.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 40, 0, false, false, true));
                // 夜视
                entity.m_7292_(new MobEffectInstance(MobEffects.f_19611_, 80, 0, false, false, false));
            } else if (entity instanceof Enemy || (owner != null && entity == owner.m_21214_())) {
                // 怪物与对战敌对目标
                entity.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 1, false, false));
                entity.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 40, 0, false, false));
            }
        }
    }

    /**
     * 根据序号分配剑的物品堆（原版剑与本模组剑）
     */
    public static ItemStack getSwordStack(int index) {
        // Negative inputs fold through Math.abs, so −4 maps to 4. Integer.MIN_VALUE stays negative
        // under Math.abs, gives −8 and falls to the default case, just as index 8 does.
        return switch (Math.abs(index) % 9) {
            case 0 -> new ItemStack(Items.f_42393_); // 下界合金剑 (Netherite Sword)
            case 1 -> new ItemStack(Items.f_42388_); // 钻石剑 (Diamond Sword)
            case 2 -> new ItemStack(Items.f_42430_); // 金剑 (Golden Sword)
            case 3 -> new ItemStack(Items.f_42383_); // 铁剑 (Iron Sword)
            case 4 -> new ItemStack(ModItems.SPECTRAL_SWORD.get());
            case 5 -> new ItemStack(ModItems.STARFALL_SWORD.get());
            case 6 -> new ItemStack(ModItems.FLASH_SWORD.get());
            case 7 -> new ItemStack(ModItems.RIFT_DOMAIN_SWORD.get());
            default -> new ItemStack(Items.f_42388_);
        };
    }

    public boolean hurlSwordFromGround(Player player) {
        // Returns false on the client; on the server it always spawns one blade and returns true.
        if (this.m_9236_().f_46443_) return false;
        
        Vec3 look = player.m_20154_();
        // The spawn point is 1.8 along the look vector, then offset by up to ±1.1 on x and z and
        // raised by 0.4.
        Vec3 spawnPos = player.m_20182_().m_82549_(look.m_82490_(1.8D)).m_82520_(
            (this.f_19796_.m_188500_() - 0.5D) * 2.2D,
            0.4D,
            (this.f_19796_.m_188500_() - 0.5D) * 2.2D
        );

        int swordIndex = this.f_19796_.m_188503_(9);
        ItemStack swordItem = getSwordStack(swordIndex).m_41777_();
        RiftHurledBladeEntity hurledBlade = new RiftHurledBladeEntity(this.m_9236_(), player, swordItem);
        hurledBlade.m_6034_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_);
        
        // Uses the raw look vector, not the offset spawn point, so the blade flies parallel to the
        // gaze from wherever it appeared.
        hurledBlade.m_6686_(look.f_82479_, look.f_82480_, look.f_82481_, 3.4F, 0.15F);
        this.m_9236_().m_7967_(hurledBlade);

        this.m_9236_().m_6263_(null, spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_, SoundEvents.f_12520_, SoundSource.PLAYERS, 1.3F, 1.3F);
        this.m_9236_().m_6263_(null, spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_, SoundEvents.f_144242_, SoundSource.PLAYERS, 1.5F, 1.7F);

        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(ParticleTypes.f_175830_, spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_, 16, 0.2D, 0.2D, 0.2D, 0.1D);
            serverLevel.m_8767_(RIFT_PURPLE_DUST, spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_, 14, 0.3D, 0.3D, 0.3D, 0.05D);
            serverLevel.m_8767_(ParticleTypes.f_123799_, spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_, 6, 0.2D, 0.2D, 0.2D, 0.02D);
        }

        return true;
    }

    /**
     * Client only. The radius is drawn linearly rather than through sqrt, so points cluster toward
     * the centre: half fall within 10 blocks.
     */
    private void spawnClientAtmosphericEffects() {
        for (int i = 0; i < 6; i++) {
            double angle = this.f_19796_.m_188500_() * Math.PI * 2.0D;
            double dist = this.f_19796_.m_188500_() * RADIUS;
            double px = this.m_20185_() + Math.cos(angle) * dist;
            double pz = this.m_20189_() + Math.sin(angle) * dist;
            double py = this.m_20186_() + this.f_19796_.m_188500_() * 3.5D;

            this.m_9236_().m_7106_(ParticleTypes.f_123799_, px, py, pz, 0.0D, 0.02D, 0.0D);
            this.m_9236_().m_7106_(ParticleTypes.f_123760_, px, py, pz, 0.0D, 0.04D, 0.0D);

            if (this.f_19796_.m_188501_() < 0.25F) {
                this.m_9236_().m_7106_(ParticleTypes.f_123771_, px, py, pz, 0.0D, 0.02D, 0.0D);
            }
        }

        // The angle advances 0.05 rad per tick, so one lap of the ring takes about 2π / 0.05 ≈ 126
        // ticks.
        double pAngle = (this.f_19797_ * 0.05D) % (Math.PI * 2.0D);
        double bx = this.m_20185_() + Math.cos(pAngle) * RADIUS;
        double bz = this.m_20189_() + Math.sin(pAngle) * RADIUS;
        this.m_9236_().m_7106_(RIFT_PURPLE_DUST, bx, this.m_20186_() + 0.5D, bz, 0.0D, 0.05D, 0.0D);
    }

    @Override
    public AABB m_6921_() {
        // Grown by 32 in every direction, which covers the 20-block disc and its border particles.
        return this.m_20191_().m_82400_(32.0D);
    }

    @Override
    public boolean m_6783_(double distance) {
        // 65536 is 256 squared.
        return distance < 65536.0D;
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // A missing key reads as 0. Only the UUID is restored; the cached owner is rebuilt lazily
        // by getOwner.
        this.lifetime = tag.m_128451_("Lifetime");
        if (tag.m_128403_("Owner")) {
            this.setOwnerUUID(tag.m_128342_("Owner"));
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        // Only lifetime and the owner UUID are saved; stored blocks and cooldowns are not.
        tag.m_128405_("Lifetime", this.lifetime);
        Optional<UUID> uuidOpt = this.f_19804_.m_135370_(DATA_OWNER);
        uuidOpt.ifPresent(uuid -> tag.m_128362_("Owner", uuid));
    }

    /**
     * Leaves cachedOwner untouched, so a still-valid cached owner keeps taking precedence in
     * getOwner.
     */
    public void setOwnerUUID(UUID uuid) {
        this.f_19804_.m_135381_(DATA_OWNER, Optional.of(uuid));
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Uses the Forge helper to build the spawn packet for this modded entity type.
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
