/*
 * Defines a sword whose right-click handler plays two sounds and calls m_21011_ on both sides.
 * Only when level.f_46443_ is false does it build a SlashWaveEntity for the player, place it just
 * under the player's m_20188_() height, launch it along the player's view angles at speed 1.8, add
 * it to the level and set a 100-tick cooldown on this item. The tooltip adds three fixed lines.
 */
package com.raltetia.sword.item;

import com.raltetia.sword.entity.SlashWaveEntity;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class SlashSwordItem extends SwordItem {
    public SlashSwordItem(Tier tier, int attackDamageModifier, float attackSpeedModifier, Item.Properties properties) {
        super(tier, attackDamageModifier, attackSpeedModifier, properties);
    }

    /**
     * Every path returns m_19092_ with the same stack read from the hand, paired with
     * level.m_5776_(). Nothing here shrinks or replaces that stack.
     */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack itemstack = player.m_21120_(hand);

        // 1. Force animation
        player.m_21011_(hand, true);

        // Both sounds pass null as the first argument and play at the player's coordinates before
        // the f_46443_ check, so they run on either side.
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12317_, SoundSource.PLAYERS, 1.2F, 1.1F);
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12316_, SoundSource.PLAYERS, 0.9F, 1.3F);

        if (!level.f_46443_) {
            // 2. Spawn Piercing Slash Wave Projectile Entity
            SlashWaveEntity wave = new SlashWaveEntity(level, player);
            // Spawn the wave at the player's position, just below eye level
            wave.m_6034_(player.m_20185_(), player.m_20188_() - 0.2D, player.m_20189_());
            // Throw the wave projectile forward at speed 1.8 (fast and accurate)
            wave.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, 1.8F, 0.0F);
            // The wave is added to the level only after its position and launch have been set, so
            // it enters with its start point and motion already in place.
            level.m_7967_(wave);

            // 3. Set active cooldown of 5 seconds (100 ticks)
            player.m_36335_().m_41524_(this, 100);
        }

        return InteractionResultHolder.m_19092_(itemstack, level.m_5776_());
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // The tooltip text is fixed. The 5s it shows matches the 100 ticks passed to m_41524_ at
        // 20 ticks per second, so changing one means editing the other.
        tooltip.add(Component.m_237113_("Skill: Slash Sword").m_130940_(ChatFormatting.GOLD));
        tooltip.add(Component.m_237113_("Right-click to release a piercing slash wave!").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_("Cooldown: 5s").m_130940_(ChatFormatting.DARK_AQUA));
    }
}
