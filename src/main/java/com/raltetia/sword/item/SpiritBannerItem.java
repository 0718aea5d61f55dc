/*
 * Defines a banner built on SwordItem that keeps a soul count in its stack's tag under NBT_SOULS
 * and spends it on right-click. With no souls the use fails with a message and a sound. Otherwise,
 * when level.f_46443_ is false, it spawns a PlantedBannerEntity 1.5 blocks ahead holding a
 * single-count stack, then rings it with one SpiritWarriorEntity per soul, each tagged with the
 * player's and the banner's m_20148_(). Particles and a 200-tick cooldown follow. On both sides
 * the hand is then set to ItemStack.f_41583_. The tooltip shows the stored count.
 */
package com.raltetia.sword.item;

import com.raltetia.sword.entity.PlantedBannerEntity;
import com.raltetia.sword.entity.SpiritWarriorEntity;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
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
import net.minecraft.world.phys.Vec3;

public class SpiritBannerItem extends SwordItem {
    public static final String NBT_SOULS = "BannerSouls";

    public SpiritBannerItem(Tier tier, int attackDamageModifier, float attackSpeedModifier, Item.Properties properties) {
        super(tier, attackDamageModifier, attackSpeedModifier, properties);
    }

    /**
     * A stack that fails the m_41782_ check reads as 0 souls, and this read path writes nothing to
     * the stack.
     */
    public static int getSouls(ItemStack stack) {
        return stack.m_41782_() ? stack.m_41783_().m_128451_(NBT_SOULS) : 0;
    }

    /**
     * Writes through m_41784_ rather than behind the m_41782_ check used by getSouls. No range
     * check is applied: a negative count is stored as given, and the use handler treats any value
     * of 0 or less as empty.
     */
    public static void setSouls(ItemStack stack, int souls) {
        stack.m_41784_().m_128405_(NBT_SOULS, souls);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack itemstack = player.m_21120_(hand);
        int souls = getSouls(itemstack);

        // Zero or negative counts end here. The message and error sound go out only where f_46443_
        // is false, and m_19100_ returns the held stack untouched, so no banner, warrior, cooldown
        // or hand change follows.
        if (souls <= 0) {
            if (!level.f_46443_) {
                player.m_5661_(Component.m_237113_("§cธงนี้ไม่มีวิญญาณ! ต้องสังหารมอนสเตอร์เพื่อเก็บวิญญาณก่อน"), true);
                level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12507_, SoundSource.PLAYERS, 1.0F, 1.0F);
            }
            return InteractionResultHolder.m_19100_(itemstack);
        }

        // 1. Force player hand animation
        player.m_21011_(hand, true);

        // 2. Play flag placing & summoning sounds
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12355_.m_203334_(), SoundSource.PLAYERS, 1.0F, 1.0F);
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12563_, SoundSource.PLAYERS, 0.6F, 1.4F);
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12404_, SoundSource.PLAYERS, 1.2F, 0.8F);

        if (!level.f_46443_) {
            // Calculate where player is looking to place banner (about 1.5 blocks forward)
            Vec3 pos = player.m_20182_();
            Vec3 look = player.m_20154_();
            double bannerX = pos.f_82479_ + look.f_82479_ * 1.5;
            double bannerY = pos.f_82480_;
            double bannerZ = pos.f_82481_ + look.f_82481_ * 1.5;

            // 3. Spawn the Banner Structure Entity
            ItemStack placedBannerStack = itemstack.m_41777_();
            placedBannerStack.m_41764_(1); // Ensure stack count is 1
            // placedBannerStack is built before the held stack is shrunk and the hand replaced at
            // the end of the method. The banner's item therefore does not depend on what is left
            // in the hand.
            PlantedBannerEntity plantedBanner = new PlantedBannerEntity(level, bannerX, bannerY, bannerZ, placedBannerStack, player.m_20148_());
            level.m_7967_(plantedBanner);

            // 4. Summon Spirit Warriors in a circle around the banner
            double radius = Math.max(2.5D, 1.5D + souls * 0.25D);
            // radius, set just above, grows with the soul count but never drops below 2.5. For
            // example, 1 soul gives max(2.5, 1.75) = 2.5, 4 souls give 1.5 + 1.0 = 2.5, and 12
            // souls give 1.5 + 3.0 = 4.5.
            for (int i = 0; i < souls; i++) {
                // The warriors are spaced evenly around the circle; with 4 souls the angles are 0,
                // 90, 180 and 270 degrees. The loop only runs when souls is at least 1, so
                // there is no division by zero.
                double angle = 2.0D * Math.PI / souls * i;
                // cos drives X and sin drives Z, so angle 0 puts the first warrior radius blocks
                // along +X from the banner.
                double sx = bannerX + Math.cos(angle) * radius;
                double sz = bannerZ + Math.sin(angle) * radius;
                double sy = bannerY; // default to banner floor Y

                // Snap the summon point to the first solid block from 3 above to 4 below
                BlockPos basePos = BlockPos.m_274561_(sx, bannerY, sz);
                // dy runs 3, 2, ..., -4, which is eight positions from top to bottom, and the
                // first passing block wins. A block above the circle point is therefore preferred
                // over ground below it, and when none of the eight passes, sy keeps bannerY.
                for (int dy = 3; dy >= -4; dy--) {
                    BlockPos testPos = basePos.m_6630_(dy);
                    if (level.m_8055_(testPos).m_60804_(level, testPos)) {
                        // The warrior stands on top of the found block: a hit at block Y 63 gives
                        // sy = 64.0.
                        sy = testPos.m_123342_() + 1.0D;
                        break;
                    }
                }

                // Each warrior receives plantedBanner.m_20148_(), so the banner has to be created
                // before this loop.
                SpiritWarriorEntity warrior = new SpiritWarriorEntity(level, sx, sy, sz, player.m_20148_(), plantedBanner.m_20148_());
                level.m_7967_(warrior);
            }

            // 5. Set particles at center point
            if (level instanceof ServerLevel serverLevel) {
                serverLevel.m_8767_(ParticleTypes.f_123746_, bannerX, bannerY + 1.0D, bannerZ, 40, 1.2D, 1.0D, 1.2D, 0.15D);
                serverLevel.m_8767_(ParticleTypes.f_123745_, bannerX, bannerY + 0.5D, bannerZ, 30, 1.0D, 0.5D, 1.0D, 0.1D);
                serverLevel.m_8767_(ParticleTypes.f_123747_, bannerX, bannerY + 1.5D, bannerZ, 1, 0.0D, 0.0D, 0.0D, 0.0D);
            }

            // 6. Set players cooldown of 10 seconds (200 ticks) for applying a new banner
            player.m_36335_().m_41524_(this, 200);
        }

        // This runs on both sides after the side-only spawning above. Whatever the count left
        // after m_41774_, the hand is set to ItemStack.f_41583_, and the returned holder carries
        // f_41583_ as well.
        itemstack.m_41774_(1);
        player.m_21008_(hand, ItemStack.f_41583_);
        return InteractionResultHolder.m_19092_(ItemStack.f_41583_, level.m_5776_());
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        int souls = getSouls(stack);
        // The count comes from getSouls, so an untagged banner shows 0. The 10s line mirrors the
        // 200 ticks set in the use handler at 20 ticks per second.
        tooltip.add(Component.m_237113_("Stored Souls: " + souls).m_130940_(ChatFormatting.AQUA));
        tooltip.add(Component.m_237113_("Kill mobs to harvest their souls into this banner.").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_("Right-click to plant the banner & summon Spirit Warriors!").m_130940_(ChatFormatting.DARK_PURPLE));
        tooltip.add(Component.m_237113_("Cooldown: 10s").m_130940_(ChatFormatting.DARK_AQUA));
    }
}
