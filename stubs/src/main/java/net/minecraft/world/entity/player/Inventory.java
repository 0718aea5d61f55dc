// Stand-in for Minecraft's Inventory: 36 main slots and the selected one (no armour slots, no stacking).
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    /** The main slots (items); slots 0-8 are the hotbar. */
    public final NonNullList<ItemStack> f_35974_ = NonNullList.withSize(36, ItemStack.f_41583_);
    /** The selected hotbar slot; the player's main hand is f_35974_[selected]. */
    public int selected;
    public final Player player;

    public Inventory(Player player) {
        this.player = player;
    }

    public ItemStack getSelected() {
        return f_35974_.get(selected);
    }

    /** add: puts a copy into the first empty slot and empties the given stack; false when full. */
    public boolean m_36054_(ItemStack stack) {
        if (stack.isEmpty()) {
            return false;
        }
        // The game first tops up matching stacks; this only takes an empty slot.
        int slot = firstEmptySlot();
        if (slot < 0) {
            return false;
        }
        f_35974_.set(slot, stack.copy());
        stack.m_41764_(0);
        return true;
    }

    private int firstEmptySlot() {
        for (int i = 0; i < f_35974_.size(); i++) {
            if (f_35974_.get(i).isEmpty()) {
                return i;
            }
        }
        return -1;
    }
}
