/*
 * Right-click skill that turns the held sword into a SentinelBladeEntity. On the server it refuses
 * if a sentinel tied to the player is already nearby. Otherwise it spawns the entity with the
 * player and the held stack, sets the hand to the empty stack, and plays sounds and particles. On
 * the client the method only returns success.
 */
package com.raltetia.sword.item;

import com.raltetia.sword.entity.SentinelBladeEntity;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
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
import net.minecraft.world.phys.AABB;

public class SentinelSwordItem extends SwordItem {

    public SentinelSwordItem(Tier tier, int attackDamageModifier, float attackSpeedModifier, Item.Properties properties) {
        super(tier, attackDamageModifier, attackSpeedModifier, properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        if (!level.f_46443_) {
            // Prevent duplicating sentinels in a 32-block radius
            AABB searchBox = player.m_20191_().m_82400_(32.0);
            // A sentinel matches if its own UUID equals the player's UUID, or if its
            // getOwnerPlayer() is this same player object.
            List<SentinelBladeEntity> existing = level.m_6443_(SentinelBladeEntity.class, searchBox, s ->
                player.m_20148_().equals(s.m_20148_()) || player == s.getOwnerPlayer()
            );
            // On a match, the player gets an action-bar message (the true flag) and a sound, and
            // the use fails, leaving the sword in hand.
            if (!existing.isEmpty()) {
                player.m_5661_(Component.m_237113_("§eดาบองครักษ์กำลังพิทักษ์คุณอยู่แล้ว! (คลิกขวาที่ตัวดาบเพื่อเก็บคืน)"), true);
                level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                        SoundEvents.f_11797_, SoundSource.PLAYERS, 0.8f, 1.2f);
                return InteractionResultHolder.m_19100_(stack);
            }

            // Spawn sentinel
            SentinelBladeEntity sentinel = new SentinelBladeEntity(level, player, stack);
            // The entity is added before the hand is cleared, and it receives the stack object
            // that was in the hand.
            level.m_7967_(sentinel);

            // Remove the sword from the player's hand
            player.m_21008_(hand, ItemStack.f_41583_);

            // Play summon sound & particles
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_11679_, SoundSource.PLAYERS, 1.2f, 1.4f);
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_11736_, SoundSource.PLAYERS, 1.0f, 1.8f);

            if (level instanceof ServerLevel serverLevel) {
                // One particle appears at the sentinel's position with no spread, then 15 more
                // spread 0.3 blocks with speed 0.1.
                serverLevel.m_8767_(ParticleTypes.f_123747_,
                        sentinel.m_20185_(), sentinel.m_20186_(), sentinel.m_20189_(),
                        1, 0.0, 0.0, 0.0, 0.0);
                serverLevel.m_8767_(ParticleTypes.f_123810_,
                        sentinel.m_20185_(), sentinel.m_20186_(), sentinel.m_20189_(),
                        15, 0.3, 0.3, 0.3, 0.1);
            }

            // The server result carries the empty stack, so the hand stays empty instead of being
            // reset to the original stack.
            return InteractionResultHolder.m_19096_(ItemStack.f_41583_);
        }

        // Reached only on the client, where m_5776_ is true. The client therefore always reports
        // success, even when the server refuses the summon.
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237113_("สกิล: ดาบองครักษ์พิทักษ์กาย (Sentinel Guard)").m_130940_(ChatFormatting.GOLD));
        tooltip.add(Component.m_237113_("คลิกขวา — ปล่อยดาบให้ลอยพิทักษ์ข้างลำตัว (ดาบในมือจะหายไป)").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_("• ดาบลอยข้างตัว ปลายดาบชี้ลงพื้นนิ่งๆ ติดตามผู้เล่น").m_130940_(ChatFormatting.AQUA));
        tooltip.add(Component.m_237113_("• เมื่อเจอมอนสเตอร์: ชาร์จเล็ง พุ่งโจมตีกวาดหลายเป้าหมายต่อเนื่อง").m_130940_(ChatFormatting.YELLOW));
        tooltip.add(Component.m_237113_("• คลิกขวาที่ตัวดาบ หรือมือเปล่าคลิกขวาเพื่อเก็บดาบคืน").m_130940_(ChatFormatting.GREEN));
    }
}
