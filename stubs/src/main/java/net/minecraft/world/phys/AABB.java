// Stand-in for Minecraft's AABB: an immutable axis-aligned box with the game's overlap and ray math.
package net.minecraft.world.phys;

import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;

public class AABB {
    private static final double EPSILON = 1.0E-7;

    public final double minX;
    public final double minY;
    public final double minZ;
    public final double maxX;
    public final double maxY;
    public final double maxZ;

    public AABB(double x1, double y1, double z1, double x2, double y2, double z2) {
        this.minX = Math.min(x1, x2);
        this.minY = Math.min(y1, y2);
        this.minZ = Math.min(z1, z2);
        this.maxX = Math.max(x1, x2);
        this.maxY = Math.max(y1, y2);
        this.maxZ = Math.max(z1, z2);
    }

    /** Grows the box by d on every side (shrinks for negative d). */
    public AABB inflate(double d) {
        return new AABB(minX - d, minY - d, minZ - d, maxX + d, maxY + d, maxZ + d);
    }

    public Vec3 getCenter() {
        return new Vec3(Mth.m_14139_(0.5, minX, maxX), Mth.m_14139_(0.5, minY, maxY), Mth.m_14139_(0.5, minZ, maxZ));
    }

    public AABB m_82400_(double d) {
        return inflate(d);
    }

    public Vec3 m_82399_() {
        return getCenter();
    }

    /** True when the boxes overlap with positive volume (touching faces do not count). */
    public boolean intersects(AABB other) {
        return minX < other.maxX && maxX > other.minX
                && minY < other.maxY && maxY > other.minY
                && minZ < other.maxZ && maxZ > other.minZ;
    }

    public boolean contains(Vec3 point) {
        return point.x >= minX && point.x < maxX
                && point.y >= minY && point.y < maxY
                && point.z >= minZ && point.z < maxZ;
    }

    public AABB move(Vec3 delta) {
        return new AABB(minX + delta.x, minY + delta.y, minZ + delta.z, maxX + delta.x, maxY + delta.y, maxZ + delta.z);
    }

    /** Where the segment from -> to first enters the box, or empty (also when it starts inside). */
    public Optional<Vec3> clip(Vec3 from, Vec3 to) {
        double[] nearest = {1.0};
        Direction face = clipFace(from, to, nearest);
        if (face == null) {
            return Optional.empty();
        }
        double t = nearest[0];
        return Optional.of(from.add(t * (to.x - from.x), t * (to.y - from.y), t * (to.z - from.z)));
    }

    /** The nearest entry of the segment into any of the boxes (moved to pos), as a block hit; null if none. */
    @Nullable
    public static BlockHitResult clip(Iterable<AABB> boxes, Vec3 from, Vec3 to, BlockPos pos) {
        double[] nearest = {1.0};
        Direction face = null;
        Vec3 offset = new Vec3(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
        for (AABB box : boxes) {
            Direction boxFace = box.move(offset).clipFace(from, to, nearest);
            if (boxFace != null) {
                face = boxFace;
            }
        }
        if (face == null) {
            return null;
        }
        double t = nearest[0];
        Vec3 location = from.add(t * (to.x - from.x), t * (to.y - from.y), t * (to.z - from.z));
        return new BlockHitResult(location, face, pos, false);
    }

    /**
     * The face the segment from -> to enters through, or null; nearest[0] starts at the largest
     * fraction accepted and ends at the fraction of the entry point. The game's algorithm.
     */
    @Nullable
    private Direction clipFace(Vec3 from, Vec3 to, double[] nearest) {
        double dx = to.x - from.x;
        double dy = to.y - from.y;
        double dz = to.z - from.z;
        Direction face = null;
        if (dx > EPSILON) {
            face = clipPlane(nearest, face, dx, dy, dz, minX, minY, maxY, minZ, maxZ, Direction.WEST, from.x, from.y, from.z);
        } else if (dx < -EPSILON) {
            face = clipPlane(nearest, face, dx, dy, dz, maxX, minY, maxY, minZ, maxZ, Direction.EAST, from.x, from.y, from.z);
        }
        if (dy > EPSILON) {
            face = clipPlane(nearest, face, dy, dz, dx, minY, minZ, maxZ, minX, maxX, Direction.DOWN, from.y, from.z, from.x);
        } else if (dy < -EPSILON) {
            face = clipPlane(nearest, face, dy, dz, dx, maxY, minZ, maxZ, minX, maxX, Direction.UP, from.y, from.z, from.x);
        }
        if (dz > EPSILON) {
            face = clipPlane(nearest, face, dz, dx, dy, minZ, minX, maxX, minY, maxY, Direction.NORTH, from.z, from.x, from.y);
        } else if (dz < -EPSILON) {
            face = clipPlane(nearest, face, dz, dx, dy, maxZ, minX, maxX, minY, maxY, Direction.SOUTH, from.z, from.x, from.y);
        }
        return face;
    }

    /** Tests the crossing of one face plane; keeps it when it is nearer and lands inside the face. */
    @Nullable
    private static Direction clipPlane(double[] nearest, @Nullable Direction previous,
                                       double delta, double deltaA, double deltaB,
                                       double plane, double minA, double maxA, double minB, double maxB,
                                       Direction face, double start, double startA, double startB) {
        double t = (plane - start) / delta;
        double a = startA + t * deltaA;
        double b = startB + t * deltaB;
        if (0.0 < t && t < nearest[0]
                && minA - EPSILON < a && a < maxA + EPSILON
                && minB - EPSILON < b && b < maxB + EPSILON) {
            nearest[0] = t;
            return face;
        }
        return previous;
    }

    @Override
    public String toString() {
        return "AABB[" + minX + ", " + minY + ", " + minZ + "] -> [" + maxX + ", " + maxY + ", " + maxZ + "]";
    }
}
