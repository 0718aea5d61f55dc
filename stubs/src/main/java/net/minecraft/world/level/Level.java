// Stand-in for Minecraft's Level: entities by id and UUID, a map of blocks (air by default), ray clips,
// game time, and records of sounds, particles, explosions and messages (none are performed).
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Level implements BlockGetter {
    private static final int MIN_BUILD_HEIGHT = -64;
    private static final int MAX_BUILD_HEIGHT = 320;
    private static final AABB FULL_CUBE = new AABB(0.0, 0.0, 0.0, 1.0, 1.0, 1.0);

    public final boolean isClientSide;
    public final boolean f_46443_;

    /** Recorded, one readable line each. */
    public final List<String> sounds = new ArrayList<>();
    public final List<String> particles = new ArrayList<>();
    public final List<String> explosions = new ArrayList<>();
    public final List<String> messages = new ArrayList<>();

    public long gameTime;

    private final Map<Integer, Entity> entitiesById = new LinkedHashMap<>();
    private final Map<UUID, Entity> entitiesByUuid = new HashMap<>();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private DamageSources damageSources;

    protected Level(boolean clientSide) {
        this.isClientSide = clientSide;
        this.f_46443_ = clientSide;
    }

    public boolean isClientSide() {
        return isClientSide || f_46443_;
    }

    public boolean m_5776_() {
        return isClientSide();
    }

    public long m_46467_() {
        return gameTime;
    }

    public DamageSources damageSources() {
        if (damageSources == null) {
            damageSources = new DamageSources();
        }
        return damageSources;
    }

    // ---- Entities ----

    /** Stores the entity by id and UUID; refused when it is removed or its UUID is taken. */
    public boolean addFreshEntity(Entity entity) {
        if (entity.m_213877_() || entitiesByUuid.containsKey(entity.getUUID())) {
            return false;
        }
        entitiesById.put(entity.getId(), entity);
        entitiesByUuid.put(entity.getUUID(), entity);
        return true;
    }

    public boolean m_7967_(Entity entity) {
        return addFreshEntity(entity);
    }

    /** Drops the entity at once (called by the entity's removal). */
    public void removeEntity(Entity entity) {
        entitiesById.remove(entity.getId(), entity);
        entitiesByUuid.remove(entity.getUUID(), entity);
    }

    /** A snapshot of the live entities in the order they were added. */
    public List<Entity> getAllEntities() {
        List<Entity> live = new ArrayList<>();
        for (Entity entity : entitiesById.values()) {
            if (!entity.m_213877_()) {
                live.add(entity);
            }
        }
        return live;
    }

    @Nullable
    public Entity m_6815_(int id) {
        return entitiesById.get(id);
    }

    @Nullable
    protected Entity entityByUuid(UUID id) {
        return entitiesByUuid.get(id);
    }

    /** Live entities of the class whose bounding box overlaps the box and that pass the filter. */
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> cls, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : getAllEntities()) {
            if (cls.isInstance(entity) && entity.getBoundingBox().intersects(box)) {
                T typed = cls.cast(entity);
                if (filter.test(typed)) {
                    found.add(typed);
                }
            }
        }
        return found;
    }

    public <T extends Entity> List<T> m_6443_(Class<T> cls, AABB box, Predicate<? super T> filter) {
        return getEntitiesOfClass(cls, box, filter);
    }

    /** Live entities other than except whose bounding box overlaps the box and that pass the filter. */
    public List<Entity> m_6249_(@Nullable Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> found = new ArrayList<>();
        for (Entity entity : getAllEntities()) {
            if (entity != except && entity.getBoundingBox().intersects(box) && filter.test(entity)) {
                found.add(entity);
            }
        }
        return found;
    }

    @Nullable
    public Player getPlayerByUUID(UUID id) {
        return entityByUuid(id) instanceof Player player ? player : null;
    }

    @Nullable
    public Player m_46003_(UUID id) {
        return getPlayerByUUID(id);
    }

    // ---- Recorded effects ----

    public void playSound(@Nullable Player except, double x, double y, double z,
                          SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(sound + " at " + new Vec3(x, y, z));
    }

    public void m_6263_(@Nullable Player except, double x, double y, double z,
                        SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(except, x, y, z, sound, source, volume, pitch);
    }

    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        particles.add(particle + " x1 at " + new Vec3(x, y, z));
    }

    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        addParticle(particle, x, y, z, dx, dy, dz);
    }

    /** Recorded only: no block is broken and no entity is hurt or pushed. */
    public Explosion m_254877_(@Nullable Entity source, @Nullable DamageSource damageSource,
                               @Nullable ExplosionDamageCalculator calculator, double x, double y, double z,
                               float radius, boolean fire, Level.ExplosionInteraction interaction) {
        Vec3 center = new Vec3(x, y, z);
        explosions.add("power " + radius + " at " + center);
        return new Explosion(source, damageSource, center, radius);
    }

    // ---- Blocks ----

    @Override
    public BlockState m_8055_(BlockPos pos) {
        // Outside the build height this gives air. The game gives void air there.
        return blocks.getOrDefault(pos, Blocks.AIR.m_49966_());
    }

    /** Sets the block; air clears it. False outside the build height or when nothing changes. */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        // The flags are ignored, so no neighbor updates, client sync or block callbacks happen. In
        // the game the flags select these.
        if (pos.m_123342_() < MIN_BUILD_HEIGHT || pos.m_123342_() >= MAX_BUILD_HEIGHT) {
            return false;
        }
        BlockState previous = m_8055_(pos);
        if (previous == state) {
            return false;
        }
        if (state.m_60795_()) {
            blocks.remove(pos);
        } else {
            blocks.put(pos, state);
        }
        return true;
    }

    public int m_151558_() {
        return MAX_BUILD_HEIGHT;
    }

    /**
     * The game's block ray-trace: walks the blocks the segment passes through, in order, and
     * answers the entry point and face on the first solid one, or a MISS at the end point.
     */
    public BlockHitResult m_45547_(ClipContext context) {
        Vec3 from = context.getFrom();
        Vec3 to = context.getTo();
        if (!from.equals(to)) {
            // Start a hair before from and end a hair past to, as the game does.
            double endX = Mth.m_14139_(-1.0E-7, to.x, from.x);
            double endY = Mth.m_14139_(-1.0E-7, to.y, from.y);
            double endZ = Mth.m_14139_(-1.0E-7, to.z, from.z);
            double startX = Mth.m_14139_(-1.0E-7, from.x, to.x);
            double startY = Mth.m_14139_(-1.0E-7, from.y, to.y);
            double startZ = Mth.m_14139_(-1.0E-7, from.z, to.z);
            int x = Mth.m_14107_(startX);
            int y = Mth.m_14107_(startY);
            int z = Mth.m_14107_(startZ);
            BlockHitResult hit = clipBlock(from, to, new BlockPos(x, y, z));
            if (hit != null) {
                return hit;
            }
            double dx = endX - startX;
            double dy = endY - startY;
            double dz = endZ - startZ;
            int stepX = (int) Math.signum(dx);
            int stepY = (int) Math.signum(dy);
            int stepZ = (int) Math.signum(dz);
            // Fraction of the segment per whole block along each axis, and to the next boundary.
            double perBlockX = stepX == 0 ? Double.MAX_VALUE : stepX / dx;
            double perBlockY = stepY == 0 ? Double.MAX_VALUE : stepY / dy;
            double perBlockZ = stepZ == 0 ? Double.MAX_VALUE : stepZ / dz;
            double nextX = perBlockX * (stepX > 0 ? 1.0 - frac(startX) : frac(startX));
            double nextY = perBlockY * (stepY > 0 ? 1.0 - frac(startY) : frac(startY));
            double nextZ = perBlockZ * (stepZ > 0 ? 1.0 - frac(startZ) : frac(startZ));
            while (nextX <= 1.0 || nextY <= 1.0 || nextZ <= 1.0) {
                if (nextX < nextY) {
                    if (nextX < nextZ) {
                        x += stepX;
                        nextX += perBlockX;
                    } else {
                        z += stepZ;
                        nextZ += perBlockZ;
                    }
                } else if (nextY < nextZ) {
                    y += stepY;
                    nextY += perBlockY;
                } else {
                    z += stepZ;
                    nextZ += perBlockZ;
                }
                hit = clipBlock(from, to, new BlockPos(x, y, z));
                if (hit != null) {
                    return hit;
                }
            }
        }
        Vec3 back = from.subtract(to);
        return BlockHitResult.miss(to, Direction.getNearest(back.x, back.y, back.z), BlockPos.m_274446_(to));
    }

    /** The segment against one block: null for non-solid blocks or when it passes by. */
    @Nullable
    private BlockHitResult clipBlock(Vec3 from, Vec3 to, BlockPos pos) {
        // Whether a block stops the ray is decided by isSolid alone. The game clips against the
        // block's collision shape instead.
        if (!m_8055_(pos).m_280555_()) {
            return null;
        }
        Vec3 delta = to.subtract(from);
        if (delta.m_82556_() < 1.0E-7) {
            return null;
        }
        Vec3 justAhead = from.add(delta.scale(0.001));
        if (BlockPos.m_274446_(justAhead).equals(pos)) {
            // The ray starts inside this block.
            Direction facing = Direction.getNearest(delta.x, delta.y, delta.z).getOpposite();
            return new BlockHitResult(justAhead, facing, pos, true);
        }
        return AABB.clip(List.of(FULL_CUBE), from, to, pos);
    }

    private static double frac(double value) {
        return value - Math.floor(value);
    }

    public enum ExplosionInteraction {
        NONE
    }
}
