/*
 * Lets this sword call down a giant blade. m_7203_ finds a target point from a 52-block hit
 * result, or, failing that, from a ray dropped straight down from a point 32 ahead of the eyes. It
 * then plays four sounds. On the branch where level.f_46443_ is false, it spawns a
 * ColossalBladeEntity 22 blocks above the target, draws a curved particle arc from the player up
 * to that spawn point and starts a 240-tick cooldown. m_7373_ only appends four fixed tooltip
 * lines.
 */
package com.raltetia.sword.item;

import com.raltetia.sword.entity.ColossalBladeEntity;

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
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Holds no fields; all per-use state lives in locals and in the spawned ColossalBladeEntity.
 */
public class ColossalSwordItem extends SwordItem {

    public ColossalSwordItem(Tier tier, int attackDamageModifier, float attackSpeedModifier, Item.Properties properties) {
        super(tier, attackDamageModifier, attackSpeedModifier, properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        player.m_21011_(hand, true);

        // 1. คำนวณจุดเป้าหมายจากจุดที่เล็งอยู่ หรือพื้นใต้จุดข้างหน้าถ้าเล็งไม่โดนอะไร
        HitResult hitResult = player.m_19907_(52.0D, 1.0F, false);
        Vec3 targetPos;

        // Any result type other than BLOCK or ENTITY falls back to a second ray. That ray starts
        // 32 look-vector lengths ahead of the eyes and traces straight down 64 blocks, so aiming
        // at open air still picks ground when ground lies within that drop.
        if (hitResult.m_6662_() != HitResult.Type.BLOCK && hitResult.m_6662_() != HitResult.Type.ENTITY) {
            Vec3 eyePos = player.m_146892_();
            Vec3 forward = eyePos.m_82549_(player.m_20154_().m_82490_(32.0D));
            BlockHitResult downHit = level.m_45547_(new ClipContext(
                    forward,
                    forward.m_82492_(0.0D, 64.0D, 0.0D),
                    ClipContext.Block.COLLIDER,
                    ClipContext.Fluid.NONE,
                    player
            ));
            // If the downward ray also finds no block, the point 32 ahead of the eyes is used as
            // it is, so the target can stay in mid-air.
            targetPos = downHit.m_6662_() == HitResult.Type.BLOCK ? downHit.m_82450_() : forward;
        } else {
            targetPos = hitResult.m_82450_();
        }

        // 2. เสียงบรรยากาศเท่ๆ
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_12054_, SoundSource.PLAYERS, 1.2f, 1.0f);
        // All four sounds sit outside the f_46443_ check, so they play on either branch, while
        // spawning, particles and cooldown below happen only where it is false.
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_144243_, SoundSource.PLAYERS, 1.5f, 1.3f);
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_11736_, SoundSource.PLAYERS, 1.2f, 1.4f);
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_11887_, SoundSource.PLAYERS, 1.2f, 0.9f);

        if (!level.f_46443_) {
            // 3. จุดคงที่ 22 บล็อกเหนือเป้าหมาย
            Vec3 skySpawnPos = targetPos.m_82520_(0, 22.0D, 0);

            // 4. สร้างดาบยักษ์บนฟ้าโดยมีเป้าหมายคือจุดที่คำนวณไว้
            ColossalBladeEntity colossalBlade = new ColossalBladeEntity(level, skySpawnPos, targetPos, player, 9);
            // The blade gets both the sky point and the target point; this method only constructs
            // it and adds it to the level.
            level.m_7967_(colossalBlade);

            if (level instanceof ServerLevel serverLevel) {
                // เส้นทางอนุภาคโค้งจากผู้เล่นขึ้นไปถึงจุดเกิดดาบ
                Vec3 pPos = player.m_20182_().m_82520_(0, 1.2D, 0);
                // Gives 19 points (i runs from 0 to 18 inclusive), starting 1.2 blocks above the
                // player's position and ending exactly at skySpawnPos.
                int steps = 18;
                for (int i = 0; i <= steps; i++) {
                    double progress = (double) i / steps;
                    double px = pPos.f_82479_ + (skySpawnPos.f_82479_ - pPos.f_82479_) * progress;
                    // Adds a sine lift to the straight line that is 0 at both ends and largest at
                    // the midpoint. For example, at i = 9 progress is 0.5 and sin(0.5π) = 1, so
                    // that point sits 4 blocks above the straight line.
                    double py = pPos.f_82480_ + (skySpawnPos.f_82480_ - pPos.f_82480_) * progress + Math.sin(progress * Math.PI) * 4.0D;
                    double pz = pPos.f_82481_ + (skySpawnPos.f_82481_ - pPos.f_82481_) * progress;

                    // Each point emits three particle types with counts 2, 1 and 2, giving 5 per
                    // point and 95 along the whole arc.
                    serverLevel.m_8767_(ParticleTypes.f_123745_, px, py, pz, 2, 0.2D, 0.2D, 0.2D, 0.02D);
                    serverLevel.m_8767_(ParticleTypes.f_123810_, px, py, pz, 1, 0.1D, 0.1D, 0.1D, 0.01D);
                    serverLevel.m_8767_(ParticleTypes.f_175830_, px, py, pz, 2, 0.2D, 0.2D, 0.2D, 0.05D);
                }
            }

            // 12 วินาที
            player.m_36335_().m_41524_(this, 240);
        }

        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // The tooltip text is fixed; its 12-second cooldown line is not derived from the 240
        // passed above, so the two must be changed together.
        tooltip.add(Component.m_237113_("สกิล: ดาบยักษ์พิภพ (Colossal Slam)")
                .m_130940_(ChatFormatting.GOLD));

        tooltip.add(Component.m_237113_("คลิกขวาเพื่ออัญเชิญดาบขนาดยักษ์ลอยตระหง่านบนฟ้า")
                .m_130940_(ChatFormatting.AQUA));

        tooltip.add(Component.m_237113_("จากนั้นฟาดตกลงมาที่พิกัดเป้าหมาย เกิดการระเบิดอย่างรุนแรง!")
                .m_130940_(ChatFormatting.RED));

        tooltip.add(Component.m_237113_("คูลดาวน์: 12 วินาที")
                .m_130940_(ChatFormatting.DARK_AQUA));
    }
}
