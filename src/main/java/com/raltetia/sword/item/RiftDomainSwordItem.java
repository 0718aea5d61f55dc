/*
 * Right-click skill that opens a RiftDomainEntity at the caster's position, unless a living domain
 * already reaches the player. m_7203_ first calls findNearbyActiveDomain on both sides and passes
 * if one is found. Otherwise it swings and plays three sounds. Then, on the server only, it spawns
 * the domain with the player passed to its constructor, sends three particle bursts and sets a
 * 700-tick cooldown.
 */
package com.raltetia.sword.item;

import com.raltetia.sword.entity.RiftDomainEntity;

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
import net.minecraft.world.phys.Vec3;

public class RiftDomainSwordItem extends SwordItem {

    /**
     * 700 ticks is 35 seconds at 20 ticks per second, matching the tooltip. It is used as the item
     * cooldown after a domain is spawned.
     */
    public static final int DOMAIN_RECAST_TICKS = 700;
    public static final int HURL_COOLDOWN_TICKS = 4;

    public RiftDomainSwordItem(Tier tier, int attackDamageModifier, float attackSpeedModifier, Item.Properties properties) {
        super(tier, attackDamageModifier, attackSpeedModifier, properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // This check runs before any swing or sound, and on the client too. Standing inside a live
        // domain therefore makes the use pass with no feedback and no cooldown. The filter does
        // not look at who made the domain, so any active domain near the player blocks the cast.
        RiftDomainEntity activeDomain = findNearbyActiveDomain(level, player);
        if (activeDomain != null) {
            return InteractionResultHolder.m_19098_(stack);
        }

        player.m_21011_(hand, true);

        // These sounds are played before the side check, so both the client call and the server
        // call issue them.
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_11860_, SoundSource.PLAYERS, 1.3f, 1.2f);
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_11736_, SoundSource.PLAYERS, 1.5f, 1.4f);
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_144243_, SoundSource.PLAYERS, 1.6f, 1.8f);

        if (!level.f_46443_) {
            // The domain is centred on the player's feet position; the particle bursts below are
            // raised 1 block above it.
            Vec3 center = player.m_20182_();
            RiftDomainEntity domain = new RiftDomainEntity(level, center, player);
            level.m_7967_(domain);

            if (level instanceof ServerLevel serverLevel) {
                // Three bursts of 90, 60 and 40 particles, with horizontal spreads of 4, 5 and 3
                // blocks, fill the area around the centre.
                serverLevel.m_8767_(ParticleTypes.f_123789_,
                        center.f_82479_, center.f_82480_ + 1.0, center.f_82481_,
                        90, 4.0, 1.0, 4.0, 0.15);
                serverLevel.m_8767_(ParticleTypes.f_123799_,
                        center.f_82479_, center.f_82480_ + 1.0, center.f_82481_,
                        60, 5.0, 1.5, 5.0, 0.08);
                serverLevel.m_8767_(ParticleTypes.f_175830_,
                        center.f_82479_, center.f_82480_ + 1.0, center.f_82481_,
                        40, 3.0, 1.0, 3.0, 0.1);
            }

            // The cooldown is set only on the server, after spawning. A use that passed above
            // never reaches this line.
            player.m_36335_().m_41524_(this, DOMAIN_RECAST_TICKS);
        }

        // The client gets a success result here and the server a consume result, decided by
        // m_5776_.
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }

    @Nullable
    public static RiftDomainEntity findNearbyActiveDomain(Level level, Player player) {
        AABB box = player.m_20191_().m_82400_(RiftDomainEntity.RADIUS);
        List<RiftDomainEntity> list = level.m_6443_(RiftDomainEntity.class, box,
                d -> d.m_6084_() && d.m_20270_(player) <= RiftDomainEntity.RADIUS);
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237113_("สกิล: อาณาเขตรอยแยกมิติหมื่นศาสตรา (Purple Rift Domain)")
                .m_130944_(ChatFormatting.DARK_PURPLE, ChatFormatting.BOLD));
        tooltip.add(Component.m_237113_("คลิกขวา: กางอาณาเขตรอยแยกอวกาศสีม่วง (รัศมี 20 บล็อก)")
                .m_130940_(ChatFormatting.LIGHT_PURPLE));
        tooltip.add(Component.m_237113_("• ท้องฟ้าเปิดวังวนเนบิวลารอยแยกอวกาศสีม่วง")
                .m_130940_(ChatFormatting.DARK_PURPLE));
        tooltip.add(Component.m_237113_("• พื้นดินคริสตัลอเมทิสต์สีม่วงและดาบนับร้อยเล่ม")
                .m_130940_(ChatFormatting.LIGHT_PURPLE));
        tooltip.add(Component.m_237113_("• ดาบไม่มีวันพัง (∞ Durability)")
                .m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD));
        tooltip.add(Component.m_237113_("• ดาเมจแรงขึ้น 100% (+100% DMG)")
                .m_130944_(ChatFormatting.RED, ChatFormatting.BOLD));
        tooltip.add(Component.m_237113_("คูลดาวน์กางอาณาเขต: 35 วินาที")
                .m_130940_(ChatFormatting.DARK_AQUA));
    }
}
