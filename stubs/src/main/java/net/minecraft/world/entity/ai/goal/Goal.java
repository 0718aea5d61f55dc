// Stand-in for Minecraft's Goal: an AI behaviour that is held by a GoalSelector, never run.
package net.minecraft.world.entity.ai.goal;

public abstract class Goal {
    @Override
    public String toString() {
        return getClass().getSimpleName();
    }
}
