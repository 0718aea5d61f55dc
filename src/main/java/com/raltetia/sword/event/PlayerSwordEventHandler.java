/*
 * Drives server-side sword abilities from two integers in each player's persistent data: a count
 * of stored blades and a tick cooldown. At the end of each server tick with blades stored and no
 * cooldown, one blade fires at the nearest valid hostile. The count then drops by one, an 8-tick
 * cooldown starts, and the new count goes to the player and its trackers. Respawn zeroes the
 * count, and start-tracking sends it to new observers. Spirit banner kills add souls, empty-hand
 * clicks recall an owned sentinel blade, and a live rift domain nearby keeps main-hand durability
 * full and doubles player-caused damage.
 */
package com.raltetia.sword.event;

import com.raltetia.sword.entity.PhantomBladeEntity;
import com.raltetia.sword.entity.RiftDomainEntity;
import com.raltetia.sword.entity.SentinelBladeEntity;
import com.raltetia.sword.item.SpiritBannerItem;
import com.raltetia.sword.network.ModNetworking;
import com.raltetia.sword.network.SentinelRecallPacket;
import com.raltetia.sword.network.SyncSwordsPacket;

import java.util.Comparator;
import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

@Mod.EventBusSubscriber(modid = "swordmod")
public class PlayerSwordEventHandler {

    /**
     * Persistent-data key for the number of blades the player still has stored. The tick,
     * start-tracking and respawn handlers all read or write it, and an absent key reads as 0, so
     * such players fire nothing.
     */
    public static final String NBT_SWORDS = "ActivePhantomSwords";
    /**
     * Persistent-data key for the ticks left before the next blade may fire. It counts down by one
     * per server tick, but only while blades remain.
     */
    public static final String NBT_COOLDOWN = "PhantomSwordCooldown";

    /**
     * Degrees around the eyes, indexed by stored count minus one, so the highest slot fires first.
     * Angle 0 sits straight above, positive angles swing to the player's right and negative to the
     * left, and counts above 9 fall back to 0.
     */
    private static final float[] SWORD_ANGLES = {0, 40, 73, 103, 132, -40, -73, -103, -132};

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase on the server passes, so the body runs once per player per tick, and
        // all spawning and data writes happen on the server.
        if (event.phase == TickEvent.Phase.END && !event.player.level().isClientSide()) {
            Player player = event.player;

            // Keep the held weapon at full durability inside rift domains
            if (isInsideActiveRiftDomain(player)) {
                ItemStack main = player.getMainHandItem();
                // Runs every tick, so durability lost to any use is back to full by the next tick
                // while the player stays inside; empty stacks and items without durability are
                // skipped.
                if (!main.isEmpty() && main.isDamageableItem()) {
                    main.setDamageValue(0);
                }
            }

            int swords = player.getPersistentData().getInt(NBT_SWORDS);

            // This return comes before the cooldown step, so with no blades the cooldown keeps
            // whatever value it had.
            if (swords <= 0) return;

            // Handle Cooldown
            int cooldown = player.getPersistentData().getInt(NBT_COOLDOWN);
            // Trace: a blade fires on tick T and sets 8. Ticks T+1 to T+8 count 8 down to 0 and
            // return, and T+9 fires again, so blades leave one every 9 ticks.
            if (cooldown > 0) {
                player.getPersistentData().putInt(NBT_COOLDOWN, cooldown - 1);
                return;
            }

            double range = 18.0;
            // Growing the box 18 blocks on every side makes a cube, so targets toward its corners
            // can be farther than 18 blocks in straight-line distance.
            AABB box = player.getBoundingBox().inflate(range);
            List<LivingEntity> potentialTargets = player.level().getEntitiesOfClass(LivingEntity.class, box,
                    e -> isHostileTarget(player, e));

            // With no target the blade stays stored and the cooldown stays at 0, so it fires on
            // the first tick a target appears.
            if (potentialTargets.isEmpty()) return;

            // Sort by distance and pick the closest
            potentialTargets.sort(Comparator.comparingDouble(player::distanceToSqr));
            LivingEntity target = potentialTargets.get(0);

            int swordIndex = swords - 1;
            // Example: with 3 stored the index is 2 and the angle 73 degrees; the next two blades
            // use 40 and then 0.
            float angleDeg = (swordIndex >= 0 && swordIndex < SWORD_ANGLES.length) ? SWORD_ANGLES[swordIndex] : 0;
            double rad = Math.toRadians(angleDeg);

            Vec3 look = player.getLookAngle();
            Vec3 up = new Vec3(0, 1, 0);
            // Crossing the look vector with world up gives the player's right. Crossing right with
            // look then gives an up axis perpendicular to both, so the ring of spawn points tilts
            // with the view pitch.
            Vec3 right = look.cross(up).normalize();
            Vec3 actualUp = right.cross(look).normalize();

            // On the 0.9-block ring, 73 degrees gives about 0.86 right and 0.26 up, while angle 0
            // gives 0 right and 0.9 up.
            double xOffset = Math.sin(rad) * 0.9;
            double yOffset = Math.cos(rad) * 0.9;
            
            // The ring centre drops 0.2 along the view-relative up and moves 0.3 back along the
            // look, so blades appear slightly below and behind the eyes.
            Vec3 spawnPos = player.getEyePosition()
                    .add(right.scale(xOffset))
                    .add(actualUp.scale(yOffset - 0.2))
                    .subtract(look.scale(0.3));

            PhantomBladeEntity blade = new PhantomBladeEntity(player.level(), player);
            blade.setPos(spawnPos.x, spawnPos.y, spawnPos.z);
            // The homing target and the launch velocity are both set before the blade is added, so
            // it enters the world already aimed.
            blade.setHomingTarget(target);

            Vec3 toTarget = target.getBoundingBox().getCenter().subtract(spawnPos).normalize();
            // The direction runs from the spawn point to the centre of the target's box, with
            // speed 2.8 and a spread of 0.5.
            blade.shoot(toTarget.x, toTarget.y, toTarget.z, 2.8f, 0.5f);

            player.level().addFreshEntity(blade);
            // Passing a null player plays the sound to every nearby listener, the shooter
            // included.
            player.level().playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.PLAYER_ATTACK_SWEEP, SoundSource.PLAYERS, 0.8F, 1.4F);

            swords--;
            // The lower count is written only after the blade is in the world, and the cooldown
            // restarts at 8 right after.
            player.getPersistentData().putInt(NBT_SWORDS, swords);
            player.getPersistentData().putInt(NBT_COOLDOWN, 8);

            syncPlayerSwords(player, swords);
        }
    }

    /**
     * Excludes the player itself, dead or invulnerable entities, the player's own tamed animals
     * and anything out of line of sight. What remains qualifies if it is a monster, or if it last
     * hurt the player or was last hurt by the player, so neutral mobs become targets after combat.
     */
    private static boolean isHostileTarget(Player player, LivingEntity entity) {
        if (entity == player) return false;
        if (!entity.isAlive() || entity.isInvulnerable()) return false;
        if (entity instanceof TamableAnimal pet && pet.isOwnedBy(player)) return false;
        if (!player.hasLineOfSight(entity)) return false;

        return entity instanceof Enemy
                || entity == player.getLastHurtByMob()
                || entity == player.getLastHurtMob();
    }

    public static void syncPlayerSwords(Player player, int count) {
        // Only a server-side ServerPlayer sends. TRACKING_ENTITY_AND_SELF delivers the count to
        // that player and to every client tracking them.
        if (!player.level().isClientSide() && player instanceof ServerPlayer) {
            ModNetworking.INSTANCE.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player), new SyncSwordsPacket(player.getId(), count));
        }
    }

    @SubscribeEvent
    public static void onStartTracking(PlayerEvent.StartTracking event) {
        // A client that starts tracking a player learns its current blade count at once; nothing
        // is sent when the count is 0.
        if (event.getTarget() instanceof Player targetPlayer) {
            int swords = targetPlayer.getPersistentData().getInt(NBT_SWORDS);
            if (swords > 0 && event.getEntity() instanceof ServerPlayer observer) {
                ModNetworking.INSTANCE.send(PacketDistributor.PLAYER.with(() -> observer), new SyncSwordsPacket(targetPlayer.getId(), swords));
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        Player player = event.getEntity();
        // Only the blade count is reset on respawn; the cooldown key keeps its value.
        player.getPersistentData().putInt(NBT_SWORDS, 0);
        syncPlayerSwords(player, 0);
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        // Uses the causing entity of the damage source, so only kills credited to a server player
        // with a spirit banner in the main hand add a soul.
        if (event.getSource().getEntity() instanceof ServerPlayer player) {
            ItemStack mainHand = player.getMainHandItem();
            if (mainHand.getItem() instanceof SpiritBannerItem) {
                int currentSouls = SpiritBannerItem.getSouls(mainHand);
                // Example: a banner holding 4 souls becomes 5, and the message shows 5.
                int newSouls = currentSouls + 1;
                SpiritBannerItem.setSouls(mainHand, newSouls);

                ServerLevel level = player.serverLevel();

                // --- Soul Collection FX ---
                // Soft deep chime — feels like absorbing a soul
                var pos = event.getEntity().position();
                level.playSound(null, pos.x, pos.y, pos.z,
                        SoundEvents.BELL_RESONATE, SoundSource.PLAYERS, 1.2f, 1.2f);

                // Ghostly cyan burst at the kill location
                level.sendParticles(ParticleTypes.SOUL,
                        pos.x, pos.y + 1.0, pos.z,
                        15, 0.3, 0.5, 0.3, 0.08);

                // Soul flames on the player
                level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME,
                        player.getX(), player.getY() + 1.0, player.getZ(),
                        8, 0.2, 0.3, 0.2, 0.05);

                // The true flag puts the text on the action bar instead of in chat; the
                // section-sign codes set its colours.
                player.displayClientMessage(Component.literal("§bCaptured Soul! (§f" + newSouls + "§b)"), true);
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerRightClick(PlayerInteractEvent.RightClickEmpty event) {
        // Only trigger if hand is empty. The game posts this click on the client alone, so it goes
        // to the server's recall as a packet.
        if (event.getEntity().getItemInHand(event.getHand()).isEmpty()) {
            ModNetworking.INSTANCE.sendToServer(new SentinelRecallPacket(event.getHand()));
        }
    }

    @SubscribeEvent
    public static void onPlayerRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        // This event is posted on both sides. checkRecallSentinel returns at once on the client,
        // so only the server copy recalls.
        if (event.getEntity().getItemInHand(event.getHand()).isEmpty()) {
            checkRecallSentinel(event.getEntity(), event.getHand());
        }
    }

    public static void checkRecallSentinel(Player player, InteractionHand hand) {
        // The empty-hand check is repeated because this is also the server-side gate. The block
        // click and the air click's packet both route through here.
        if (player.level().isClientSide) return;

        // Check for empty hand
        if (!player.getItemInHand(hand).isEmpty()) return;

        // The search box is the player's box grown by 6 blocks, and only blades whose owner is
        // this exact player match.
        AABB searchBox = player.getBoundingBox().inflate(6.0);
        List<SentinelBladeEntity> list = player.level().getEntitiesOfClass(SentinelBladeEntity.class, searchBox, s -> player == s.getOwnerPlayer());

        if (!list.isEmpty()) {
            // The first match in the order the level returns them is recalled, not necessarily the
            // nearest, and the clicking hand is passed on.
            list.get(0).recallToPlayer(player, hand);
        }
    }

    @SubscribeEvent
    public static void onPlayerAttackEntity(AttackEntityEvent event) {
        Player player = event.getEntity();
        if (isInsideActiveRiftDomain(player)) {
            ItemStack stack = player.getMainHandItem();
            if (!stack.isEmpty() && stack.isDamageableItem()) {
                // Keep the weapon at full durability during any attack inside a rift domain
                stack.setDamageValue(0);
            }
        }
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (event.getSource().getEntity() instanceof Player player) {
            if (isInsideActiveRiftDomain(player)) {
                // Double damage for any player-caused hurt inside a rift domain
                // Doubles the amount at this hurt stage, so later reductions such as armor apply
                // to the doubled value. For example, 7 becomes 14.
                event.setAmount(event.getAmount() * 2.0f);

                // Crit and damage sparks on the struck mob
                if (player.level() instanceof ServerLevel sl) {
                    var victim = event.getEntity();
                    // Effects are centred at half the victim's height, so tall and short mobs both
                    // show them on their body.
                    var vPos = victim.position().add(0, victim.getBbHeight() * 0.5, 0);
                    sl.sendParticles(ParticleTypes.CRIT,
                            vPos.x, vPos.y, vPos.z, 22, 0.4, 0.4, 0.4, 0.2);
                    sl.sendParticles(ParticleTypes.DAMAGE_INDICATOR,
                            vPos.x, vPos.y + 0.3, vPos.z, 6, 0.2, 0.2, 0.2, 0.1);
                }
            }
        }
    }

    public static boolean isInsideActiveRiftDomain(Player player) {
        // The box only narrows the search. Membership depends on the live domain's distance to the
        // player being at most RADIUS, which makes the region a sphere rather than a cube.
        AABB box = player.getBoundingBox().inflate(RiftDomainEntity.RADIUS);
        List<RiftDomainEntity> domains = player.level().getEntitiesOfClass(RiftDomainEntity.class, box,
                d -> d.isAlive() && d.distanceTo(player) <= RiftDomainEntity.RADIUS);

        return !domains.isEmpty();
    }
}
