// Stand-in for Minecraft's GoalSelector: the goals of a mob with their priorities, held in order (never run).
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.List;

public class GoalSelector {
    private final List<Entry> entries = new ArrayList<>();

    /** addGoal */
    public void m_25352_(int priority, Goal goal) {
        entries.add(new Entry(priority, goal));
    }

    public record Entry(int priority, Goal goal) {
    }
}
