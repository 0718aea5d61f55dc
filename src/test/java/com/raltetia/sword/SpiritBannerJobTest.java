/*
 * Tests the spirit banner through a Scene built around its item. Kills made while the banner stack
 * is held add souls. Using it plants a PlantedBannerEntity that raises one SpiritWarriorEntity per
 * soul. A warrior's death takes a soul back from its banner or, when that banner is missing, from
 * a banner in the owner's inventory. The private helpers kill, banner, plant and warrior build
 * these pieces, and each test reads results from scene.level's recorded messages, sounds and
 * particles, from scene.frame() draw lines, and from soul counts read with
 * SpiritBannerItem.getSouls. Time moves only through scene.tick, so every despawn timing below is
 * a count of those ticks.
 */
package com.raltetia.sword;

import static org.junit.jupiter.api.Assertions.*;

import com.raltetia.sword.entity.PlantedBannerEntity;
import com.raltetia.sword.entity.SpiritWarriorEntity;
import com.raltetia.sword.init.ModEntities;
import com.raltetia.sword.item.SpiritBannerItem;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

class SpiritBannerJobTest {

    private static void kill(Scene scene, LivingEntity victim) {
        // Passes m_6469_ a damage source built from scene.player through m_269075_ and 1000.0F,
        // far above the 20 health the zombies in these tests start with, so soul counting can
        // credit the kill to that player.
        victim.m_6469_(scene.level.damageSources().m_269075_(scene.player), 1000.0F);
    }

    private static ItemStack banner(int souls) {
        // A fresh spirit_banner stack whose soul count is written by SpiritBannerItem.setSouls;
        // banner(0) gives an empty one, which the last tests use to fill inventory slots.
        ItemStack stack = new ItemStack(Scene.item("spirit_banner"));
        SpiritBannerItem.setSouls(stack, souls);
        return stack;
    }

    /** Plants a banner holding the given souls from the player's main hand; answers the planted banner. */
    private static PlantedBannerEntity plant(Scene scene, int souls) {
        scene.player.m_21008_(InteractionHand.MAIN_HAND, banner(souls));
        scene.use();
        // get(0) assumes this banner is the first PlantedBannerEntity that scene.all returns.
        return scene.all(PlantedBannerEntity.class).get(0);
    }

    private static SpiritWarriorEntity warrior(Scene scene, UUID banner) {
        // Built with 3, 0, 3, the player's m_20148_ id and a banner id that may be null or a
        // random id that no banner has; the tests show a random id dismissed within 10 ticks and a
        // null one kept for 599.
        SpiritWarriorEntity warrior = new SpiritWarriorEntity(scene.level, 3, 0, 3, scene.player.m_20148_(), banner);
        scene.level.m_7967_(warrior);
        return warrior;
    }

    @Test
    void killsPlantAWarriorsDeathAndTakeBack() {
        Scene scene = new Scene("spirit_banner");
        // Each kill adds one soul to the stack read back through m_21205_, so two kills give 2;
        // message index 1 and particle index 2 belong to the second kill.
        kill(scene, scene.zombie(0, 2));
        kill(scene, scene.zombie(1, 2));
        assertEquals(2, SpiritBannerItem.getSouls(scene.player.m_21205_()));
        assertEquals("Steve [action bar]: Captured Soul! (2)", scene.level.messages.get(1));
        assertTrue(scene.level.sounds.get(1).startsWith("block.bell.resonate"));
        assertTrue(scene.level.particles.get(2).startsWith("minecraft:soul x15 at (1.00, 1.00, 2.00)"));

        // Using a 2-soul banner empties that hand and starts a 200-tick cooldown on the item; one
        // tick later there is one planted banner and two warriors.
        scene.use();
        assertTrue(scene.player.m_21205_().isEmpty());
        assertEquals(200, scene.player.m_36335_().getRemaining(Scene.item("spirit_banner")));
        scene.tick(1);
        PlantedBannerEntity planted = scene.all(PlantedBannerEntity.class).get(0);
        List<SpiritWarriorEntity> warriors = scene.all(SpiritWarriorEntity.class);
        assertEquals(2, warriors.size());
        // The frame holds two spirit_banner draws in FIXED mode, two spectral_sword draws and two
        // spirit_warrior draws with the stray.png texture.
        List<String> frame = scene.frame();
        assertEquals(2, frame.stream().filter(line -> line.startsWith("item swordmod:spirit_banner FIXED")).count());
        assertEquals(2, frame.stream().filter(line -> line.startsWith("item swordmod:spectral_sword")).count());
        assertEquals(2, frame.stream().filter(line -> line.contains("spirit_warrior") && line.contains("stray.png")).count());

        // Killing one warrior takes its soul from the planted banner's stack: 2 - 1 = 1, and the
        // message ends with that count.
        kill(scene, warriors.get(0));
        assertEquals(1, SpiritBannerItem.getSouls(planted.getBannerStack()));
        assertTrue(scene.level.messages.get(2).endsWith(": 1 ดวง"));

        // The owner's interaction removes the planted banner and the warrior still standing, and
        // the 1-soul stack comes back to m_21205_.
        scene.player.interactOn(planted, InteractionHand.MAIN_HAND);
        assertTrue(planted.m_213877_() && warriors.get(1).m_213877_());
        assertEquals(1, SpiritBannerItem.getSouls(scene.player.m_21205_()));
    }

    @Test
    void noSoulsUseFailsAndOnlyTheBannerHandsKillsCount() {
        Scene scene = new Scene("spirit_banner");
        // With zero souls, useItem answers FAIL, the stack keeps a count of 1, a refusal sound and
        // message are recorded, no cooldown starts and nothing is planted.
        assertEquals(InteractionResult.FAIL, scene.player.useItem(InteractionHand.MAIN_HAND).getResult());
        assertEquals(1, scene.player.m_21205_().getCount());
        assertTrue(scene.level.sounds.get(0).startsWith("entity.villager.no"));
        assertTrue(scene.level.messages.get(0).contains("ธงนี้ไม่มีวิญญาณ"));
        assertEquals(0, scene.player.m_36335_().getRemaining(Scene.item("spirit_banner")));
        assertTrue(scene.all(PlantedBannerEntity.class).isEmpty());

        // A zombie hurt with a damage source built from another zombie adds no soul.
        scene.zombie(0, 2).m_6469_(scene.level.damageSources().m_269333_(scene.zombie(0, 3)), 1000.0F);
        // With the banner moved to the off hand and the main hand emptied, the player's kill still
        // leaves the off-hand stack at 0.
        scene.player.m_21008_(InteractionHand.OFF_HAND, scene.player.m_21205_());
        scene.player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        kill(scene, scene.zombie(1, 2));
        assertEquals(0, SpiritBannerItem.getSouls(scene.player.m_21120_(InteractionHand.OFF_HAND)));
    }

    @Test
    void warriorsStandOnACircleSnappedToTheHighestBlockInReach() {
        Scene scene = new Scene("spirit_banner");
        // Six souls: radius 3; the first warrior stands at (3, y, 1.48) over the column x 3, z 1.
        scene.level.m_7731_(new BlockPos(3, 3, 1), Blocks.f_50069_.m_49966_(), 3);
        scene.level.m_7731_(new BlockPos(3, 4, 1), Blocks.f_50069_.m_49966_(), 3);
        PlantedBannerEntity planted = plant(scene, 6);
        assertEquals(1.477, planted.m_20189_(), 0.001);
        // All six souls stay in the planted stack while six warriors are raised from it.
        assertEquals(6, SpiritBannerItem.getSouls(planted.getBannerStack()));
        List<SpiritWarriorEntity> warriors = scene.all(SpiritWarriorEntity.class);
        assertEquals(6, warriors.size());
        assertEquals(4.0, warriors.get(0).m_20186_());
        assertEquals(0.0, warriors.get(3).m_20186_());
        // 9.0 is 3 squared, for the radius of 3 given above.
        assertEquals(9.0, warriors.get(3).m_20280_(planted), 0.001);
    }

    @Test
    void warriorsFightAndDismissThemselves() {
        Scene scene = new Scene(null);
        // lost is bound to a random banner id that no entity has; free is bound to no banner.
        SpiritWarriorEntity lost = warrior(scene, UUID.randomUUID());
        SpiritWarriorEntity free = warrior(scene, null);
        // A free warrior has 30 max health and holds a spectral_sword; one m_7327_ on a zombie
        // takes 7 of its 20 health and records a sweep particle and a sweep sound.
        assertEquals(30.0F, free.getMaxHealth());
        assertSame(Scene.item("spectral_sword"), free.m_21205_().getItem());
        Zombie zombie = scene.zombie(3, 4);
        assertTrue(free.m_7327_(zombie));
        assertEquals(20.0F - 7.0F, zombie.getHealth());
        assertTrue(scene.level.particles.get(0).startsWith("minecraft:sweep_attack"));
        assertTrue(scene.level.sounds.get(0).startsWith("entity.player.attack.sweep"));

        // The warrior with a missing banner is gone after 10 ticks; the free one is still present
        // after 10 + 589 = 599 ticks and removed on the 600th.
        scene.tick(10);
        assertTrue(lost.m_213877_());
        assertFalse(free.m_213877_());
        scene.tick(589);
        assertFalse(free.m_213877_());
        scene.tick(1);
        assertTrue(free.m_213877_());
    }

    @Test
    void aWarriorWithoutItsBannerTakesASoulFromTheOwnersInventory() {
        Scene scene = new Scene(null);
        // Slot 2 holds an empty banner and slot 5 one with 3 souls; the warrior's death passes
        // over slot 2, takes from slot 5 and leaves it at 2.
        scene.player.m_150109_().f_35974_.set(2, banner(0));
        scene.player.m_150109_().f_35974_.set(5, banner(3));
        kill(scene, warrior(scene, UUID.randomUUID()));
        assertEquals(0, SpiritBannerItem.getSouls(scene.player.m_150109_().f_35974_.get(2)));
        assertEquals(2, SpiritBannerItem.getSouls(scene.player.m_150109_().f_35974_.get(5)));
        assertTrue(scene.level.messages.get(0).endsWith(": 2 ดวง"));
    }

    @Test
    void takingBackFollowsOwnershipAndTheBannerDropsWhenItCannotBeHeld() {
        Scene scene = new Scene(null);
        // A second player who does not own the banner.
        ServerPlayer stranger = new ServerPlayer(scene.level);
        scene.level.m_7967_(stranger);
        // Reloaded through the save hooks, the banner keeps its owner and its stack.
        CompoundTag saved = new CompoundTag();
        // The banner saved here is discarded, and a new PlantedBannerEntity loaded from the same
        // tag replaces it.
        plant(scene, 1).save(saved);
        scene.all(PlantedBannerEntity.class).get(0).m_146870_();
        PlantedBannerEntity planted = new PlantedBannerEntity(ModEntities.PLANTED_BANNER.get(), scene.level);
        planted.load(saved);
        scene.level.m_7967_(planted);
        // The stranger's first interaction leaves the banner planted; with creative set and every
        // f_35974_ slot filled with banner(0), the same interaction removes it and its 1-soul
        // stack appears as an ItemEntity.
        stranger.interactOn(planted, InteractionHand.MAIN_HAND);
        assertFalse(planted.m_213877_());
        stranger.creative = true;
        stranger.m_150109_().f_35974_.replaceAll(slot -> banner(0));
        stranger.interactOn(planted, InteractionHand.MAIN_HAND);
        assertTrue(planted.m_213877_());
        assertEquals(1, SpiritBannerItem.getSouls(scene.all(ItemEntity.class).get(0).getItem()));

        // 200 ticks match the 200-tick cooldown left by the first plant, before the item is used
        // again.
        scene.tick(200);
        PlantedBannerEntity left = plant(scene, 2);
        // The unattended banner and its two warriors last 599 ticks; on the 600th all are removed
        // and the 2-soul stack is the second ItemEntity.
        scene.tick(599);
        assertEquals(2, scene.all(SpiritWarriorEntity.class).size());
        scene.tick(1);
        assertTrue(left.m_213877_() && scene.all(SpiritWarriorEntity.class).isEmpty());
        assertEquals(2, SpiritBannerItem.getSouls(scene.all(ItemEntity.class).get(1).getItem()));
    }
}
