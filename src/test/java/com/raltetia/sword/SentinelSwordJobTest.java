/*
 * Tests the sentinel sword's blade through repeated summons in fresh scenes. Summoning moves the
 * sword out of the hand into a blade that follows the player. The blade strikes enemies for 14,
 * chaining on to five more, and ignores mobs that are not hostile until one hurts the player. It
 * can be recalled by interacting with it, by hitting it, or by an empty-hand click within six
 * blocks. A recalled sword goes to the main hand, then the first free inventory slot, then the
 * ground. The tests also cover reloading a saved blade and a blade whose owner has been removed or
 * killed.
 */
package com.raltetia.sword;

import static org.junit.jupiter.api.Assertions.*;

import com.raltetia.sword.entity.SentinelBladeEntity;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class SentinelSwordJobTest {

    private static SentinelBladeEntity summon(Scene scene) {
        scene.use();
        // get(0) assumes the use spawned a blade; with none, the test fails here.
        return scene.all(SentinelBladeEntity.class).get(0);
    }

    private static boolean holdsSword(Scene scene, InteractionHand hand) {
        return scene.player.m_21120_(hand).getItem() == Scene.item("sentinel_sword");
    }

    @Test
    void summonStrikeAMobAndRecall() {
        Scene scene = new Scene("sentinel_sword");
        Zombie zombie = scene.zombie(0, 6);
        SentinelBladeEntity blade = summon(scene);
        // The sword leaves the main hand when the blade appears.
        assertTrue(scene.player.m_21205_().isEmpty());
        assertTrue(scene.level.sounds.get(1).startsWith("block.beacon.activate"));
        scene.tick(1);
        // One tick after the summon, the blade is drawn at (-0.85, 1.35, 0.15), next to the player
        // at the origin.
        assertTrue(scene.frame().contains("item swordmod:sentinel_sword GROUND at (-0.85, 1.35, 0.15)"));

        scene.tick(32);
        assertEquals(SentinelBladeEntity.STATE_STRIKE, blade.getBladeState());
        // The client-side copy is found by the server blade's id; at z between 1 and 5 it is on
        // its way to the zombie at z = 6.
        Entity drawn = Minecraft.m_91087_().level.m_6815_(blade.m_19879_());
        assertTrue(drawn.m_20189_() > 1.0 && drawn.m_20189_() < 5.0);
        // The drawn position must match the client copy's position printed to two decimals.
        assertTrue(scene.frame().contains(String.format("item swordmod:sentinel_sword GROUND at (%.2f, %.2f, %.2f)",
                drawn.m_20185_(), drawn.m_20186_(), drawn.m_20189_())));
        scene.tick(3);
        // Three more ticks land the 14-point strike.
        assertEquals(20.0F - 14.0F, zombie.getHealth());
        assertSame(scene.player, zombie.m_21188_());

        scene.player.interactOn(blade, InteractionHand.MAIN_HAND);
        assertTrue(blade.m_213877_());
        assertTrue(holdsSword(scene, InteractionHand.MAIN_HAND));
        assertEquals(1, scene.level.messages.size());
    }

    @Test
    void secondUseFailsWhileABladeGuards() {
        Scene scene = new Scene("sentinel_sword");
        SentinelBladeEntity blade = summon(scene);
        // After the move, the blade follows to z = 10.15, keeping the same 0.15 offset on z seen
        // at the origin.
        scene.player.m_6021_(10, 0, 10);
        scene.tick(1);
        assertEquals(10.15, blade.m_20189_(), 0.001);
        scene.player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Scene.item("sentinel_sword")));
        // A second sword in hand cannot summon while one blade already guards; that sword stays in
        // hand and only the original blade exists.
        assertEquals(InteractionResult.FAIL, scene.player.useItem(InteractionHand.MAIN_HAND).getResult());
        assertTrue(holdsSword(scene, InteractionHand.MAIN_HAND));
        assertEquals(1, scene.all(SentinelBladeEntity.class).size());
        assertTrue(scene.level.messages.get(0).contains("ดาบองครักษ์กำลังพิทักษ์คุณอยู่แล้ว"));
    }

    @Test
    void locksOnlyOnEnemiesAndChainsToFiveMore() {
        Scene scene = new Scene("sentinel_sword");
        Pig pig = scene.pig(2, 2);
        Zombie guarded = scene.zombie(-2, 2);
        guarded.m_20331_(true);
        summon(scene);
        scene.tick(60);
        // After 60 ticks the pig and the zombie set by m_20331_(true) are both untouched: neither
        // is locked on.
        assertEquals(10.0F, pig.getHealth());
        assertEquals(20.0F, guarded.getHealth());
        // Once the pig has hurt the player, it becomes a target, and its health drops within the
        // next 60 ticks.
        scene.player.m_6469_(scene.level.damageSources().m_269333_(pig), 1.0F);
        scene.tick(60);
        assertTrue(pig.getHealth() < 10.0F);

        Scene chain = new Scene("sentinel_sword");
        // Seven zombies stand 5 blocks apart along z. Six end at 6.0 health, a 14-point hit each,
        // and the seventh at z = 34 keeps 20: a first strike plus five chained.
        List<Zombie> zombies = List.of(chain.zombie(0, 4), chain.zombie(0, 9), chain.zombie(0, 14), chain.zombie(0, 19),
                chain.zombie(0, 24), chain.zombie(0, 29), chain.zombie(0, 34));
        summon(chain);
        chain.tick(80);
        assertEquals(6, zombies.stream().filter(z -> z.getHealth() == 6.0F).count());
        assertEquals(20.0F, zombies.get(6).getHealth());
    }

    @Test
    void aReloadedBladeStillGuardsBesideItsOwnerOnTheClient() {
        Scene scene = new Scene("sentinel_sword");
        SentinelBladeEntity blade = summon(scene);
        CompoundTag tag = new CompoundTag();
        blade.save(tag);
        blade.m_146870_();
        scene.level.m_7967_(EntityType.create(tag, scene.level).orElseThrow());
        // The client level's particle list is sampled before and after, so only particles from
        // these 12 ticks are counted.
        List<String> particles = Minecraft.m_91087_().level.particles;
        int before = particles.size();
        scene.tick(12);
        // The client copy, which knows its owner by the synced id alone, drips its guarding particle.
        assertTrue(particles.subList(before, particles.size()).stream().anyMatch(p -> p.startsWith("minecraft:crit")));
    }

    @Test
    void recallByHurtingItOrAnEmptyHandedBlockOrAirClickWithinSixBlocks() {
        Scene scene = new Scene("sentinel_sword");
        SentinelBladeEntity blade = summon(scene);
        // Attacking the blade recalls it straight into the main hand.
        scene.player.attack(blade);
        assertTrue(blade.m_213877_() && holdsSword(scene, InteractionHand.MAIN_HAND));

        blade = summon(scene);
        scene.tick(1);
        // An empty-hand air click on the client recalls it too.
        Minecraft.m_91087_().rightClickEmpty(InteractionHand.MAIN_HAND);
        assertTrue(blade.m_213877_() && holdsSword(scene, InteractionHand.MAIN_HAND));

        blade = summon(scene);
        // From 10 blocks away the block click does not recall, but from 4 blocks it does. The
        // sword lands in the off hand because the main hand holds a banner.
        scene.player.m_6021_(0, 0, 10);
        scene.player.useEmptyHandOn(new BlockPos(0, -1, 10), InteractionHand.MAIN_HAND);
        assertFalse(blade.m_213877_());
        scene.player.m_6021_(0, 0, 4);
        scene.player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Scene.item("spirit_banner")));
        scene.player.useEmptyHandOn(new BlockPos(0, -1, 4), InteractionHand.OFF_HAND);
        assertTrue(blade.m_213877_() && holdsSword(scene, InteractionHand.OFF_HAND));
    }

    @Test
    void recallGoesToTheMainHandThenTheInventoryThenTheGround() {
        Scene scene = new Scene("sentinel_sword");
        SentinelBladeEntity blade = summon(scene);
        scene.player.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Scene.item("spirit_banner")));
        // An off-hand interaction still returns the sword to the main hand, which summoning left
        // empty.
        scene.player.interactOn(blade, InteractionHand.OFF_HAND);
        assertTrue(holdsSword(scene, InteractionHand.MAIN_HAND));

        blade = summon(scene);
        // With slot 0 of f_35974_ taken and the main hand holding the sword from the earlier
        // recall, the sword lands in slot 1.
        scene.player.m_150109_().f_35974_.set(0, new ItemStack(Scene.item("spirit_banner")));
        scene.player.interactOn(blade, InteractionHand.OFF_HAND);
        assertSame(Scene.item("sentinel_sword"), scene.player.m_150109_().f_35974_.get(1).getItem());

        scene.player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Scene.item("sentinel_sword")));
        blade = summon(scene);
        // With every slot of f_35974_ filled, the only place left is the ground, as an item
        // entity.
        scene.player.m_150109_().f_35974_.replaceAll(slot -> new ItemStack(Scene.item("spirit_banner")));
        scene.player.interactOn(blade, InteractionHand.OFF_HAND);
        assertSame(Scene.item("sentinel_sword"), scene.all(ItemEntity.class).get(0).getItem().getItem());
    }

    @Test
    void aBladeWhoseOwnerIsGoneOrDeadDropsItsSword() {
        Scene gone = new Scene("sentinel_sword");
        SentinelBladeEntity blade = summon(gone);
        // With the owner removed, one tick is enough for the blade to go and leave exactly one
        // dropped item.
        gone.player.m_146870_();
        gone.tick(1);
        assertTrue(blade.m_213877_());
        assertEquals(1, gone.all(ItemEntity.class).size());

        Scene dead = new Scene("sentinel_sword");
        blade = summon(dead);
        // 1000 points of damage kill the owner, and the blade drops the sentinel sword itself.
        dead.player.m_6469_(dead.level.damageSources().m_269425_(), 1000.0F);
        dead.tick(1);
        assertTrue(blade.m_213877_());
        assertSame(Scene.item("sentinel_sword"), dead.all(ItemEntity.class).get(0).getItem().getItem());
    }
}
