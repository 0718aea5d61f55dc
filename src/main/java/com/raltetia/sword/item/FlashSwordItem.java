/*
 * Implements a forward dash. m_7203_ plays two sounds at the start point. Then, where
 * level.f_46443_ is false, it moves the player to the point from calculateSafeDestination, spawns
 * a FlashSlashZoneEntity between the raised start and end points, draws a straight particle line
 * along that path and starts a COOLDOWN_TICKS cooldown. calculateSafeDestination traces up to
 * DASH_DISTANCE from the eyes, stops short of any hit and lifts the feet out of a solid block.
 * m_7373_ appends five fixed tooltip lines.
 */
package com.raltetia.sword.item;

import com.raltetia.sword.entity.FlashSlashZoneEntity;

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
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class FlashSwordItem extends SwordItem {

    /**
     * Scales the look vector for the eye-level trace; because the trace backs off 0.85 look
     * lengths from any hit, the actual dash can be shorter than this.
     */
    public static final double DASH_DISTANCE = 13.5D;
    /**
     * Passed to m_41524_ with this item; at 20 ticks per second it gives the 6 seconds the tooltip
     * states.
     */
    public static final int COOLDOWN_TICKS = 120;

    public FlashSwordItem(Tier tier, int attackDamageModifier, float attackSpeedModifier, Item.Properties properties) {
        super(tier, attackDamageModifier, attackSpeedModifier, properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        player.m_21011_(hand, true);

        // Read before the move, so the opening sounds and the start of the zone and particle line
        // all use the pre-dash position.
        Vec3 startFeet = player.m_20182_();
        Vec3 look = player.m_20154_();
        Vec3 destFeet = calculateSafeDestination(level, player, look, DASH_DISTANCE);

        level.m_6263_(null, startFeet.f_82479_, startFeet.f_82480_, startFeet.f_82481_, SoundEvents.f_12519_, SoundSource.PLAYERS, 1.3f, 1.2f);
        level.m_6263_(null, startFeet.f_82479_, startFeet.f_82480_, startFeet.f_82481_, SoundEvents.f_12317_, SoundSource.PLAYERS, 1.5f, 1.4f);

        if (!level.f_46443_) {
            player.m_6021_(destFeet.f_82479_, destFeet.f_82480_, destFeet.f_82481_);
            player.m_20256_(look.m_82490_(0.35D));
            player.m_183634_();

            player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 14, 4, false, false, true));
            level.m_6263_(null, destFeet.f_82479_, destFeet.f_82480_, destFeet.f_82481_, SoundEvents.f_12090_, SoundSource.PLAYERS, 0.6f, 2.0f);

            // Both ends are lifted by half of m_20192_, the same value calculateSafeDestination
            // subtracted to get the feet height. The zone and the particles therefore run halfway
            // between the feet and that eye offset rather than along the ground.
            Vec3 startMid = startFeet.m_82520_(0.0D, player.m_20192_() * 0.5D, 0.0D);
            Vec3 destMid = destFeet.m_82520_(0.0D, player.m_20192_() * 0.5D, 0.0D);
            FlashSlashZoneEntity zone = new FlashSlashZoneEntity(level, startMid, destMid, player);
            level.m_7967_(zone);

            if (level instanceof ServerLevel serverLevel) {
                Vec3 diff = destMid.m_82546_(startMid);
                int steps = 18;
                // Places 19 evenly spaced points from startMid (i = 0) to destMid (i = 18), each
                // emitting 2 particles; unlike the colossal blade's arc, there is no vertical
                // lift.
                for(int i = 0; i <= steps; i++) {
                    Vec3 p = startMid.m_82549_(diff.m_82490_((double)i / steps));
                    serverLevel.m_8767_(ParticleTypes.f_175830_, p.f_82479_, p.f_82480_, p.f_82481_, 2, 0.1D, 0.1D, 0.1D, 0.05D);
                }
            }

            player.m_36335_().m_41524_(this, COOLDOWN_TICKS);
        }

        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }

    /**
     * Aims distance along look from m_146892_. If the block ray hits anything, it backs off 0.85
     * times look from the hit point so the eye point ends in front of the surface. Example: with a
     * look of length 1 and a hit 5 blocks ahead, the eye point ends 4.15 blocks ahead.
     */
    private Vec3 calculateSafeDestination(Level level, Player player, Vec3 look, double distance) {
        Vec3 eyePos = player.m_146892_();
        Vec3 targetEye = eyePos.m_82549_(look.m_82490_(distance));

        BlockHitResult hit = level.m_45547_(new ClipContext(eyePos, targetEye, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
        Vec3 safeEye = hit.m_6662_() != HitResult.Type.MISS ? hit.m_82450_().m_82546_(look.m_82490_(0.85D)) : targetEye;

        // Turns the eye point into a feet height by subtracting m_20192_. If the block containing
        // the feet passes m_60804_, feetY is raised to that block's top. Example: feetY 63.4 falls
        // in block y 63, so it becomes 64.0. Only this one block is checked.
        double feetY = safeEye.f_82480_ - player.m_20192_();
        BlockPos feetBlock = BlockPos.m_274561_(safeEye.f_82479_, feetY, safeEye.f_82481_);
        if (level.m_8055_(feetBlock).m_60804_(level, feetBlock)) {
            feetY = feetBlock.m_123342_() + 1.0D;
        }

        return new Vec3(safeEye.f_82479_, feetY, safeEye.f_82481_);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // The tooltip lines are fixed; the 6-second line has to be kept in step with
        // COOLDOWN_TICKS by hand.
        tooltip.add(Component.m_237113_("สกิล: ผ่าประกายแสงข้ามมิติ (Flash Slash)").m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD));
        tooltip.add(Component.m_237113_("คลิกขวา: พุ่งทะลวงไปข้างหน้าด้วยความเร็วแสง").m_130940_(ChatFormatting.YELLOW));
        tooltip.add(Component.m_237113_("ทิ้งรอยฟันประกายทองร่างแหอย่างบ้าคลั่งตามเส้นทาง").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_("สร้างความเสียหายฟันเฉือนศัตรูทั้งหมดในรอยแยกต่อเนื่อง!").m_130940_(ChatFormatting.LIGHT_PURPLE));
        tooltip.add(Component.m_237113_("คูลดาวน์: 6 วินาที").m_130940_(ChatFormatting.DARK_AQUA));
    }
}
