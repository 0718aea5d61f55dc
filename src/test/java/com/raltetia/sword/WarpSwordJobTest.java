/*
 * Throws the warp sword's WarpBladeEntity at three pitches and checks where its owner ends up. The
 * owner lands where a hit mob stood, 0.05 above the floor point the blade strikes, or at the blade
 * itself when the blade has met nothing by tick 28. throwBlade sets the pitch, uses the item
 * through Scene and returns the spawned blade, and each test then compares the player's position
 * with the blade or the mob.
 */
package com.raltetia.sword;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raltetia.sword.entity.WarpBladeEntity;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** Warp sword: the thrown blade moves its owner where it ends, one test per ending. */
class WarpSwordJobTest {

    @Test
    void bladeHittingAMobHurtsItForThePlayerAndWarpsThePlayerThere() {
        Scene scene = new Scene("warp_sword");
        ServerPlayer ally = new ServerPlayer(scene.level);
        ally.m_6034_(0.0, 0.0, 3.0);
        ally.allies.add(scene.player.m_20148_());
        scene.level.m_7967_(ally);
        Zombie zombie = scene.zombie(0.0, 6.0);
        // Pitch 10 sends the blade past the ally at z 3 toward the zombie at z 6; the blade has no
        // gravity and starts 0.1 below the player's m_20188_.
        WarpBladeEntity blade = throwBlade(scene, 10.0F);
        assertTrue(blade.isNoGravity());
        assertEquals(scene.player.m_20188_() - 0.1, blade.m_20186_(), 1e-9);

        // After four ticks the blade is discarded, the zombie is killed with the player as its
        // last attacker, and the player stands where the zombie was.
        scene.tick(4);
        assertEquals(Entity.RemovalReason.DISCARDED, blade.getRemovalReason());
        assertEquals(Entity.RemovalReason.KILLED, zombie.getRemovalReason());
        assertEquals(scene.player, zombie.getLastHurtByMob());
        assertEquals(zombie.m_20182_(), scene.player.m_20182_());
        assertEquals(20.0F, ally.getHealth(), "an ally in the way is passed through unhurt");
        // The use, the blade's hit, and one at each end of the teleport.
        assertEquals(4, scene.level.sounds.stream().filter(s -> s.startsWith("entity.enderman.teleport")).count());
        // Three particle entries: the hit and the two ends of the teleport.
        assertEquals(3, scene.level.particles.size(), "portal bursts at both ends: " + scene.level.particles);
    }

    @Test
    void bladeHittingTheFloorWarpsThePlayerJustAboveTheHitPoint() {
        Scene scene = new Scene("warp_sword");
        // Pitch 45 reaches the floor within two ticks; the blade rests at y 0 and the player ends
        // 0.05 above it.
        WarpBladeEntity blade = throwBlade(scene, 45.0F);

        scene.tick(2);
        assertTrue(blade.m_213877_());
        assertEquals(0.0, blade.m_20186_(), 1e-9);
        assertEquals(blade.m_20182_().m_82520_(0.0, 0.05, 0.0), scene.player.m_20182_());
    }

    @Test
    void bladeMeetingNothingWarpsThePlayerToIt28TicksLater() {
        Scene scene = new Scene("warp_sword");
        // Pitch -10 aims up at nothing; after 27 ticks the blade still flies as a warp_sword
        // GROUND draw and the player's position still equals Vec3.f_82478_.
        WarpBladeEntity blade = throwBlade(scene, -10.0F);

        scene.tick(27);
        assertFalse(blade.m_213877_());
        assertEquals(Vec3.f_82478_, scene.player.m_20182_());
        assertTrue(scene.frame().stream().anyMatch(d -> d.startsWith("item swordmod:warp_sword GROUND at ")));

        // On tick 28 the blade is removed and the player takes its position.
        scene.tick(1);
        assertTrue(blade.m_213877_());
        assertEquals(blade.m_20182_(), scene.player.m_20182_());
    }

    private static WarpBladeEntity throwBlade(Scene scene, float pitch) {
        scene.player.m_146926_(pitch);
        scene.use();
        return scene.all(WarpBladeEntity.class).get(0);
    }
}
