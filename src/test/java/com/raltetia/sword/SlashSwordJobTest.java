/*
 * Fires the slash sword once in a scene with an allied player at z = 3 and zombies at z = 6 and z
 * = 9. It checks the wave's spawn height, its speed of 1.8 along +Z, that it has no gravity, and
 * the 100-tick cooldown. It then checks that both zombies are killed and knocked forward while the
 * ally keeps full health, with one crit sound and one spark burst per zombie. The wave must
 * survive 25 ticks and be discarded on the 26th.
 */
package com.raltetia.sword;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raltetia.sword.entity.SlashWaveEntity;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.Zombie;

import org.junit.jupiter.api.Test;

/** Slash sword: one piercing wave through a line of mobs. */
class SlashSwordJobTest {

    @Test
    void waveFromRightClickPiercesTheLineSparesAlliesAndEndsAfter25Ticks() {
        Scene scene = new Scene("slash_sword");
        // The Scene constructor set m_146926_(10.0F); resetting it to 0 is what lets the wave
        // travel purely along +Z at 1.8.
        scene.player.m_146926_(0.0F);
        ServerPlayer ally = new ServerPlayer(scene.level);
        ally.m_6034_(0.0, 0.0, 3.0);
        // The ally lists the player's UUID, and that is what makes the wave pass it by.
        ally.allies.add(scene.player.m_20148_());
        scene.level.m_7967_(ally);
        Zombie near = scene.zombie(0.0, 6.0);
        Zombie far = scene.zombie(0.0, 9.0);

        scene.use();
        SlashWaveEntity wave = scene.all(SlashWaveEntity.class).get(0);
        assertTrue(scene.player.swinging);
        assertEquals(2, scene.level.sounds.size());
        // The wave starts 0.2 below the height reported by m_20188_.
        assertEquals(scene.player.m_20188_() - 0.2, wave.m_20186_(), 1e-9);
        assertEquals(1.8, wave.m_20184_().f_82481_, 1e-6);
        assertTrue(wave.isNoGravity());
        assertEquals(100, scene.player.m_36335_().getRemaining(Scene.item("slash_sword")));

        scene.tick(2);
        // Two ticks after the use, the wave is drawn as one cutout draw of 12 vertices, which is 3
        // quads.
        assertTrue(scene.frame().contains("swordmod:slash_wave #" + wave.m_19879_()
                + ": entity_cutout_no_cull texture swordmod:textures/entity/slash_wave.png, 12 vertices (3 quads)"));

        // Two ticks plus 23 makes 25 since the use; the wave must still be present here.
        scene.tick(23);
        // The arrow's own hit (18) alone leaves a zombie alive; the wave's 10 on top kills it.
        for (Zombie zombie : new Zombie[] {near, far}) {
            assertEquals(Entity.RemovalReason.KILLED, zombie.getRemovalReason());
            assertTrue(zombie.m_20184_().f_82481_ > 0.0, "knocked back along the wave's travel");
        }
        assertEquals(20.0F, ally.getHealth(), "an ally is passed through unhurt");
        // Exactly two crit sounds and two spark bursts: one per zombie, and none for the ally.
        assertEquals(2, scene.level.sounds.stream().filter(s -> s.startsWith("entity.player.attack.crit")).count());
        assertEquals(2, scene.level.particles.stream().filter(p -> p.startsWith("minecraft:electric_spark x8")).count());
        assertFalse(wave.m_213877_());

        scene.tick(1);
        assertEquals(Entity.RemovalReason.DISCARDED, wave.getRemovalReason());
    }
}
