// Stand-in for Forge's BuildCreativeModeTabContentsEvent: a tab's entries (its own display items first); mods add more.
package net.minecraftforge.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.eventbus.api.Event;

public class BuildCreativeModeTabContentsEvent extends Event {
    private final CreativeModeTab tab;
    private final List<ItemStack> entries = new ArrayList<>();

    /** Internal: starts from the tab's own display items. */
    public BuildCreativeModeTabContentsEvent(CreativeModeTab tab, List<ItemStack> displayItems) {
        this.tab = tab;
        for (ItemStack stack : displayItems) {
            add(stack);
        }
    }

    public CreativeModeTab getTab() {
        return tab;
    }

    public void accept(Supplier<? extends ItemLike> item) {
        add(new ItemStack(item.get()));
    }

    /** Internal: the tab's contents so far, in order. */
    public List<ItemStack> getEntries() {
        return Collections.unmodifiableList(entries);
    }

    /**
     * As in Forge, an item already in the tab is not added again and keeps its first place
     * (compared by item: these stacks carry no tags).
     */
    private void add(ItemStack stack) {
        for (ItemStack entry : entries) {
            if (entry.getItem() == stack.getItem()) {
                return;
            }
        }
        entries.add(stack);
    }
}
