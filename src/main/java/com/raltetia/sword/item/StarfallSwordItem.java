/*
 * Defines a sword whose right-click picks a target point and spawns a StarfallStormEntity there.
 * The point comes from a 48-block m_19907_ ray from the player. If that returns neither a block
 * nor an entity hit, a second ray is cast 60 blocks straight down from a spot 30 blocks ahead of
 * the eye, and if that also misses, the spot in the air is used. Sounds play at the player and the
 * target on both sides. The storm, its owner, a particle burst and a 200-tick cooldown happen only
 * where level.f_46443_ is false.
 */
package com.raltetia.sword.item;

import com.raltetia.sword.entity.StarfallStormEntity;
import com.raltetia.sword.init.ModEntities;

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

public class StarfallSwordItem extends SwordItem {
    public StarfallSwordItem(Tier tier, int attackDamageModifier, float attackSpeedModifier, Item.Properties properties) {
        super(tier, attackDamageModifier, attackSpeedModifier, properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack itemstack = player.m_21120_(hand);

        // Ray-cast 48 blocks forward
        HitResult hitResult = player.m_19907_(48.0D, 1.0F, false);
        Vec3 targetPos;

        // The result is checked only by its type. Block and entity results both take their
        // m_82450_() location, and any other type falls through to the ground search.
        if (hitResult.m_6662_() == HitResult.Type.BLOCK) {
            targetPos = hitResult.m_82450_();
        } else if (hitResult.m_6662_() == HitResult.Type.ENTITY) {
            targetPos = hitResult.m_82450_();
        } else {
            // Nothing hit. Find ground below point 30 blocks ahead:
            Vec3 eyePos = player.m_146892_();
            // For example, looking level along +X from an eye at (0, 65, 0), forward is (30, 65,
            // 0) and the down ray ends at (30, 5, 0).
            Vec3 forward = eyePos.m_82549_(player.m_20154_().m_82490_(30.0D));
            // The down ray tests collider shapes, ignores fluids and passes the player as the
            // context entity.
            BlockHitResult downHit = level.m_45547_(new ClipContext(
                    forward,
                    forward.m_82492_(0.0D, 60.0D, 0.0D),
                    ClipContext.Block.COLLIDER,
                    ClipContext.Fluid.NONE,
                    player
            ));
            // If nothing lies within the 60 blocks below, targetPos stays at forward in the air,
            // so the storm can be spawned above empty space.
            if (downHit.m_6662_() == HitResult.Type.BLOCK) {
                targetPos = downHit.m_82450_();
            } else {
                // No ground below; use the point ahead
                targetPos = forward;
            }
        }

        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11862_, SoundSource.PLAYERS, 1.0F, 1.2F);
        // Two of the three sounds are placed at targetPos rather than at the player, so they come
        // from the target point, which can be up to 48 blocks away.
        level.m_6263_(null, targetPos.f_82479_, targetPos.f_82480_, targetPos.f_82481_, SoundEvents.f_11736_, SoundSource.PLAYERS, 1.2F, 1.1F);
        level.m_6263_(null, targetPos.f_82479_, targetPos.f_82480_, targetPos.f_82481_, SoundEvents.f_12090_, SoundSource.PLAYERS, 0.8F, 1.8F);

        if (!level.f_46443_) {
            // Spawn Starfall Storm
            StarfallStormEntity storm = new StarfallStormEntity(ModEntities.STARFALL_STORM.get(), level);
            storm.m_6034_(targetPos.f_82479_, targetPos.f_82480_, targetPos.f_82481_);
            storm.setOwner(player);
            level.m_7967_(storm);

            // The pattern match guards the m_8767_ calls, which exist on ServerLevel. On any other
            // Level the storm still spawns, without particles.
            if (level instanceof ServerLevel serverLevel) {
                // Stellar burst of particles at summoning
                serverLevel.m_8767_(ParticleTypes.f_123747_,
                        targetPos.f_82479_, targetPos.f_82480_ + 0.5, targetPos.f_82481_, 3, 0.0D, 0.0D, 0.0D, 0.0D);
                // All three bursts are centred 0.5 above targetPos. The first uses a count of 3
                // with zero spread, while the other two scatter 40 and 35 particles.
                serverLevel.m_8767_(ParticleTypes.f_123810_,
                        targetPos.f_82479_, targetPos.f_82480_ + 0.5, targetPos.f_82481_, 40, 1.2D, 1.5D, 1.2D, 0.15D);
                serverLevel.m_8767_(ParticleTypes.f_175830_,
                        targetPos.f_82479_, targetPos.f_82480_ + 0.5, targetPos.f_82481_, 35, 1.5D, 0.8D, 1.5D, 0.2D);
            }

            // 10 second cooldown (200 ticks)
            player.m_36335_().m_41524_(this, 200);
        }

        // The stack is returned unchanged, so the only limit this method puts on repeat use is the
        // 200-tick cooldown.
        return InteractionResultHolder.m_19092_(itemstack, level.m_5776_());
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // Every tooltip line is fixed text, with nothing read from the stack or the level. Any
        // figures in it are not tied to the storm's code or to the 200 ticks above, so both need
        // editing together.
        tooltip.add(Component.m_237113_("สกิล: ฝนดาวตกศักดิ์สิทธิ์ (Starfall Storm)")
                .m_130940_(ChatFormatting.GOLD));
        tooltip.add(Component.m_237113_("คลิกขวา — เรียกพายุฝนดาบดาวตกถล่มพื้นที่เป้าหมาย")
                .m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_("• รัศมีกว้าง 20 บล็อก ถล่มต่อเนื่อง 6 วินาที")
                .m_130940_(ChatFormatting.AQUA));
        tooltip.add(Component.m_237113_("• ดาบสร้างความเสียหายกระจายและทำให้ศัตรูติดสโลว์")
                .m_130940_(ChatFormatting.YELLOW));
        tooltip.add(Component.m_237113_("คูลดาวน์: 10 วินาที")
                .m_130940_(ChatFormatting.DARK_AQUA));
    }
}
