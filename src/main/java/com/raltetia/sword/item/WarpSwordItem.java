/*
 * On right-click the sword swings the given hand and plays a sound at the player's position. On
 * the server only, it spawns a WarpBladeEntity tied to the player, launches it through m_37251_
 * using the player's two view-angle values and 1.8, and puts this item on a 100-tick cooldown. The
 * held stack comes back in the result unchanged.
 */
package com.raltetia.sword.item;

import com.raltetia.sword.entity.WarpBladeEntity;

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

/**
 * Sword whose right-click throws a warp blade that moves the player to where it lands.
 */
public class WarpSwordItem extends SwordItem {
    public WarpSwordItem(Tier tier, int attackDamageModifier, float attackSpeedModifier, Item.Properties properties) {
        super(tier, attackDamageModifier, attackSpeedModifier, properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack itemstack = player.m_21120_(hand);

        player.m_21011_(hand, true);
        // The player argument is null and the method also runs on the client, so the sound is
        // requested on both sides.
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11852_, SoundSource.PLAYERS, 1.0F, 1.0F);

        // Only the server creates the blade; the teleport needs the owner to be the ServerPlayer.
        if (!level.f_46443_) {
            WarpBladeEntity blade = new WarpBladeEntity(level, player);
            blade.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, 1.8F, 0.0F);
            level.m_7967_(blade);

            // The cooldown is set only on the server, in the same branch that spawns the blade.
            player.m_36335_().m_41524_(this, 100);
        }

        // The returned holder always carries the original stack; the item is not consumed.
        return InteractionResultHolder.m_19092_(itemstack, level.m_5776_());
    }
}
