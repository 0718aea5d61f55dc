// Stand-in for Minecraft's ServerPlayer: the server's player and the host's actions, posting Forge's events.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

public class ServerPlayer extends Player {
    public ServerPlayer(ServerLevel level) {
        super(level);
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    // ---- The host's actions (internal) ----

    /** Right-click with the item in the hand: refused (pass) while it cools down; the returned stack goes into the hand. */
    public InteractionResultHolder<ItemStack> useItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (stack.isEmpty() || m_36335_().isOnCooldown(stack.getItem())) {
            return InteractionResultHolder.m_19098_(stack);
        }
        InteractionResultHolder<ItemStack> result = stack.getItem().m_7203_(level(), this, hand);
        ItemStack returned = result.getObject();
        if (returned != getItemInHand(hand)) {
            m_21008_(hand, returned.isEmpty() ? ItemStack.f_41583_ : returned);
        }
        return result;
    }

    /** Right-click an entity: its interact hook. */
    public InteractionResult interactOn(Entity target, InteractionHand hand) {
        return target.interact(this, hand);
    }

    /** Attack: AttackEntityEvent, then a player-attack hurt for 1 plus the main-hand sword's damage. */
    public void attack(Entity target) {
        if (MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(this, target))) {
            return;
        }
        if (!target.m_6097_()) {
            return;
        }
        // Only base attack damage plus the sword's, while the game also scales by attack cooldown
        // and adds crits, enchantments and sweeping.
        float damage = (float) getAttributeValue(Attributes.f_22281_);
        if (getMainHandItem().getItem() instanceof SwordItem sword) {
            damage += sword.getDamage();
        }
        target.m_6469_(m_269291_().m_269075_(this), damage);
    }

    /** Right-click the top of a block with an empty hand: RightClickBlock. */
    public void useEmptyHandOn(BlockPos pos, InteractionHand hand) {
        Vec3 top = new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + 1.0, pos.m_123343_() + 0.5);
        BlockHitResult hit = new BlockHitResult(top, Direction.UP, pos, false);
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(this, hand, pos, hit));
    }

    /** Back to full health without effects, then PlayerRespawnEvent. */
    public void respawn() {
        // Heals and reuses this object, while the game's respawn makes a new ServerPlayer.
        setHealth(getMaxHealth());
        removeAllEffects();
        m_183634_();
        m_20256_(Vec3.f_82478_);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(this, false));
    }

    /** This player starts seeing the target: StartTracking. */
    public void startTracking(Entity target) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.StartTracking(this, target));
    }
}
