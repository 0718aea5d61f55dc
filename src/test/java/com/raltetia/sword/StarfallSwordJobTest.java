/*
 * Tests the starfall sword. Using it spawns a StarfallStormEntity owned by the player. Each tick
 * that storm drops StarfallBladeEntity blades from 22 to 28 above it and within 20 horizontally,
 * which hurt and slow mobs but spare the owner, the owner's pets and allied players. The storm
 * lasts 120 ticks. The second test repeats the use from four poses through assertStormAt to check
 * where the storm lands, with wall adding a blocking block and pet building an owned tamable
 * animal.
 */
package com.raltetia.sword;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raltetia.sword.entity.StarfallBladeEntity;
import com.raltetia.sword.entity.StarfallStormEntity;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class StarfallSwordJobTest {

    @Test
    void stormRainsBurstingBladesFor120TicksAndSparesItsSide() {
        Scene scene = new Scene("starfall_sword");
        Zombie zombie = scene.zombie(2, 12);
        ServerPlayer ally = new ServerPlayer(scene.level);
        ally.m_6034_(2, 0, 7);
        // Listing the player's id in allies is what puts this second player on the owner's side.
        ally.allies.add(scene.player.getUUID());
        scene.level.m_7967_(ally);
        // The owner, an owned pet at (-2, 8) and the ally must all end at full health.
        List<LivingEntity> spared = List.of(scene.player, pet(scene, -2, 8), ally);
        scene.use();
        StarfallStormEntity storm = scene.all(StarfallStormEntity.class).get(0);
        assertSame(scene.player, storm.getOwner());
        assertEquals(200, scene.player.m_36335_().getRemaining(Scene.item("starfall_sword")));

        // Counted before the first tick, so the difference holds only what that tick adds on the
        // client level.
        int particlesBefore = Minecraft.m_91087_().level.particles.size();
        scene.tick(1);
        List<StarfallBladeEntity> blades = scene.all(StarfallBladeEntity.class);
        // Two blades after one tick, each 22 to 28 above the storm, within 20 by Math.hypot of x
        // and z, and with m_20184_().y below -2.
        assertEquals(2, blades.size());
        for (StarfallBladeEntity blade : blades) {
            Vec3 offset = blade.position().subtract(storm.position());
            assertTrue(offset.y >= 22 && offset.y <= 28 && Math.hypot(offset.x, offset.z) <= 20, offset.toString());
            assertTrue(blade.m_20184_().y < -2);
        }
        // The storm's rings (38 particles a tick) run on its client copy; it draws nothing itself.
        assertTrue(Minecraft.m_91087_().level.particles.size() - particlesBefore >= 38);
        List<String> frame = scene.frame();
        // Two starfall_sword draws in GROUND mode, and no draw line names the storm.
        assertEquals(2, frame.stream().filter(line -> line.startsWith("item swordmod:starfall_sword GROUND")).count());
        assertTrue(frame.stream().noneMatch(line -> line.contains("starfall_storm")));

        MobEffectInstance slowness = null;
        // Ticks 2 to 119 bring the total to 119; the zombie is checked the first tick its health
        // drops below 20, and slowness is captured then so later ticks cannot replace it.
        for (int tick = 2; tick < 120; tick++) {
            scene.tick(1);
            if (slowness == null && zombie.getHealth() < 20.0F) {
                // A burst deals 14; two can land in the same tick, and nothing blocks the second.
                assertTrue(zombie.getHealth() == 6.0F || zombie.getHealth() == 0.0F, "health " + zombie.getHealth());
                slowness = zombie.getEffect(MobEffects.f_19597_);
            }
        }
        assertNotNull(slowness);
        // Slowness amplifier 2, the zombie removed, and the player as its last attacker even
        // though the blades dealt the damage.
        assertEquals(2, slowness.getAmplifier());
        assertTrue(zombie.m_213877_());
        assertSame(scene.player, zombie.getLastHurtByMob());
        spared.forEach(entity -> assertEquals(entity.getMaxHealth(), entity.getHealth()));
        // Still present after 119 ticks, removed on the 120th.
        assertFalse(storm.m_213877_());
        scene.tick(1);
        assertTrue(storm.m_213877_());
    }

    @Test
    void stormFallsOnTheBlockLookedAtElseOnTheGroundBelowThePoint30AheadElseThere() {
        // Pitch 10 from eye height 1.62 meets the floor at 1.62 / tan 10° = 9.19. At pitch 0 the
        // wall at 47 is hit on its face at eye height. With the wall at 49 the storm drops to the
        // ground under z 30. At pitch -10, yaw 180 nothing is below, so the storm stays 30 along
        // the look: 30 cos 10° = 29.54 back and 1.62 + 30 sin 10° = 6.83 up.
        assertStormAt(new Vec3(0, 0, 9.19), 10, 0, s -> {});
        assertStormAt(new Vec3(0, 1.62, 47), 0, 0, s -> wall(s, 47));
        assertStormAt(new Vec3(0, 0, 30), 0, 0, s -> wall(s, 49));
        assertStormAt(new Vec3(0, 6.83, -29.54), -10, 180, s -> {});
    }

    private static void assertStormAt(Vec3 expected, float pitch, float yaw, Consumer<Scene> setup) {
        // Setup runs before pitch and then yaw are set, and the storm position must be within 0.01
        // of expected by m_82554_.
        Scene scene = new Scene("starfall_sword");
        setup.accept(scene);
        scene.player.m_146926_(pitch);
        scene.player.m_146922_(yaw);
        scene.use();
        Vec3 at = scene.all(StarfallStormEntity.class).get(0).position();
        assertTrue(at.m_82554_(expected) < 0.01, at + " instead of " + expected);
    }

    /** A block across the line of sight at z, 1 block up (the floor ends at z = 40). */
    private static void wall(Scene scene, int z) {
        scene.level.m_7731_(new BlockPos(0, 1, z), Blocks.f_50069_.m_49966_(), 3);
    }

    private static TamableAnimal pet(Scene scene, double x, double z) {
        // An anonymous TamableAnimal on the PIG entity type, cast through EntityType<?> to fit the
        // constructor, owned by the player's id.
        @SuppressWarnings("unchecked")
        TamableAnimal pet = new TamableAnimal((EntityType<? extends TamableAnimal>) (EntityType<?>) EntityType.PIG,
                scene.level) {};
        pet.setOwnerUUID(scene.player.getUUID());
        pet.m_6034_(x, 0, z);
        scene.level.m_7967_(pet);
        return pet;
    }
}
