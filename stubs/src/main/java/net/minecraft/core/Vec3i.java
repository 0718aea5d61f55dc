// Stand-in for Minecraft's Vec3i: an immutable integer triple, the base of BlockPos.
package net.minecraft.core;

public class Vec3i {
    private final int x;
    private final int y;
    private final int z;

    public Vec3i(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int m_123341_() {
        return x;
    }

    public int m_123342_() {
        return y;
    }

    public int m_123343_() {
        return z;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Vec3i v)) {
            return false;
        }
        return x == v.x && y == v.y && z == v.z;
    }

    @Override
    public int hashCode() {
        // The game's formula.
        return (y + z * 31) * 31 + x;
    }
}
