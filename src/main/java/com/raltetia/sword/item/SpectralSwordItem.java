/*
 * Defines a sword whose right-click plays three sounds. When level.f_46443_ is false, it writes 9
 * under PlayerSwordEventHandler.NBT_SWORDS and 5 under NBT_COOLDOWN in the player's persistent
 * data. It then calls PlayerSwordEventHandler.syncPlayerSwords with the same 9 and sets a 20-tick
 * cooldown on this item.
 */
package com.raltetia.sword.item;

import com.raltetia.sword.event.PlayerSwordEventHandler;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.level.Level;

public class SpectralSwordItem extends SwordItem {
    public SpectralSwordItem(Tier tier, int attackDamageModifier, float attackSpeedModifier, Item.Properties properties) {
        super(tier, attackDamageModifier, attackSpeedModifier, properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack itemstack = player.m_21120_(hand);

        // 1. Play summoning sounds
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12054_, SoundSource.PLAYERS, 1.0F, 1.2F);
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_144243_, SoundSource.PLAYERS, 1.2F, 1.4F);
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0F, 1.0F);

        if (!level.f_46443_) {
            // Set player's NBT data to track active phantom sword companions
            player.getPersistentData().m_128405_(PlayerSwordEventHandler.NBT_SWORDS, 9);
            // The count 9 appears here and again in the syncPlayerSwords call below as two
            // separate literals, so changing the number of swords means editing both.
            player.getPersistentData().m_128405_(PlayerSwordEventHandler.NBT_COOLDOWN, 5);

            // Synchronize swords
            PlayerSwordEventHandler.syncPlayerSwords(player, 9);

            // 2. Set 1-second activation cooldown
            player.m_36335_().m_41524_(this, 20);
        }

        // The stack read at the start is returned as is, so the item is not used up.
        return InteractionResultHolder.m_19092_(itemstack, level.m_5776_());
    }
}
