/*
 * Tests the rift domain sword through one or more fresh scenes per test. A use spawns a domain
 * owned by the player at the player's position, with a 700-tick cooldown. While the domain stands,
 * the floor within radius 20 turns purple, the owner and the enemies get effects, edge mobs are
 * pushed inward, hits are doubled and the held item is repaired, and an enemy standing on a
 * planted-sword spot sets off six blades. The ground returns to stone at 600 ticks or as soon as
 * the domain is removed. The helpers below place a zombie clear of the sword spots and read floor
 * blocks at y = -1.
 */
package com.raltetia.sword;

import com.raltetia.sword.entity.RiftDomainEntity;
import com.raltetia.sword.entity.RiftDomainEntity.PlantedSwordOffset;
import com.raltetia.sword.entity.RiftHurledBladeEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.*;

class RiftDomainSwordJobTest {

    /**
     * The only floor blocks the domain may lay down; the tests treat any other name within radius
     * 20 as ground it failed to change.
     */
    private static final Set<String> PURPLE = Set.of("minecraft:amethyst_block", "minecraft:crying_obsidian", "minecraft:purpur_block");

    @Test
    void theDomainChangesTheGroundBuffsTheOwnerDebuffsEnemiesAndHoldsTheRing() {
        Scene scene = new Scene("rift_domain_sword");
        Zombie zombie = zombieOffTheSpots(scene);
        Pig pig = scene.pig(19.8, 0);
        scene.use();

        RiftDomainEntity domain = scene.all(RiftDomainEntity.class).get(0);
        assertSame(scene.player, domain.getOwner());
        assertEquals(scene.player.m_20182_(), domain.m_20182_());
        assertEquals(700, scene.player.m_36335_().getRemaining(Scene.item("rift_domain_sword")));
        assertTrue(scene.level.particles.stream().anyMatch(p -> p.startsWith("minecraft:reverse_portal x90")));
        // A second player holding the same sword gets PASS, and the domain count stays 1 while the
        // first domain stands.
        ServerPlayer other = new ServerPlayer(scene.level);
        other.m_6034_(3, 0, 3);
        other.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Scene.item("rift_domain_sword")));
        scene.level.m_7967_(other);
        assertEquals(InteractionResult.PASS, other.useItem(InteractionHand.MAIN_HAND).getResult());
        assertEquals(1, scene.all(RiftDomainEntity.class).size());

        scene.tick(1);
        // Every floor block within radius 20 is purple after one tick, while x = 21 is still
        // stone, so the change stops at radius 20.
        assertEquals(Set.of(), groundOutsidePurple(scene));
        assertEquals("minecraft:stone", floor(scene, 21, 0));
        assertTrue(scene.player.hasEffect(MobEffects.f_19606_) && scene.player.hasEffect(MobEffects.f_19596_)
                && scene.player.hasEffect(MobEffects.f_19611_));
        assertTrue(zombie.hasEffect(MobEffects.f_19597_) && zombie.hasEffect(MobEffects.f_19613_));
        // The pig is no enemy, so it gets no effect, but it is still moved: from 19.8 to 19.2, 0.6
        // toward the centre.
        assertTrue(pig.getActiveEffects().isEmpty());
        assertEquals(19.2, pig.m_20185_(), 1e-9);

        var draws = scene.frame();
        assertTrue(draws.stream().anyMatch(d -> d.contains("rift_barrier_wall.png, 384 vertices")));
        assertTrue(draws.stream().anyMatch(d -> d.contains("cosmic_rift_vortex.png, 16 vertices")));
        // 82 item draws in the FIXED context are expected in a single frame.
        assertEquals(82, draws.stream().filter(d -> d.startsWith("item ") && d.contains(" FIXED ")).count());
    }

    @Test
    void theGroundComesBackAt600TicksOrWhenTheDomainIsRemoved() {
        Scene timed = new Scene("rift_domain_sword");
        timed.use();
        // At 599 ticks the centre is still purple; the 600th tick removes the domain and restores
        // stone across the whole disc.
        timed.tick(599);
        assertTrue(PURPLE.contains(floor(timed, 0, 0)));
        timed.tick(1);
        assertTrue(timed.all(RiftDomainEntity.class).isEmpty());
        assertEquals(Set.of("minecraft:stone"), groundWithin20(timed));

        Scene removed = new Scene("rift_domain_sword");
        removed.use();
        removed.tick(10);
        // Removing the domain directly restores the ground at once, with no further tick.
        removed.all(RiftDomainEntity.class).get(0).m_146870_();
        assertEquals(Set.of("minecraft:stone"), groundWithin20(removed));
    }

    @Test
    void insideTheDomainTheHitIsDoubledAndTheMainHandKeptWhole() {
        Scene scene = new Scene("rift_domain_sword");
        Zombie inside = zombieOffTheSpots(scene);
        Zombie outside = scene.zombie(0, 32);
        scene.use();
        scene.tick(1);
        ItemStack diamond = new ItemStack(Items.f_42388_); // 1 + 6: the host's attack deals 7
        scene.player.m_21008_(InteractionHand.MAIN_HAND, diamond);

        // The damage is set to 100 before each hit, so that a reading of 0 afterwards proves the
        // repair happened.
        diamond.setDamageValue(100);
        scene.player.attack(inside);
        // Inside the domain the 7-point attack lands as 14.
        assertEquals(20.0F - 14.0F, inside.getHealth());
        assertEquals(0, diamond.getDamageValue());
        assertTrue(scene.level.particles.stream().anyMatch(p -> p.startsWith("minecraft:crit x22")));
        // The repair happens on a plain tick too, not only on an attack.
        diamond.setDamageValue(100);
        scene.tick(1);
        assertEquals(0, diamond.getDamageValue());

        // At z = 31 the player stands outside the domain, so the hit stays 7 and the damage stays
        // 100.
        scene.player.m_6021_(0, 0, 31);
        diamond.setDamageValue(100);
        scene.player.attack(outside);
        scene.tick(1);
        assertEquals(20.0F - 7.0F, outside.getHealth());
        assertEquals(100, diamond.getDamageValue());
    }

    @Test
    void anEnemyOnASwordSpotSetsOffABarrageOfSixBlades() {
        Scene scene = new Scene("rift_domain_sword");
        PlantedSwordOffset spot = RiftDomainEntity.SWORD_OFFSETS[0];
        Zombie zombie = scene.zombie(spot.dx(), spot.dz());
        scene.use();
        // Two ticks after the use, the zombie standing on the first sword spot has set off six
        // blades, all owned by the player.
        scene.tick(2);

        var blades = scene.all(RiftHurledBladeEntity.class);
        assertEquals(6, blades.size());
        assertTrue(blades.stream().allMatch(b -> b.m_19749_() == scene.player));
        assertEquals(6, scene.frame().stream().filter(d -> d.startsWith("item ") && d.contains(" GROUND ")).count());
        // Eight more ticks are enough for the blades to kill the zombie and credit the player.
        scene.tick(8);
        assertFalse(zombie.isAlive());
        assertSame(scene.player, zombie.m_21188_());
    }

    /**
     * Steps z up from 4 in 0.5 steps until (0, z) lies more than 2 blocks away from every sword
     * offset, comparing squared distance against 4. For example, an offset at (0, 5) rules out z
     * from 3.5 through 6.5 (at 6.5 the squared distance is 2.25), so the first usable z is 7.5.
     * The loop has no upper bound; it only ends once such a z exists.
     */
    private static Zombie zombieOffTheSpots(Scene scene) {
        for (double z = 4; ; z += 0.5) {
            // The loop variable changes, so it is copied into an effectively final local that the
            // lambda can capture.
            double at = z;
            if (Arrays.stream(RiftDomainEntity.SWORD_OFFSETS).allMatch(o -> o.dx() * o.dx() + (o.dz() - at) * (o.dz() - at) > 4)) {
                return scene.zombie(0, z);
            }
        }
    }

    private static String floor(Scene scene, int x, int z) {
        return scene.level.m_8055_(new BlockPos(x, -1, z)).getBlock().toString();
    }

    /** The floor blocks within radius 20 of the origin, by name. */
    private static Set<String> groundWithin20(Scene scene) {
        Set<String> names = new java.util.HashSet<>();
        for (int x = -20; x <= 20; x++) {
            for (int z = -20; z <= 20; z++) {
                // 400 is 20 squared, so points on the circle itself count; for example (12, 16)
                // gives 144 + 256 = 400 and is included.
                if (x * x + z * z <= 400) {
                    names.add(floor(scene, x, z));
                }
            }
        }
        return names;
    }

    private static Set<String> groundOutsidePurple(Scene scene) {
        Set<String> names = groundWithin20(scene);
        // Only the names outside PURPLE remain, so an empty set means the whole disc was changed.
        names.removeAll(PURPLE);
        return names;
    }
}
