package com.raltetia.sword.item;

import com.raltetia.sword.entity.TitanStasisBladeEntity;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Sword that plants a stasis blade on the ground behind the player, with a 500-tick cooldown.
 */
public class TitanStasisSwordItem extends SwordItem {

    /**
     * At 20 ticks per second, 500 ticks is 25 seconds; the tooltip states this value in its own
     * text.
     */
    public static final int COOLDOWN_TICKS = 500; // 25 Seconds

    public TitanStasisSwordItem(Tier tier, int attackDamageModifier, float attackSpeedModifier, Item.Properties properties) {
        super(tier, attackDamageModifier, attackSpeedModifier, properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // 1. Force player arm swing animation immediately
        player.m_21011_(hand, true);

        // 2. Play summoning sounds
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), 
            SoundEvents.f_12316_, SoundSource.PLAYERS, 1.2f, 0.7f);
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), 
            SoundEvents.f_12517_, SoundSource.PLAYERS, 1.4f, 0.8f);

        if (!level.f_46443_) {
            // Place the blade 2.8 blocks behind the player using the horizontal look vector
            Vec3 look = player.m_20154_();
            // The vertical part of the look vector is dropped so that pitch cannot change how far
            // behind the player the blade lands.
            Vec3 horiz = new Vec3(look.f_82479_, 0, look.f_82481_);
            // Near a straight up or down view the horizontal length is almost zero, and
            // normalizing it would give an unusable direction.
            if (horiz.m_82556_() < 0.0001) {
                horiz = new Vec3(0, 0, -1.0); // Fallback direction when looking straight up or down
            } else {
                horiz = horiz.m_82541_();
            }
            // The position is the opposite of the facing: facing +X puts the blade at x - 2.8.
            Vec3 spawnPos = player.m_20182_().m_82546_(horiz.m_82490_(2.8D));

            // Find safe ground level under spawnPos
            int blockX = Mth.m_14107_(spawnPos.f_82479_);
            int blockZ = Mth.m_14107_(spawnPos.f_82481_);
            int playerY = player.m_146904_();
            double groundY = player.m_20186_();
            // Scans from head height, below any ceiling over the player, to 8 below the player's
            // block; the first block that is not air or liquid and is solid or full wins. If none
            // is found, the player's Y is used.
            for (int y = playerY + 1; y >= playerY - 8; y--) {
                BlockPos checkPos = new BlockPos(blockX, y, blockZ);
                BlockState bs = level.m_8055_(checkPos);
                if (!bs.m_60795_() && !bs.m_278721_() && (bs.m_280555_() || bs.m_60804_(level, checkPos))) {
                    groundY = y + 1.0;
                    break;
                }
            }

            Vec3 finalBladePos = new Vec3(spawnPos.f_82479_, groundY, spawnPos.f_82481_);

            // 3. Spawn Immortal Titan Stasis Blade
            TitanStasisBladeEntity titanBlade = new TitanStasisBladeEntity(level, finalBladePos, player.m_146908_(), player);
            level.m_7967_(titanBlade);

            // 4. Place 25-second cooldown (500 ticks)
            player.m_36335_().m_41524_(this, COOLDOWN_TICKS);
        }

        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237113_("§6[คลิกขวา] §eตรึงห้วงเวลากระบี่เซียน (Immortal Celestial Stasis)"));
        tooltip.add(Component.m_237113_("§7ปักกระบี่เซียนยักษ์โบราณลงบนพื้นด้านหลัง"));
        tooltip.add(Component.m_237113_("§7ตรึงศัตรูในรัศมี §b20 บล็อก §7ไม่ให้สามารถขยับตัวได้เลย"));
        tooltip.add(Component.m_237113_("§eระยะเวลา: §a12 วินาที §7| §cคูลดาวน์: §a25 วินาที"));
        super.m_7373_(stack, level, tooltip, flag);
    }
}
