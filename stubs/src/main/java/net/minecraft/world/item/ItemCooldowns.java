// Stand-in for Minecraft's ItemCooldowns: ticks left per item, counted down by the level's tick.
package net.minecraft.world.item;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class ItemCooldowns {
    private final Map<Item, Integer> remaining = new LinkedHashMap<>();

    /** addCooldown: the item is cooling down for the given ticks (replacing any earlier cooldown). */
    public void m_41524_(Item item, int ticks) {
        if (ticks > 0) {
            remaining.put(item, ticks);
        } else {
            remaining.remove(item);
        }
    }

    public boolean isOnCooldown(Item item) {
        return getRemaining(item) > 0;
    }

    public int getRemaining(Item item) {
        return remaining.getOrDefault(item, 0);
    }

    /** One tick passes: each cooldown goes down by one and is dropped at zero. */
    public void tick() {
        Iterator<Map.Entry<Item, Integer>> it = remaining.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Item, Integer> entry = it.next();
            int left = entry.getValue() - 1;
            if (left <= 0) {
                it.remove();
            } else {
                entry.setValue(left);
            }
        }
    }
}
