/*
 * Tests the titan stasis sword. Using it plants a TitanStasisBladeEntity behind the player. From
 * the next tick, the blade gives mobs around it slowness 255 and weakness 10, with slowness
 * lasting 30 ticks, without hurting them. It lasts 240 ticks before removal. The second test sets
 * an owned blade, which reaches every non-player mob within twenty blocks, against one made with a
 * null owner, which reaches the zombie but not the pig. assertStasis holds the shared effect
 * checks.
 */
package com.raltetia.sword;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raltetia.sword.entity.TitanStasisBladeEntity;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class TitanStasisSwordJobTest {

    @Test
    void bladeIsPlantedBehindThePlayerAndFreezesTheMobsAroundForItsLifetime() {
        Scene scene = new Scene("titan_stasis_sword");
        scene.level.m_7731_(new BlockPos(0, 0, -3), Blocks.f_50069_.m_49966_(), 3); // a step behind
        scene.level.m_7731_(new BlockPos(0, 3, -3), Blocks.f_50069_.m_49966_(), 3); // a ceiling over it
        Zombie zombie = scene.zombie(0.0, 6.0);
        Pig pig = scene.pig(3.0, 3.0);
        // Motion is set through m_20334_ before use, so the later m_20184_ check shows x and z
        // cleared and y left at or below 0.
        zombie.m_20334_(0.4, 0.3, 0.4);
        scene.use();

        TitanStasisBladeEntity blade = scene.all(TitanStasisBladeEntity.class).get(0);
        // 2.8 behind along the level look (the pitch of 10 does not shorten it), on top of the step,
        // under the ceiling
        assertEquals(new Vec3(0.0, 1.0, -2.8), blade.m_20182_());
        assertEquals(scene.player, blade.getOwner());
        // Using the sword starts a 500-tick cooldown on it.
        assertEquals(500, scene.player.m_36335_().getRemaining(Scene.item("titan_stasis_sword")));

        scene.tick(1);
        assertTrue(scene.level.sounds.stream().anyMatch(s -> s.startsWith("entity.lightning_bolt.thunder")), "spawn sounds");
        for (LivingEntity mob : List.of(zombie, pig)) {
            assertStasis(mob);
            assertTrue(((Mob) mob).m_21573_().isStopped());
        }
        Vec3 motion = zombie.m_20184_();
        assertTrue(motion.f_82479_ == 0.0 && motion.f_82481_ == 0.0 && motion.f_82480_ <= 0.0, motion.toString());
        // Stasis does no damage: the zombie stays at 20 and the pig at 10.
        assertEquals(20.0F, zombie.getHealth());
        assertEquals(10.0F, pig.getHealth());
        // The frame holds a 12-vertex emissive stasis_ring draw and two sword draws at y 5.25 over
        // the blade's x and z.
        List<String> draws = scene.frame();
        assertTrue(draws.stream().anyMatch(d -> d.contains(": entity_translucent_emissive texture "
                + "swordmod:textures/entity/stasis_ring.png, 12 vertices")), draws.toString());
        assertEquals(2, draws.stream().filter(d -> d.equals("item swordmod:titan_stasis_sword NONE at (0.00, 5.25, -2.80)")).count());

        // Present after 1 + 238 = 239 ticks and removed on the 240th, with a beacon deactivate
        // sound.
        scene.tick(238);
        assertFalse(blade.m_213877_());
        scene.tick(1);
        assertTrue(blade.m_213877_());
        assertTrue(scene.level.sounds.stream().anyMatch(s -> s.startsWith("block.beacon.deactivate")), "despawn sounds");
    }

    @Test
    void anOwnedBladeHoldsEveryNonPlayerMobWithinTwentyBlocksAnUnownedOneOnlyMonsters() {
        Scene scene = new Scene("titan_stasis_sword");
        Zombie zombie = scene.zombie(0.0, 6.0);
        Pig pig = scene.pig(3.0, 3.0);
        Zombie outside = scene.zombie(15.0, 13.0); // in the box, 21.8 from the blade
        // A second player 2 blocks away must stay free of effects, like the owner.
        ServerPlayer other = new ServerPlayer(scene.level);
        other.m_6034_(2.0, 0.0, 2.0);
        scene.level.m_7967_(other);
        scene.use();
        scene.tick(1);
        assertStasis(zombie);
        assertStasis(pig);
        for (LivingEntity untouched : List.of(outside, other, scene.player)) {
            assertTrue(untouched.getActiveEffects().stream().noneMatch(e -> e.getEffect() == MobEffects.f_19613_), untouched.toString());
        }

        Scene unowned = new Scene(null);
        Zombie monster = unowned.zombie(0.0, 6.0);
        Pig animal = unowned.pig(3.0, 3.0);
        // Spawned directly with a null owner at Vec3.f_82478_ instead of through use.
        unowned.level.m_7967_(new TitanStasisBladeEntity(unowned.level, Vec3.f_82478_, 0.0F, null));
        unowned.tick(1);
        assertStasis(monster);
        assertFalse(animal.hasEffect(MobEffects.f_19597_));
    }

    private static void assertStasis(LivingEntity mob) {
        MobEffectInstance slowness = mob.getEffect(MobEffects.f_19597_);
        MobEffectInstance weakness = mob.getEffect(MobEffects.f_19613_);
        assertTrue(slowness != null && weakness != null, mob + " " + mob.getActiveEffects());
        // Every stasis gives slowness amplifier 255 lasting 30 ticks and weakness amplifier 10.
        assertEquals(255, slowness.getAmplifier());
        assertEquals(10, weakness.getAmplifier());
        assertEquals(30, slowness.getDuration());
    }
}
