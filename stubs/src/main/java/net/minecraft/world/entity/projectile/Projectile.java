// Stand-in for Minecraft's Projectile: owner, shoot and shootFromRotation, hit hooks.
package net.minecraft.world.entity.projectile;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Projectile extends Entity {
    @Nullable
    private UUID ownerUUID;
    @Nullable
    private Entity cachedOwner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    /** setOwner */
    public void m_5602_(@Nullable Entity owner) {
        ownerUUID = owner == null ? null : owner.getUUID();
        cachedOwner = owner;
    }

    /** getOwner: the cached entity while it is in the world, else looked up by UUID on a server level. */
    @Nullable
    public Entity m_19749_() {
        if (cachedOwner != null && !cachedOwner.m_213877_()) {
            return cachedOwner;
        }
        if (ownerUUID != null && level() instanceof ServerLevel serverLevel) {
            cachedOwner = serverLevel.m_8791_(ownerUUID);
            return cachedOwner;
        }
        return null;
    }

    /** shoot: along the normalized direction, spread by gaussian * 0.0075 * inaccuracy, times velocity; faces the motion. */
    public void m_6686_(double x, double y, double z, float velocity, float inaccuracy) {
        Vec3 motion = new Vec3(x, y, z).normalize()
                .add(gaussian() * 0.0075 * inaccuracy, gaussian() * 0.0075 * inaccuracy, gaussian() * 0.0075 * inaccuracy)
                .scale(velocity);
        m_20256_(motion);
        double horizontal = motion.m_165924_();
        m_146922_((float) (Mth.m_14136_(motion.x, motion.z) * (180.0 / Math.PI)));
        m_146926_((float) (Mth.m_14136_(motion.y, horizontal) * (180.0 / Math.PI)));
        f_19859_ = m_146908_();
        f_19860_ = m_146909_();
    }

    public void shoot(double x, double y, double z, float velocity, float inaccuracy) {
        m_6686_(x, y, z, velocity, inaccuracy);
    }

    /** shootFromRotation: the game's direction from pitch/yaw/roll, then adds the shooter's motion (not its fall on ground). */
    public void m_37251_(Entity shooter, float xRot, float yRot, float roll, float velocity, float inaccuracy) {
        float toRad = (float) Math.PI / 180F;
        float x = -Mth.m_14031_(yRot * toRad) * Mth.m_14089_(xRot * toRad);
        float y = -Mth.m_14031_((xRot + roll) * toRad);
        float z = Mth.m_14089_(yRot * toRad) * Mth.m_14089_(xRot * toRad);
        m_6686_(x, y, z, velocity, inaccuracy);
        Vec3 shooterMotion = shooter.m_20184_();
        m_20256_(m_20184_().add(shooterMotion.x, shooter.onGround() ? 0.0 : shooterMotion.y, shooterMotion.z));
    }

    /** onHitEntity: the base does nothing. */
    protected void m_5790_(EntityHitResult result) {
    }

    /** onHitBlock: the base does nothing. */
    protected void m_8060_(BlockHitResult result) {
    }

    /** A standard normal sample from the entity's random (Box-Muller). */
    private double gaussian() {
        double u1 = 1.0 - random.nextDouble();
        double u2 = random.nextDouble();
        return Math.sqrt(-2.0 * Math.log(u1)) * Math.cos(2.0 * Math.PI * u2);
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Only "Owner" is saved here. The game's Projectile also saves and reads its "LeftOwner"
        // and "HasBeenShot" flags.
        if (ownerUUID != null) {
            tag.putUUID("Owner", ownerUUID);
        }
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.hasUUID("Owner")) {
            ownerUUID = tag.getUUID("Owner");
            cachedOwner = null;
        }
    }
}
