/*
 * Toggles riding a FlyingSwordEntity. If the player's m_20202_ is already one, m_7203_ only calls
 * m_8127_ (where level.f_46443_ is false) and returns. Otherwise it plays two sounds and, on that
 * branch, takes one item from the held stack, spawns a FlyingSwordEntity at the player carrying
 * that item and passes it to m_7998_. m_7373_ adds five fixed lines before the parent's tooltip.
 */
package com.raltetia.sword.item;

import com.raltetia.sword.entity.FlyingSwordEntity;

import java.util.List;

import javax.annotation.Nullable;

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

public class FlyingSwordItem extends SwordItem {

    public FlyingSwordItem(Tier tier, int attackDamageModifier, float attackSpeedModifier, Item.Properties properties) {
        super(tier, attackDamageModifier, attackSpeedModifier, properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // Checked first, so using the item while riding never spawns a second sword; this early
        // return also skips the sounds and m_21011_.
        if (player.m_20202_() instanceof FlyingSwordEntity) {
            if (!level.f_46443_) {
                player.m_8127_();
            }
            return InteractionResultHolder.m_19092_(stack, level.f_46443_);
        }

        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12317_, SoundSource.PLAYERS, 1.2f, 1.4f);
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12054_, SoundSource.PLAYERS, 1.0f, 1.6f);

        if (!level.f_46443_) {
            // toStore is taken from stack and set to a count of 1 before stack drops by one, so
            // the entity holds a single item whatever the stack size. For example, a stack of 3
            // leaves 2 in hand and 1 in the entity.
            ItemStack toStore = stack.m_41777_();
            toStore.m_41764_(1);
            stack.m_41774_(1);

            // Spawned at the player's position with m_146908_ as its facing value, and added to
            // the level before m_7998_ is called with it and true.
            FlyingSwordEntity swordEntity = new FlyingSwordEntity(level, player.m_20185_(), player.m_20186_(), player.m_20189_(), player.m_146908_(), toStore);
            level.m_7967_(swordEntity);
            player.m_7998_(swordEntity, true);
        }

        player.m_21011_(hand, true);
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237113_("§6สกิลติดดาบ: §eเหินเวหา (Skyward Glide)"));
        tooltip.add(Component.m_237113_("§7คลิกขวา: ดาบจะลอยไปอยู่ใต้เท้าเพื่อขึ้นขี่บินบนฟ้า"));
        tooltip.add(Component.m_237113_("§b▸ [WASD + เมาส์] §fบังคับทิศทางการบินอิสระ 360°"));
        tooltip.add(Component.m_237113_("§e▸ [Spacebar] §fบูสต์ความเร็วเหนือเสียง (Sonic Boost)"));
        tooltip.add(Component.m_237113_("§c▸ [Shift / ย่อตัว] §fลงจากดาบอย่างปลอดภัย & ดาบจะกลับเข้ามือ"));

        // The parent's lines come after the five custom ones; the colours here are section-sign
        // codes inside the strings rather than ChatFormatting.
        super.m_7373_(stack, level, tooltip, flag);
    }
}
