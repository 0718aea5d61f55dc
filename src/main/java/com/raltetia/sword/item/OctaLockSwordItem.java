/*
 * Right-click skill for a sword. On the server it finds the nearest valid living target in a box
 * around the player and spawns eight OctaLockBladeEntity instances aimed at it. It also plays
 * sounds, draws a particle ring at the target and starts an 8-second item cooldown.
 * findNearestTarget collects candidates through isValidTarget and returns the closest one. On the
 * client, m_7203_ only swings the arm and returns a result. The blades receive the player, the
 * target, their index and a flag for the last blade; their behaviour after that is set by the
 * entity class.
 */
package com.raltetia.sword.item;

import com.raltetia.sword.entity.OctaLockBladeEntity;

import java.util.Comparator;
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
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class OctaLockSwordItem extends SwordItem {

    /**
     * Number of blades spawned per cast. Each blade is given its index from 0 to 7, and only index
     * 7 gets the final flag.
     */
    private static final int NUM_BLADES = 8;
    private static final int COOLDOWN_TICKS = 160; // 8 วินาที
    /**
     * Search reach in blocks. It is applied by inflating the player's bounding box, so the search
     * area is a box around the player rather than a sphere.
     */
    private static final double RANGE = 20.0;

    public OctaLockSwordItem(Tier tier, int attackDamageModifier, float attackSpeedModifier, Item.Properties properties) {
        super(tier, attackDamageModifier, attackSpeedModifier, properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // The swing runs on both sides before the server-only work, so the arm swings even when no
        // target is found.
        player.m_21011_(hand, true);

        // Targeting, spawning and cooldown happen only on the server; the client never searches
        // and just reports success.
        if (!level.f_46443_) {
            LivingEntity target = findNearestTarget(player, RANGE);
            // With nothing in range, the cast fails with a low-pitched sound and sets no cooldown,
            // so the player can try again at once.
            if (target == null) {
                level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                        SoundEvents.f_144243_, SoundSource.PLAYERS, 0.8f, 0.5f);
                return InteractionResultHolder.m_19100_(stack);
            }

            // Gives the caster a 40-tick effect at amplifier 4, with the ambient and visible flags
            // both false.
            player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 40, 4, false, false));

            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_12054_, SoundSource.PLAYERS, 1.2f, 1.5f);
            level.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
                    SoundEvents.f_11736_, SoundSource.PLAYERS, 1.3f, 1.8f);
            level.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
                    SoundEvents.f_11767_, SoundSource.PLAYERS, 1.2f, 1.6f);

            if (level instanceof ServerLevel serverLevel) {
                Vec3 targetCenter = target.m_20191_().m_82399_();
                // Places 24 points 2π/24 radians (15 degrees) apart. For i = 6 the angle is π/2,
                // so the point sits ORBIT_RADIUS blocks along +z from the target's centre, at the
                // centre's height.
                for (int i = 0; i < 24; i++) {
                    double angle = (Math.PI * 2.0 / 24.0) * i;
                    double px = targetCenter.f_82479_ + Math.cos(angle) * OctaLockBladeEntity.ORBIT_RADIUS;
                    double pz = targetCenter.f_82481_ + Math.sin(angle) * OctaLockBladeEntity.ORBIT_RADIUS;
                    // Each point gets one particle with a 0.05 vertical spread and 0.05 speed,
                    // traced at the ORBIT_RADIUS constant defined by the blade entity class.
                    serverLevel.m_8767_(ParticleTypes.f_123810_, px, targetCenter.f_82480_, pz, 1, 0, 0.05, 0, 0.05);
                    serverLevel.m_8767_(ParticleTypes.f_175830_, px, targetCenter.f_82480_, pz, 1, 0, 0.05, 0, 0.05);
                }
                // Two more particles appear exactly at the target centre, with zero spread and
                // zero speed.
                serverLevel.m_8767_(ParticleTypes.f_123747_,
                        targetCenter.f_82479_, targetCenter.f_82480_, targetCenter.f_82481_,
                        2, 0, 0, 0, 0);
            }

            for (int i = 0; i < NUM_BLADES; i++) {
                // With NUM_BLADES = 8, only i = 7 gives isFinal = true; the other seven blades get
                // false.
                boolean isFinal = i == NUM_BLADES - 1;
                OctaLockBladeEntity blade = new OctaLockBladeEntity(level, player, target, i, isFinal);
                level.m_7967_(blade);
            }

            // The cooldown is set only after the blades are spawned, so a search that finds
            // nothing never triggers it.
            player.m_36335_().m_41524_(this, COOLDOWN_TICKS);
        }

        // m_5776_ is true on the client, so the same call returns a success result on the client
        // and a consume result on the server.
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }

    @Nullable
    private static LivingEntity findNearestTarget(Player player, double range) {
        AABB box = player.m_20191_().m_82400_(range);
        List<LivingEntity> candidates = player.m_9236_().m_6443_(LivingEntity.class, box,
                e -> isValidTarget(player, e));
        if (candidates.isEmpty()) return null;
        // Squared distance gives the same order as true distance without a square root. Ties keep
        // the level's list order, since List.sort is stable.
        candidates.sort(Comparator.comparingDouble(player::m_20280_));
        return candidates.get(0);
    }

    private static boolean isValidTarget(Player player, LivingEntity e) {
        // The player itself, dead entities and invulnerable entities are rejected first.
        if (e == player || !e.m_6084_() || e.m_20147_()) return false;
        // Exclusions run before the inclusion test. So the player's own tamed animal, or an allied
        // player, is skipped even if it is the entity that last hurt the player.
        if (e instanceof TamableAnimal pet && pet.m_21830_(player)) return false;
        if (e instanceof Player other && player.m_7307_(other)) return false;
        // A remaining entity qualifies only if it is an Enemy, the mob that last hurt the player,
        // or the mob the player last hurt. Neutral mobs that have not fought the player are
        // ignored.
        return e instanceof Enemy || e == player.m_21188_() || e == player.m_21214_();
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237113_("สกิล: ล็อกตาย (Octa Lock)").m_130940_(ChatFormatting.AQUA));
        tooltip.add(Component.m_237113_("คลิกขวา — ล็อกศัตรูเป้าหมายในระยะ 20 บล็อก").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_("• ดาบเวทมนตร์ 8 เล่มลอยล้อมรอบตัวศัตรู").m_130940_(ChatFormatting.YELLOW));
        tooltip.add(Component.m_237113_("• ปลายดาบทุกเล่มชี้ล็อกเข้าหาเป้าหมาย").m_130940_(ChatFormatting.GOLD));
        tooltip.add(Component.m_237113_("• พุ่งทะลวงโจมตีพร้อมกันด้วยความเร็วแสง!").m_130940_(ChatFormatting.LIGHT_PURPLE));
        tooltip.add(Component.m_237113_("• เป้าหมายได้รับดาเมจต่อเนื่องและติดสถานะมึนงง").m_130940_(ChatFormatting.RED));
        tooltip.add(Component.m_237113_("คูลดาวน์: 8 วินาที").m_130940_(ChatFormatting.DARK_AQUA));
    }
}
