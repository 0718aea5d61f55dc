// Stand-in for Minecraft's Item: an item kind with its properties; use passes, tooltips add nothing.
package net.minecraft.world.item;

import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

public class Item implements ItemLike {
    private final int maxDamage;
    private final boolean fireResistant; // held only: items do not burn here

    public Item(Item.Properties properties) {
        this.maxDamage = properties.maxDamage;
        this.fireResistant = properties.fireResistant;
    }

    /** use: right-click with the item; by default nothing happens (pass with the held stack). */
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        return InteractionResultHolder.m_19098_(player.m_21120_(hand));
    }

    /** appendHoverText: adds tooltip lines; none by default. */
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
    }

    /** Durability; 0 means the item does not wear. */
    public int getMaxDamage() {
        return maxDamage;
    }

    public static class Properties {
        int maxDamage;
        boolean fireResistant;

        public Properties() {
        }

        public Item.Properties fireResistant() {
            fireResistant = true;
            return this;
        }

        /** Durability for tools, as the game's defaultDurability (kept if already set). */
        Item.Properties defaultDurability(int uses) {
            if (maxDamage == 0) {
                // The game's defaultDurability also sets the max stack size to 1. This stub keeps
                // no stack size.
                maxDamage = uses;
            }
            return this;
        }
    }
}
