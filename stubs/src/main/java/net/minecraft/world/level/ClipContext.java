// Stand-in for Minecraft's ClipContext: a ray from -> to; every block here is a full cube and there are no fluids.
package net.minecraft.world.level;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class ClipContext {
    private final Vec3 from;
    private final Vec3 to;

    /**
     * The block mode, fluid mode and entity only pick shapes in the game; here every block is a
     * full cube and there are no fluids, so they change nothing.
     */
    public ClipContext(Vec3 from, Vec3 to, ClipContext.Block block, ClipContext.Fluid fluid, @Nullable Entity entity) {
        this.from = from;
        this.to = to;
    }

    public Vec3 getFrom() {
        return from;
    }

    public Vec3 getTo() {
        return to;
    }

    /**
     * The game also has OUTLINE and VISUAL block modes.
     */
    public enum Block {
        COLLIDER
    }

    public enum Fluid {
        NONE
    }
}
