// Stand-in for Minecraft's AbstractArrow: flight, entity/block hits, piercing, sticking; no pickup, crits or despawn.
package net.minecraft.world.entity.projectile;

import java.util.HashSet;
import java.util.Optional;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractArrow extends Projectile {
    /** Entity boxes are grown by this much when testing the flight segment, as in the game. */
    private static final double HIT_MARGIN = 0.3;

    public boolean inGround;
    private double baseDamage = 2.0;
    private byte pierceLevel;
    /** Ids of the entities pierced so far (only kept while the pierce level is above zero). */
    private final Set<Integer> piercedIds = new HashSet<>();

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, double x, double y, double z, Level level) {
        this(type, level);
        m_6034_(x, y, z);
    }

    /** At the shooter's eyes less 0.1, owned by the shooter. */
    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity shooter, Level level) {
        this(type, shooter.getX(), shooter.m_20188_() - 0.1, shooter.getZ(), level);
        m_5602_(shooter);
    }

    /**
     * tick: base tick, then (unless stuck in the ground) the flight step: the first living entity
     * met before any solid block gets onHitEntity, else a block met gets onHitBlock; then the arrow
     * moves by its motion (unless removed or stuck) and slows by 0.99, falling by 0.05 unless
     * gravity or physics is off.
     */
    @Override
    public void m_8119_() {
        super.m_8119_();
        // Stays stuck for good; the game frees the arrow once its block is gone.
        if (inGround) {
            return;
        }
        Vec3 from = position();
        Vec3 to = from.add(m_20184_());
        boolean physics = !(noPhysics || f_19794_);
        BlockHitResult blockHit = physics
                ? level().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this))
                : null;
        boolean hitsBlock = blockHit != null && blockHit.m_6662_() != HitResult.Type.MISS;
        Vec3 segmentEnd = hitsBlock ? blockHit.m_82450_() : to;

        EntityHitResult entityHit = findHitEntity(from, segmentEnd);
        if (entityHit != null) {
            m_5790_(entityHit);
        } else if (hitsBlock) {
            m_8060_(blockHit);
        }
        if (m_213877_() || inGround) {
            return;
        }

        Vec3 motion = m_20184_();
        m_6034_(getX() + motion.x, getY() + motion.y, getZ() + motion.z);
        motion = motion.scale(0.99);
        if (!isNoGravity() && physics) {
            motion = motion.add(0.0, -0.05, 0.0);
        }
        m_20256_(motion);
    }

    /** The nearest living entity that canHitEntity allows whose grown box the segment crosses. */
    @Nullable
    private EntityHitResult findHitEntity(Vec3 from, Vec3 to) {
        AABB searchBox = new AABB(Math.min(from.x, to.x), Math.min(from.y, to.y), Math.min(from.z, to.z),
                Math.max(from.x, to.x), Math.max(from.y, to.y), Math.max(from.z, to.z))
                .inflate(getBbWidth() + 1.0);
        LivingEntity nearest = null;
        double nearestDistSqr = Double.MAX_VALUE;
        for (LivingEntity candidate : level().getEntitiesOfClass(LivingEntity.class, searchBox,
                this::m_5603_)) {
            AABB box = candidate.getBoundingBox().inflate(HIT_MARGIN);
            Optional<Vec3> crossing = box.contains(from) ? Optional.of(from) : box.clip(from, to);
            if (crossing.isPresent()) {
                double distSqr = from.distanceToSqr(crossing.get());
                if (distSqr < nearestDistSqr) {
                    nearest = candidate;
                    nearestDistSqr = distSqr;
                }
            }
        }
        return nearest == null ? null : new EntityHitResult(nearest);
    }

    /** canHitEntity: alive, not the owner, not pierced yet. */
    protected boolean m_5603_(Entity entity) {
        // Never hits the owner; the game does once the arrow has left it.
        return entity != m_19749_() && entity.isAlive() && !piercedIds.contains(entity.getId());
    }

    /**
     * onHitEntity: hurts the entity with an arrow damage source from the owner for
     * ceil(speed * base damage); a piercing arrow keeps going through up to pierce level + 1
     * entities, any other arrow is discarded.
     */
    @Override
    protected void m_5790_(EntityHitResult result) {
        Entity target = result.m_82443_();
        if (pierceLevel > 0) {
            if (piercedIds.size() >= pierceLevel + 1) {
                discard();
                return;
            }
            piercedIds.add(target.getId());
        }
        int damage = (int) Math.ceil(Math.max(0.0, m_20184_().m_82553_() * baseDamage));
        Entity owner = m_19749_();
        // The result of the hurt is ignored; in the game a blocked arrow bounces back instead.
        target.m_6469_(m_269291_().arrow(this, owner == null ? this : owner), damage);
        playHitSound();
        if (pierceLevel <= 0) {
            discard();
        }
    }

    /** onHitBlock: sticks in the ground at the hit point, motionless. */
    @Override
    protected void m_8060_(BlockHitResult result) {
        // The game stops 0.05 short of this point and resets piercing; this does neither.
        Vec3 at = result.m_82450_();
        m_6034_(at.x, at.y, at.z);
        m_20256_(Vec3.f_82478_);
        inGround = true;
        playHitSound();
    }

    /** The arrow's hit sound, played on both kinds of hit. */
    private void playHitSound() {
        // Fixed pitch 1.2; the game divides 1.2 by a random 0.9 to 1.1.
        level().m_6263_(null, getX(), getY(), getZ(), m_7239_(), SoundSource.PLAYERS, 1.0F, 1.2F);
    }

    /** getPickupItem: the stack a player would get back. */
    protected abstract ItemStack m_7941_();

    /** getDefaultHitGroundSoundEvent (ARROW_HIT is not among the stand-in's sounds; ARROW_HIT_PLAYER stands in). */
    protected SoundEvent m_7239_() {
        return SoundEvents.f_11686_;
    }

    /** setBaseDamage */
    public void m_36781_(double damage) {
        baseDamage = damage;
    }

    /** getBaseDamage */
    public double m_36789_() {
        return baseDamage;
    }

    /** setPierceLevel */
    public void m_36767_(byte level) {
        pierceLevel = level;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128347_("damage", baseDamage);
        tag.putInt("PierceLevel", pierceLevel);
        tag.m_128379_("inGround", inGround);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.contains("damage")) {
            baseDamage = tag.m_128459_("damage");
        }
        pierceLevel = (byte) tag.getInt("PierceLevel");
        inGround = tag.m_128471_("inGround");
    }
}
