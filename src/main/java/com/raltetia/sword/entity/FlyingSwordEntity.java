/*
 * Implements a rideable flying mount for one player that holds a sword item in synced data and is
 * steered by the values passed to handlePlayerControl. handlePlayerControl stores the movement
 * flags and view angles, dismounts the rider on sneak, and starts a boost. Each call of the
 * m_8119_ override then counts the boost and cooldown down on the server, blends the current
 * motion toward a target built from the stored inputs, moves with collision, and during a boost
 * damages and knocks back nearby living entities. When a Player gets off, m_20351_ hands the
 * stored sword back and removes the mount; a mount left without a rider for more than 8 updates
 * drops the sword and removes itself.
 */
package com.raltetia.sword.entity;

import com.raltetia.sword.init.ModEntities;
import com.raltetia.sword.init.ModItems;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

public class FlyingSwordEntity extends Entity {
    /**
     * BOOSTING is read on both sides to choose speed, blending and particles, while the private
     * counters below change only on the server; BOOST_COOLDOWN is rewritten every time the server
     * changes boostCooldown.
     */
    private static final EntityDataAccessor<Boolean> BOOSTING = SynchedEntityData.m_135353_(FlyingSwordEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Integer> BOOST_COOLDOWN = SynchedEntityData.m_135353_(FlyingSwordEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<ItemStack> STORED_SWORD = SynchedEntityData.m_135353_(FlyingSwordEntity.class, EntityDataSerializers.f_135033_);

    /**
     * Set by handlePlayerControl and read by m_8119_ on every update, so the mount keeps moving on
     * the last received inputs until new ones arrive.
     */
    public boolean inputForward;
    public boolean inputBack;
    public boolean inputLeft;
    public boolean inputRight;
    public boolean inputJump;
    public boolean inputSneak;
    public float inputYaw;
    public float inputPitch;

    /**
     * Server-side counters for the current boost and for the wait before the next one. Only
     * boostCooldown is saved, so after a reload boostTicks is 0 and BOOSTING is back at its
     * default of false, while the remaining cooldown is kept.
     */
    private int boostTicks = 0;
    private int boostCooldown = 0;

    public FlyingSwordEntity(EntityType<? extends FlyingSwordEntity> entityType, Level level) {
        super(entityType, level);
        this.f_19794_ = false;
        this.m_20242_(true);
    }

    /**
     * Sets the entity's yaw, f_19859_ and inputYaw to the same value, so the first update steers
     * along the spawn heading instead of toward the default input angle of 0.
     */
    public FlyingSwordEntity(Level level, double x, double y, double z, float yaw, ItemStack swordStack) {
        this(ModEntities.FLYING_SWORD.get(), level);
        this.m_6034_(x, y, z);
        this.m_146922_(yaw);
        this.f_19859_ = yaw;
        this.inputYaw = yaw;
        this.setStoredSword(swordStack);
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(BOOSTING, false);
        this.f_19804_.m_135372_(BOOST_COOLDOWN, 0);
        // Default stored item, used until the constructor or m_7378_ sets one.
        this.f_19804_.m_135372_(STORED_SWORD, new ItemStack(ModItems.FLYING_SWORD.get()));
    }

    public boolean isBoosting() {
        return this.f_19804_.m_135370_(BOOSTING);
    }

    public int getBoostCooldown() {
        return this.f_19804_.m_135370_(BOOST_COOLDOWN);
    }

    public ItemStack getStoredSword() {
        return this.f_19804_.m_135370_(STORED_SWORD);
    }

    /**
     * An empty stack (per m_41619_) is replaced by a new flying sword, so the mount always has an
     * item to return on dismount or drop when left empty.
     */
    public void setStoredSword(ItemStack stack) {
        this.f_19804_.m_135381_(STORED_SWORD, stack.m_41619_() ? new ItemStack(ModItems.FLYING_SWORD.get()) : stack.m_41777_());
    }

    /**
     * All movement inputs are stored before the early return, so they still apply when the call
     * ends on sneak. A sneak with a Player rider returns before the boost check, so sneak plus
     * jump never starts a boost. jump is used only here and is not stored.
     */
    public void handlePlayerControl(boolean forward, boolean back, boolean left, boolean right, boolean jump, boolean sneak, float yaw, float pitch) {
        this.inputForward = forward;
        this.inputBack = back;
        this.inputLeft = left;
        this.inputRight = right;
        this.inputYaw = yaw;
        this.inputPitch = pitch;

        // 脱离逻辑，按 Shift 立刻解除骑乘状态
        if (sneak && this.m_146895_() instanceof Player player) {
            player.m_8127_();
            return;
        }

        // 触发冲刺
        if (jump && boostTicks <= 0 && boostCooldown <= 0) {
            boostTicks = 40; // 持续2秒
            boostCooldown = 65; // 冷却
            this.f_19804_.m_135381_(BOOSTING, true);
            this.f_19804_.m_135381_(BOOST_COOLDOWN, boostCooldown);
            this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(), SoundEvents.f_11928_, SoundSource.PLAYERS, 1.5F, 1.3F);
            this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(), SoundEvents.f_12519_, SoundSource.PLAYERS, 1.2F, 1.5F);
        }
    }

    /**
     * Counts consecutive updates with no passengers and resets once the mount is ridden; both
     * sides count, but only the server acts when the count passes 8.
     */
    private int emptyTicks = 0;

    @Override
    public void m_8119_() {
        super.m_8119_();

        if (!this.m_20160_()) {
            emptyTicks++;
            if (!this.m_9236_().f_46443_ && emptyTicks > 8) {
                // 无骑手 → 掉落物品 + 移除实体
                final ItemStack stored = this.getStoredSword();
                if (!stored.m_41619_()) {
                    this.m_19983_(stored);
                }
                this.m_146870_();
            }
            return; // 空置期间跳过剩余逻辑
        }
        emptyTicks = 0;

        Entity passenger = this.m_146895_();
        // Only a Player rider drives the mount; for any other passenger the rest of the update is
        // skipped.
        if (!(passenger instanceof Player player)) return;

        // 重置摔落距离
        player.f_19789_ = 0.0F;

        if (!this.m_9236_().f_46443_) {
            // When boostTicks reaches zero, BOOSTING is cleared so that both sides return to
            // normal speed and particles.
            if (boostTicks > 0) {
                boostTicks--;
                if (boostTicks <= 0) {
                    this.f_19804_.m_135381_(BOOSTING, false);
                }
            }
            if (boostCooldown > 0) {
                boostCooldown--;
                this.f_19804_.m_135381_(BOOST_COOLDOWN, boostCooldown);
            }
        }

        // 根据输入的视角朝向计算 3D 飞行方向
        float yawRad = -inputYaw * 0.017453292F - 3.1415927F;
        float pitchRad = -inputPitch * 0.017453292F;
        float horizontal = -Mth.m_14089_(pitchRad);
        float vertical = Mth.m_14031_(pitchRad);
        double lookX = Mth.m_14031_(yawRad) * horizontal;
        double lookY = vertical;
        double lookZ = Mth.m_14089_(yawRad) * horizontal;

        Vec3 forwardDir = new Vec3(lookX, lookY, lookZ).m_82541_();
        // The right vector comes from forward and world up, so strafing stays level whatever the
        // pitch.
        Vec3 rightDir = forwardDir.m_82537_(new Vec3(0.0, 1.0, 0.0)).m_82541_();

        boolean boosting = this.isBoosting();
        // The forward target speed is 0.72, or 1.75 while boosting. Backward is a fixed 0.25 and
        // strafing 0.35 to each side, so holding left and right together cancels out.
        double moveSpeed = boosting ? 1.75 : 0.72;

        Vec3 targetMotion = Vec3.f_82478_;

        // 根据 W/S/A/D 输入叠加移动方向
        if (inputForward) {
            targetMotion = targetMotion.m_82549_(forwardDir.m_82490_(moveSpeed));
        } else if (inputBack) {
            targetMotion = targetMotion.m_82549_(forwardDir.m_82490_(-0.25));
        } else if (boosting) {
            // 如果是冲刺状态且没有手动按键，依然带有自动向前穿刺感
            targetMotion = targetMotion.m_82549_(forwardDir.m_82490_(moveSpeed * 0.85));
        } else {
            // 如果是普通悬浮状态且没有按前后键，保持轻微向前漂移
            targetMotion = targetMotion.m_82549_(forwardDir.m_82490_(0.04));
        }

        if (inputLeft) {
            targetMotion = targetMotion.m_82546_(rightDir.m_82490_(0.35));
        }
        if (inputRight) {
            targetMotion = targetMotion.m_82549_(rightDir.m_82490_(0.35));
        }

        // 速度插值平滑以实现平缓、流畅的加速度过渡 (lerp)
        Vec3 cur = this.m_20184_();
        // Each update moves the motion a fixed fraction toward the target. From rest with forward
        // held and no boost, the first step gives 0.22*0.72 ≈ 0.158 and the next 0.78*0.158 +
        // 0.158 ≈ 0.282, closing in on 0.72; boosting uses 0.35 to close in faster.
        double lerp = boosting ? 0.35 : 0.22;
        Vec3 nextMotion = cur.m_82490_(1.0 - lerp).m_82549_(targetMotion.m_82490_(lerp));
        this.m_20256_(nextMotion);

        // 带碰撞检测的实体位移
        this.m_6478_(MoverType.SELF, this.m_20184_());

        // 更新旋转角，实现流畅的姿态偏转
        this.m_146922_(inputYaw);
        this.m_146926_(inputPitch);
        this.f_19859_ = this.m_146908_();
        this.f_19860_ = this.m_146909_();

        // 冲刺接触穿刺物理效果（在服务端运行）
        if (boosting && !this.m_9236_().f_46443_) {
            AABB box = this.m_20191_().m_82400_(1.2);
            List<LivingEntity> enemies = this.m_9236_().m_6443_(LivingEntity.class, box,
                    e -> e != player && e.m_6084_() && !e.m_7307_(player));
            for (LivingEntity enemy : enemies) {
                enemy.m_6469_(player.m_269291_().m_269075_(player), 12.0f);
                // Knockback pushes away from the given vector, so it is negated to push along the
                // flight direction.
                enemy.m_147240_(1.5, -forwardDir.f_82479_, -forwardDir.f_82481_);
                this.m_9236_().m_6263_(null, enemy.m_20185_(), enemy.m_20186_(), enemy.m_20189_(),
                        SoundEvents.f_12313_, SoundSource.PLAYERS, 1.0F, 1.3F);
            }
        }

        // 表现拖尾粒子特效
        spawnFlightParticles(forwardDir, boosting);
    }

    /**
     * Runs on the client only. Particles start 1.1 blocks behind along the flight direction and
     * drift further back. Boosting raises the trail from 2 to 6 particles per update and adds an
     * extra particle whenever f_19797_ is a multiple of 6.
     */
    private void spawnFlightParticles(Vec3 forwardDir, boolean boosting) {
        if (!this.m_9236_().f_46443_) return;

        double px = this.m_20185_();
        double py = this.m_20186_() - 0.05;
        double pz = this.m_20189_();

        Vec3 back = forwardDir.m_82490_(-1.1);

        // 拖尾粒子
        for (int i = 0; i < (boosting ? 6 : 2); i++) {
            double rx = (this.f_19796_.m_188500_() - 0.5) * 0.35;
            double ry = (this.f_19796_.m_188500_() - 0.5) * 0.15;
            double rz = (this.f_19796_.m_188500_() - 0.5) * 0.35;
            this.m_9236_().m_7106_(ParticleTypes.f_175830_, px + back.f_82479_ + rx, py + back.f_82480_ + ry, pz + back.f_82481_ + rz,
                    back.f_82479_ * 0.2, back.f_82480_ * 0.2, back.f_82481_ * 0.2);
        }

        if (boosting) {
            if (this.f_19797_ % 6 == 0) {
                this.m_9236_().m_7106_(ParticleTypes.f_235902_, px, py, pz, 0, 0, 0);
            }
            // 冲刺辅助拖尾
            this.m_9236_().m_7106_(ParticleTypes.f_123745_, px + back.f_82479_, py + back.f_82480_, pz + back.f_82481_,
                    back.f_82479_ * 0.1, 0.02, back.f_82481_ * 0.1);
        } else {
            // 普通悬浮时的拖尾粒子
            this.m_9236_().m_7106_(ParticleTypes.f_123796_, px + back.f_82479_, py + back.f_82480_, pz + back.f_82481_,
                    back.f_82479_ * 0.05, 0.01, back.f_82481_ * 0.05);
        }
    }

    @Override
    protected void m_19956_(Entity passenger, Entity.MoveFunction moveFunction) {
        if (this.m_20363_(passenger)) {
            moveFunction.m_20372_(passenger, this.m_20185_(), this.m_20186_() + 0.05, this.m_20189_());
        }
    }

    @Override
    public double m_6048_() {
        return 0.05;
    }

    @Override
    public boolean shouldRiderSit() {
        return false;
    }

    /**
     * Runs only on the server and only for a Player. The stored sword goes into the main hand if
     * it is empty, otherwise into the inventory, and through m_36176_ if m_36054_ fails. The
     * player's fall distance is then cleared and the effect applied before the mount removes
     * itself.
     */
    @Override
    protected void m_20351_(Entity passenger) {
        super.m_20351_(passenger);
        if (!this.m_9236_().f_46443_ && passenger instanceof Player player) {
            // 恢复物品
            final ItemStack stored = this.getStoredSword();
            if (!stored.m_41619_()) {
                if (player.m_21205_().m_41619_()) {
                    player.m_21008_(InteractionHand.MAIN_HAND, stored);
                } else if (!player.m_150109_().m_36054_(stored)) {
                    player.m_36176_(stored, false);
                }
            }

            // 赋予缓降效果（70 ticks）
            player.f_19789_ = 0.0F;
            player.m_7292_(new MobEffectInstance(MobEffects.f_19591_, 70, 0, false, false, true));

            this.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11679_, SoundSource.PLAYERS, 1.0F, 1.2F);

            this.m_146870_();
        }
    }

    @Override
    public LivingEntity m_6688_() {
        return this.m_146895_() instanceof LivingEntity living ? living : null;
    }

    /**
     * Accepts a passenger only when there are none yet and the candidate is a Player, so m_146895_
     * is the single Player rider that m_8119_ steers.
     */
    @Override
    protected boolean m_7310_(Entity passenger) {
        return this.m_20197_().isEmpty() && passenger instanceof Player;
    }

    @Override
    public boolean m_6087_() {
        return true;
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    /**
     * Restores the sword only when StoredSword passes the m_128425_ check; otherwise the default
     * flying sword from m_8097_ stays.
     */
    @Override
    protected void m_7378_(CompoundTag compound) {
        if (compound.m_128425_("StoredSword", 10)) {
            this.setStoredSword(ItemStack.m_41712_(compound.m_128469_("StoredSword")));
        }
        this.boostCooldown = compound.m_128451_("BoostCooldown");
    }

    /**
     * An empty stack writes no StoredSword key, which the presence check on load relies on.
     */
    @Override
    protected void m_7380_(CompoundTag compound) {
        final ItemStack stored = this.getStoredSword();
        if (!stored.m_41619_()) {
            compound.m_128365_("StoredSword", stored.m_41739_(new CompoundTag()));
        }
        compound.m_128405_("BoostCooldown", this.boostCooldown);
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
