// Stand-in for Minecraft's PathNavigation: makes no paths; stop() is only recorded.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;

public class PathNavigation {
    private final Mob mob;
    private boolean stopped;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    /** stop */
    public void m_26573_() {
        stopped = true;
    }

    public boolean isStopped() {
        return stopped;
    }
}
