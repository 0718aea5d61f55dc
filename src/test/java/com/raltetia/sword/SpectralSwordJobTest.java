/*
 * Tests the spectral sword through counters stored in the player's persistent data: a count of
 * ready swords and a launch cooldown. The client mirrors the count for each player id. A use
 * readies nine swords; each launch takes one sword, at the nearest valid target, and nine ticks
 * later the next can go, while swords with no target wait on the player's back. The launches
 * helper runs one case per fresh scene, and draws counts a frame's sword draws in a given context.
 * Further tests cover when the cooldown runs, clearing on respawn, and the count being sent to
 * players who start tracking.
 */
package com.raltetia.sword;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raltetia.sword.client.ClientSwordData;
import com.raltetia.sword.entity.PhantomBladeEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.network.simple.SimpleChannel;

import org.junit.jupiter.api.Test;

class SpectralSwordJobTest {
    /**
     * The persistent-data keys for the ready-sword count and the launch cooldown, read and written
     * directly by the tests.
     */
    private static final String SWORDS = "ActivePhantomSwords";
    private static final String COOLDOWN = "PhantomSwordCooldown";

    @Test
    void nineSwordsLaunchNineTicksApartKillAndLeaveTheBack() {
        Scene scene = new Scene("spectral_sword");
        Zombie near = scene.zombie(0, 6);
        Zombie far = scene.zombie(0, 12);
        int id = scene.player.getId();
        scene.use();
        CompoundTag data = scene.player.getPersistentData();
        // The use readies 9 swords with a cooldown of 5, sets a 20-tick item cooldown, and the
        // client count already shows 9.
        assertEquals(9, data.getInt(SWORDS));
        assertEquals(5, data.getInt(COOLDOWN));
        assertEquals(20, scene.player.m_36335_().getRemaining(Scene.item("spectral_sword")));
        assertEquals(9, ClientSwordData.getCount(id));
        // With the hand empty, the sword model in context NONE is drawn only by the back layer.
        scene.player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);

        List<Integer> launches = new ArrayList<>();
        for (int tick = 1; tick <= 100; tick++) {
            scene.tick(1);
            // A launch is recorded on the tick the client count drops to one below the last value
            // seen. Starting from 9, the first record is when the count reaches 8, the second when
            // it reaches 7, and so on.
            if (ClientSwordData.getCount(id) == 8 - launches.size()) {
                launches.add(tick);
                if (launches.size() == 1) {
                    List<String> frame = scene.frame();
                    // On the first launch, the 8 waiting swords are drawn on the back in NONE and
                    // the launched one in GROUND.
                    assertEquals(8, draws(frame, "NONE"));
                    assertEquals(1, draws(frame, "GROUND"));
                }
            }
        }
        // Two zombies take six blades; with no target left the other three wait on the back.
        assertEquals(List.of(6, 15, 24, 33, 42, 51), launches);
        assertEquals(3, data.getInt(SWORDS));
        assertTrue(near.m_213877_() && far.m_213877_());
        assertSame(scene.player, far.getLastHurtByMob());
        assertEquals(3, draws(scene.frame(), "NONE"));
    }

    @Test
    void targetsAreEnemiesInSightAndMobsFightingThePlayer() {
        // Cases in order: a zombie at 6 is hit but one at 20 is not; a block at (0, 1, 3) in
        // between stops it; a dead zombie, one set by m_20331_(true), and a plain pig are not
        // targets; a pig that hurt the player, or that the player hurt, is; the player's self-harm
        // adds no target, and neither does the player's own pet after being hit.
        assertTrue(launches(s -> s.zombie(0, 6)));
        assertFalse(launches(s -> s.zombie(0, 20)));
        assertFalse(launches(s -> {
            s.zombie(0, 6);
            s.level.m_7731_(new BlockPos(0, 1, 3), Blocks.f_50069_.m_49966_(), 3);
        }));
        assertFalse(launches(s -> s.zombie(0, 6).setHealth(0.0F)));
        assertFalse(launches(s -> s.zombie(0, 6).m_20331_(true)));
        assertFalse(launches(s -> s.pig(0, 6)));
        assertTrue(launches(s -> s.player.m_6469_(s.player.m_269291_().m_269333_(s.pig(0, 6)), 1.0F)));
        assertTrue(launches(s -> s.pig(0, 6).m_6469_(s.player.m_269291_().m_269075_(s.player), 1.0F)));
        assertFalse(launches(s -> s.player.m_6469_(s.player.m_269291_().m_269075_(s.player), 1.0F)));
        assertFalse(launches(s -> {
            @SuppressWarnings("unchecked")
            TamableAnimal pet = new TamableAnimal((EntityType<? extends TamableAnimal>) (EntityType<?>) EntityType.PIG,
                    s.level) {};
            pet.setOwnerUUID(s.player.getUUID());
            pet.m_6034_(0, 0, 6);
            s.level.m_7967_(pet);
            pet.m_6469_(s.player.m_269291_().m_269075_(s.player), 1.0F);
        }));
    }

    @Test
    void cooldownRunsOnlyWithSwordsAndTheCountWaitsForATarget() {
        Scene scene = new Scene(null);
        CompoundTag data = scene.player.getPersistentData();
        // With no swords ready, the cooldown of 5 stays frozen over three ticks.
        data.putInt(COOLDOWN, 5);
        scene.tick(3);
        assertEquals(5, data.getInt(COOLDOWN));

        data.putInt(SWORDS, 2);
        // With 2 swords, the cooldown reaches 0 within 8 ticks, but with no target the count stays
        // at 2 and no blade spawns.
        scene.tick(8);
        assertEquals(0, data.getInt(COOLDOWN));
        assertEquals(2, data.getInt(SWORDS));
        assertTrue(scene.all(PhantomBladeEntity.class).isEmpty());

        Zombie far = scene.zombie(-8, 0);
        Zombie near = scene.zombie(0, 5);
        // One tick after zombies appear, one sword is launched, the cooldown resets to 8, and the
        // client count follows to 1.
        scene.tick(1);
        assertEquals(1, data.getInt(SWORDS));
        assertEquals(8, data.getInt(COOLDOWN));
        assertEquals(1, ClientSwordData.getCount(scene.player.getId()));
        scene.tick(5);
        // The zombie at (0, 5) takes 8 damage while the one at (-8, 0) is untouched.
        assertEquals(12.0F, near.getHealth());
        assertEquals(20.0F, far.getHealth());
    }

    @Test
    void respawnClearsTheSwordsAndLateObserversLearnTheCount() {
        Scene scene = new Scene("spectral_sword");
        scene.use();
        // Respawning clears the count on the server and on the client.
        scene.player.respawn();
        assertEquals(0, scene.player.getPersistentData().getInt(SWORDS));
        assertEquals(0, ClientSwordData.getCount(scene.player.getId()));

        ServerPlayer alex = new ServerPlayer(scene.level);
        scene.level.m_7967_(alex);
        List<String> sent = SimpleChannel.all().get(0).sent;
        int before = sent.size();
        // Tracking a player with no swords sends nothing. Once that player has 4, the count is
        // sent and the client learns 4.
        scene.player.startTracking(alex);
        assertEquals(before, sent.size());
        alex.getPersistentData().putInt(SWORDS, 4);
        scene.player.startTracking(alex);
        assertEquals(4, ClientSwordData.getCount(alex.getId()));
    }

    /** Whether a player with one sword ready launches it within a tick at what the setup adds. */
    private static boolean launches(Consumer<Scene> setup) {
        // Each case gets a new scene with an empty hand, so only the one ready sword and what
        // setup adds are in play.
        Scene scene = new Scene(null);
        setup.accept(scene);
        scene.player.getPersistentData().putInt(SWORDS, 1);
        scene.tick(1);
        return !scene.all(PhantomBladeEntity.class).isEmpty();
    }

    private static long draws(List<String> frame, String context) {
        return frame.stream().filter(line -> line.startsWith("item swordmod:spectral_sword " + context)).count();
    }
}
