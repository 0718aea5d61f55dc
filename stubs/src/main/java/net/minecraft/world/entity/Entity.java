// Stand-in for Minecraft's Entity: position, motion, box, riding, removal, save/load; landing is the only block collision.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.extensions.IForgeEntity;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class Entity implements IForgeEntity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private final EntityType<?> type;
    private final Level level;
    private int id;
    private UUID uuid;

    /** The entity's random source, under both of its names (same object). */
    protected final RandomSource random;
    protected final RandomSource f_19796_;
    /** Synced values. */
    protected final SynchedEntityData f_19804_;

    /** noPhysics, under both names: the host reads {@code noPhysics || f_19794_}. */
    public boolean noPhysics;
    public boolean f_19794_;
    /** tickCount */
    public int f_19797_;

    /** fallDistance */
    public float f_19789_;
    /** xOld, yOld, zOld: the position at the start of the tick. */
    public double f_19790_;
    public double f_19791_;
    public double f_19792_;
    /** hasImpulse */
    public boolean f_19812_;
    /** blocksBuilding */
    public boolean f_19850_;
    /** yRotO, xRotO: the rotation at the start of the tick. */
    public float f_19859_;
    public float f_19860_;
    /** hurtMarked */
    public boolean f_19864_;
    /** invulnerableTime: held, not counted (the stand-in has no invulnerability window). */
    public int f_19802_;

    /** Entities (by UUID) this one counts as allied; see m_7307_. */
    public final Set<UUID> allies = new HashSet<>();

    /** Eye height above the feet: the type's height times 0.85 (players set 1.62). */
    protected float eyeHeight;

    private Vec3 position = Vec3.f_82478_;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private AABB bb;
    private float yRot;
    private float xRot;
    private boolean onGround;
    private boolean noGravity;
    private boolean invulnerable;
    private boolean invisible;
    @Nullable
    private RemovalReason removalReason;
    @Nullable
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    @Nullable
    private CompoundTag persistentData;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.id = ENTITY_COUNTER.incrementAndGet();
        this.random = RandomSource.create();
        this.f_19796_ = this.random;
        this.uuid = UUID.randomUUID();
        this.eyeHeight = type.getHeight() * 0.85F;
        this.f_19804_ = new SynchedEntityData(this);
        this.f_19850_ = true;
        m_6034_(0.0, 0.0, 0.0);
        defineSynchedData();
    }

    /** Internal: the synced values, for the client mirror. */
    public SynchedEntityData getEntityData() {
        return f_19804_;
    }

    // ---- Identity ----

    public EntityType<?> getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public int m_19879_() {
        return getId();
    }

    public void setId(int id) {
        this.id = id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public UUID m_20148_() {
        return getUUID();
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public Level level() {
        return level;
    }

    public Level m_9236_() {
        return level();
    }

    /** damageSources */
    public DamageSources m_269291_() {
        return level.damageSources();
    }

    /** Forge's per-entity data, saved under "ForgeData". */
    public CompoundTag getPersistentData() {
        if (persistentData == null) {
            persistentData = new CompoundTag();
        }
        return persistentData;
    }

    // ---- Hooks: the outer (readable) name calls the inner one, which holds the base work ----

    /** Called by the level each tick (after beforeTick). */
    public void tick() {
        m_8119_();
    }

    public void m_8119_() {
        m_6075_();
    }

    /** baseTick: the plain entity has no per-tick work of its own. */
    public void m_6075_() {
    }

    protected void defineSynchedData() {
        m_8097_();
    }

    protected void m_8097_() {
    }

    protected void addAdditionalSaveData(CompoundTag tag) {
        m_7380_(tag);
    }

    protected void m_7380_(CompoundTag tag) {
    }

    protected void readAdditionalSaveData(CompoundTag tag) {
        m_7378_(tag);
    }

    protected void m_7378_(CompoundTag tag) {
    }

    public Packet<ClientGamePacketListener> getAddEntityPacket() {
        return m_5654_();
    }

    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    public boolean isPickable() {
        return m_6087_();
    }

    public boolean m_6087_() {
        return false;
    }

    public InteractionResult interact(Player player, InteractionHand hand) {
        return m_6096_(player, hand);
    }

    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    public void remove(RemovalReason reason) {
        m_142687_(reason);
    }

    /** Marks the entity removed, ends its riding and drops it from the level at once. */
    public void m_142687_(RemovalReason reason) {
        boolean first = removalReason == null;
        if (first) {
            removalReason = reason;
        }
        m_8127_();
        for (Entity passenger : new ArrayList<>(passengers)) {
            passenger.m_8127_();
        }
        if (first) {
            level.removeEntity(this);
        }
    }

    public final void discard() {
        remove(RemovalReason.DISCARDED);
    }

    public final void m_146870_() {
        discard();
    }

    /** hurt: a plain entity takes no damage (it only marks itself hurt). */
    public boolean m_6469_(DamageSource source, float amount) {
        // Checks only the flag and ignores the source; the game also refuses removed entities and
        // lets creative-player and bypassing sources through.
        if (m_20147_()) {
            return false;
        }
        f_19864_ = true;
        return false;
    }

    /** isPushable */
    public boolean m_6094_() {
        return false;
    }

    /** isAttackable */
    public boolean m_6097_() {
        return true;
    }

    /** canBeCollidedWith */
    public boolean m_5829_() {
        return false;
    }

    /** getBoundingBoxForCulling */
    public AABB m_6921_() {
        return getBoundingBox();
    }

    /** shouldRenderAtSqrDistance: the game's rule, 64 times the box's mean edge. */
    public boolean m_6783_(double distSqr) {
        AABB box = getBoundingBox();
        double size = ((box.maxX - box.minX) + (box.maxY - box.minY) + (box.maxZ - box.minZ)) / 3.0;
        if (Double.isNaN(size)) {
            size = 1.0;
        }
        // The game also multiplies by the client's view scale here.
        size *= 64.0;
        return distSqr < size * size;
    }

    // ---- Ticking (internal) ----

    /** Saves the old position and rotation and counts the tick; the level calls it before tick(). */
    public void beforeTick() {
        f_19790_ = position.x;
        f_19791_ = position.y;
        f_19792_ = position.z;
        f_19859_ = yRot;
        f_19860_ = xRot;
        f_19797_++;
    }

    // ---- Position, box, eyes, look ----

    public final Vec3 position() {
        return position;
    }

    public final Vec3 m_20182_() {
        return position();
    }

    public final double getX() {
        return position.x;
    }

    public final double m_20185_() {
        return getX();
    }

    public final double getY() {
        return position.y;
    }

    public final double m_20186_() {
        return getY();
    }

    public final double getZ() {
        return position.z;
    }

    public final double m_20189_() {
        return getZ();
    }

    /** blockPosition */
    public BlockPos m_20183_() {
        return BlockPos.m_274561_(position.x, position.y, position.z);
    }

    /** getBlockY */
    public int m_146904_() {
        return Mth.m_14107_(position.y);
    }

    /** Sets the position; the box follows (width centred on x/z, from y up by the height). */
    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
        float w = getBbWidth() / 2.0F;
        bb = new AABB(x - w, y, z - w, x + w, y + getBbHeight(), z + w);
    }

    public void m_6034_(double x, double y, double z) {
        setPos(x, y, z);
    }

    /** teleportTo: moves there without interpolation and brings the passengers along. */
    public void m_6021_(double x, double y, double z) {
        m_6034_(x, y, z);
        f_19790_ = x;
        f_19791_ = y;
        f_19792_ = z;
        for (Entity passenger : new ArrayList<>(passengers)) {
            positionRider(passenger);
        }
    }

    public final AABB getBoundingBox() {
        return bb;
    }

    public final AABB m_20191_() {
        return getBoundingBox();
    }

    public float getBbWidth() {
        return type.getWidth();
    }

    public float getBbHeight() {
        return type.getHeight();
    }

    public float m_20206_() {
        return getBbHeight();
    }

    /** getEyeHeight */
    public final float m_20192_() {
        return eyeHeight;
    }

    /** getEyeY */
    public double m_20188_() {
        return position.y + eyeHeight;
    }

    public final Vec3 getEyePosition() {
        return new Vec3(position.x, m_20188_(), position.z);
    }

    public final Vec3 m_146892_() {
        return getEyePosition();
    }

    /** The unit look vector from yaw and pitch (the game's formula). */
    public Vec3 getLookAngle() {
        float pitch = xRot * ((float) Math.PI / 180F);
        float yaw = -yRot * ((float) Math.PI / 180F);
        float cosYaw = Mth.m_14089_(yaw);
        float sinYaw = Mth.m_14031_(yaw);
        float cosPitch = Mth.m_14089_(pitch);
        float sinPitch = Mth.m_14031_(pitch);
        return new Vec3(sinYaw * cosPitch, -sinPitch, cosYaw * cosPitch);
    }

    public Vec3 m_20154_() {
        return getLookAngle();
    }

    /** pick: the first solid block along the look, from the eyes, within range (fluids never count here). */
    public HitResult m_19907_(double range, float partialTick, boolean includeFluids) {
        Vec3 from = getEyePosition();
        Vec3 to = from.add(getLookAngle().scale(range));
        // partialTick and includeFluids are ignored; the game interpolates eyes and look by
        // partialTick and clips fluids when includeFluids is true.
        return level.m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
    }

    public float distanceTo(Entity other) {
        return (float) Math.sqrt(distanceToSqr(other));
    }

    public float m_20270_(Entity other) {
        return distanceTo(other);
    }

    public double distanceToSqr(Entity other) {
        return m_20275_(other.getX(), other.getY(), other.getZ());
    }

    public double m_20280_(Entity other) {
        return distanceToSqr(other);
    }

    /** distanceToSqr to a point */
    public double m_20275_(double x, double y, double z) {
        double dx = position.x - x;
        double dy = position.y - y;
        double dz = position.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    // ---- Rotation ----

    /** getYRot */
    public float m_146908_() {
        return yRot;
    }

    /** getXRot */
    public float m_146909_() {
        return xRot;
    }

    /** setYRot */
    public void m_146922_(float yaw) {
        if (Float.isFinite(yaw)) {
            yRot = yaw;
        }
    }

    /** setXRot */
    public void m_146926_(float pitch) {
        if (Float.isFinite(pitch)) {
            xRot = pitch;
        }
    }

    // ---- Motion ----

    /** getDeltaMovement */
    public Vec3 m_20184_() {
        return deltaMovement;
    }

    /** setDeltaMovement */
    public void m_20256_(Vec3 motion) {
        deltaMovement = motion;
    }

    public void m_20334_(double x, double y, double z) {
        m_20256_(new Vec3(x, y, z));
    }

    public boolean onGround() {
        return onGround;
    }

    /**
     * move: adds the delta. Unless physics is off, a fall that crosses the top of a solid block
     * (in the column at the new x/z) stops on it: y clamped, vertical motion zeroed, on ground.
     */
    public void m_6478_(MoverType moverType, Vec3 delta) {
        double x = position.x + delta.x;
        double y = position.y + delta.y;
        double z = position.z + delta.z;
        boolean landed = false;
        if (!(noPhysics || f_19794_) && delta.y <= 0.0) {
            // Down to the block under the new feet, so standing still on a block top stays grounded.
            for (int blockY = Mth.m_14107_(position.y) - 1; blockY >= Mth.m_14107_(y - 1.0E-7); blockY--) {
                if (level.m_8055_(BlockPos.m_274561_(x, blockY, z)).m_280555_()) {
                    y = blockY + 1.0;
                    landed = true;
                    break;
                }
            }
        }
        m_6034_(x, y, z);
        onGround = landed;
        if (landed) {
            deltaMovement = new Vec3(deltaMovement.x, 0.0, deltaMovement.z);
            f_19789_ = 0.0F;
        } else if (delta.y < 0.0) {
            f_19789_ -= (float) delta.y;
        }
    }

    /** resetFallDistance */
    public void m_183634_() {
        f_19789_ = 0.0F;
    }

    public boolean isNoGravity() {
        return noGravity;
    }

    /** setNoGravity */
    public void m_20242_(boolean noGravity) {
        this.noGravity = noGravity;
    }

    // ---- Flags and state ----

    public boolean isAlive() {
        return m_6084_();
    }

    public boolean m_6084_() {
        return !m_213877_();
    }

    /** isRemoved */
    public final boolean m_213877_() {
        return removalReason != null;
    }

    @Nullable
    public RemovalReason getRemovalReason() {
        return removalReason;
    }

    public boolean isInvulnerable() {
        return invulnerable;
    }

    public boolean m_20147_() {
        return isInvulnerable();
    }

    /** setInvulnerable */
    public void m_20331_(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    /** isInvisible */
    public boolean m_20145_() {
        return invisible;
    }

    /** isSpectator: there is no spectator mode here. */
    public boolean m_5833_() {
        return false;
    }

    /** isAlliedTo: either side lists the other's UUID in its allies. */
    public boolean m_7307_(@Nullable Entity other) {
        if (other == null) {
            return false;
        }
        // The game decides this by scoreboard team instead.
        return allies.contains(other.getUUID()) || other.allies.contains(getUUID());
    }

    /** spawnAtLocation: drops the stack as an item entity at the feet (server only). */
    @Nullable
    public ItemEntity m_19983_(ItemStack stack) {
        if (stack.isEmpty() || level.isClientSide) {
            return null;
        }
        ItemEntity item = new ItemEntity(level, getX(), getY(), getZ(), stack);
        item.setPickUpDelay(10);
        level.addFreshEntity(item);
        return item;
    }

    // ---- Riding ----

    /** startRiding: force skips the vehicle's canAddPassenger check, as in the game. */
    public boolean m_7998_(Entity newVehicle, boolean force) {
        if (newVehicle == vehicle || newVehicle == this) {
            return false;
        }
        for (Entity e = newVehicle; e.vehicle != null; e = e.vehicle) {
            if (e.vehicle == this) {
                return false;
            }
        }
        if (!force && !newVehicle.m_7310_(this)) {
            return false;
        }
        if (vehicle != null) {
            m_8127_();
        }
        vehicle = newVehicle;
        newVehicle.passengers.add(this);
        return true;
    }

    /** stopRiding: leaves the vehicle, which hears of it through its removePassenger hook. */
    public void m_8127_() {
        if (vehicle != null) {
            Entity oldVehicle = vehicle;
            vehicle = null;
            oldVehicle.m_20351_(this);
        }
    }

    /** removePassenger */
    protected void m_20351_(Entity passenger) {
        passengers.remove(passenger);
    }

    /** canAddPassenger */
    protected boolean m_7310_(Entity passenger) {
        return passengers.isEmpty();
    }

    /** Places a passenger (the level calls it after the passenger's tick). */
    public void positionRider(Entity passenger) {
        m_19956_(passenger, Entity::m_6034_);
    }

    /** positionRider: on top of the vehicle at the riding offset. */
    protected void m_19956_(Entity passenger, MoveFunction moveFunction) {
        if (m_20363_(passenger)) {
            // The game also adds the passenger's own riding offset, which is left out here.
            moveFunction.m_20372_(passenger, getX(), getY() + m_6048_(), getZ());
        }
    }

    /** getPassengersRidingOffset */
    public double m_6048_() {
        return getBbHeight() * 0.75;
    }

    /** getControllingPassenger */
    @Nullable
    public LivingEntity m_6688_() {
        return null;
    }

    public boolean shouldRiderSit() {
        return true;
    }

    /** getFirstPassenger */
    @Nullable
    public Entity m_146895_() {
        return passengers.isEmpty() ? null : passengers.get(0);
    }

    /** isVehicle */
    public boolean m_20160_() {
        return !passengers.isEmpty();
    }

    /** getPassengers */
    public List<Entity> m_20197_() {
        return Collections.unmodifiableList(passengers);
    }

    /** getVehicle */
    @Nullable
    public Entity m_20202_() {
        return vehicle;
    }

    /** hasPassenger */
    public boolean m_20363_(Entity entity) {
        return passengers.contains(entity);
    }

    // ---- Save and load (internal) ----

    /** Writes "id" (the type's registry key) and the entity's state; false if the type has no key. */
    public boolean save(CompoundTag tag) {
        // Unlike the game, this saves passengers and removed entities too; the game answers false
        // for both, unless the removal reason allows saving.
        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(type);
        if (key == null) {
            return false;
        }
        tag.putString("id", key.toString());
        // Pos, Motion and Rotation are compounds of named values here; the game writes them as
        // lists.
        tag.put("Pos", vectorTag(position));
        tag.put("Motion", vectorTag(deltaMovement));
        CompoundTag rotation = new CompoundTag();
        rotation.m_128350_("Yaw", yRot);
        rotation.m_128350_("Pitch", xRot);
        tag.put("Rotation", rotation);
        tag.m_128350_("FallDistance", f_19789_);
        tag.m_128379_("Invulnerable", invulnerable);
        tag.m_128379_("NoGravity", noGravity);
        tag.putUUID("UUID", uuid);
        if (persistentData != null) {
            tag.put("ForgeData", persistentData.copy());
        }
        addAdditionalSaveData(tag);
        return true;
    }

    /** Reads back what save wrote (old position and rotation set to the loaded ones). */
    public void load(CompoundTag tag) {
        CompoundTag pos = tag.getCompound("Pos");
        m_6034_(pos.m_128459_("X"), pos.m_128459_("Y"), pos.m_128459_("Z"));
        f_19790_ = getX();
        f_19791_ = getY();
        f_19792_ = getZ();
        CompoundTag motion = tag.getCompound("Motion");
        deltaMovement = new Vec3(motion.m_128459_("X"), motion.m_128459_("Y"), motion.m_128459_("Z"));
        CompoundTag rotation = tag.getCompound("Rotation");
        m_146922_(rotation.m_128457_("Yaw"));
        m_146926_(rotation.m_128457_("Pitch"));
        f_19859_ = yRot;
        f_19860_ = xRot;
        f_19789_ = tag.m_128457_("FallDistance");
        invulnerable = tag.m_128471_("Invulnerable");
        noGravity = tag.m_128471_("NoGravity");
        if (tag.hasUUID("UUID")) {
            uuid = tag.getUUID("UUID");
        }
        if (tag.contains("ForgeData")) {
            persistentData = tag.getCompound("ForgeData").copy();
        }
        readAdditionalSaveData(tag);
    }

    private static CompoundTag vectorTag(Vec3 v) {
        CompoundTag tag = new CompoundTag();
        tag.m_128347_("X", v.x);
        tag.m_128347_("Y", v.y);
        tag.m_128347_("Z", v.z);
        return tag;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + type + " #" + id + " at " + position + "]";
    }

    public enum RemovalReason {
        KILLED,
        DISCARDED,
        UNLOADED_TO_CHUNK,
        UNLOADED_WITH_PLAYER,
        CHANGED_DIMENSION
    }

    @FunctionalInterface
    public interface MoveFunction {
        /** accept: put the entity at the position. */
        void m_20372_(Entity entity, double x, double y, double z);
    }
}
