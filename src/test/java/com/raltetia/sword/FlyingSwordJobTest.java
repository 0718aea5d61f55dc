/*
 * Tests riding the flying sword: summoning it and steering with held keys, sneaking off, boosting
 * into other mobs, a riderless sword dropping as an item, and right-click dismounting that stores
 * the sword in the inventory or drops it. Keys are pressed through the KeyMapping objects of the
 * shared client. releaseKeys resets all six after every test so that a key held in one test is not
 * still down in the next.
 */
package com.raltetia.sword;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.raltetia.sword.entity.FlyingSwordEntity;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.simple.SimpleChannel;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class FlyingSwordJobTest {

    /**
     * The assertions below tie f_92085_ to inputForward, f_92088_ to inputRight, f_92089_ to
     * boosting and f_92090_ to getting off.
     */
    private static KeyMapping[] keys() {
        var o = Minecraft.m_91087_().f_91066_;
        return new KeyMapping[] {o.f_92085_, o.f_92086_, o.f_92087_, o.f_92088_, o.f_92089_, o.f_92090_};
    }

    @AfterEach
    void releaseKeys() {
        for (KeyMapping key : keys()) {
            key.setDown(false);
        }
    }

    /** Summons and mounts the player on one sword; answers it. */
    private static FlyingSwordEntity ride(Scene scene) {
        // Use must both spawn exactly one sword and put the player on it; the assertSame fails
        // otherwise.
        scene.use();
        FlyingSwordEntity sword = scene.all(FlyingSwordEntity.class).get(0);
        assertSame(sword, scene.player.m_20202_());
        return sword;
    }

    @Test
    void summonSteerWithKeysAndSneakOff() {
        Scene scene = new Scene("flying_sword");
        scene.player.m_146922_(-90.0F);
        FlyingSwordEntity sword = ride(scene);
        // The sword takes the player's yaw of -90.
        assertEquals(-90.0F, sword.m_146908_());
        // Summoning moves the stack out of the main hand and into the entity's stored sword.
        assertTrue(scene.player.m_21205_().m_41619_());
        assertEquals(Scene.item("flying_sword"), sword.getStoredSword().m_41720_());

        List<String> sent = SimpleChannel.all().get(0).sent;
        // before marks where this test's packets start. Ten ticks with keys held must send exactly
        // ten control packets, one per tick.
        int before = sent.size();
        Minecraft.m_91087_().f_91066_.f_92085_.setDown(true);
        Minecraft.m_91087_().f_91066_.f_92088_.setDown(true);
        scene.tick(10);
        assertEquals(10, sent.subList(before, sent.size()).stream().filter("FlyingSwordControlPacket -> server"::equals).count());
        assertTrue(sword.inputForward && sword.inputRight && !sword.inputLeft && !sword.inputBack);
        assertEquals(-90.0F, sword.inputYaw);
        // The pitch is 10, the value the scene player starts with, since this test never changes
        // it.
        assertEquals(10.0F, sword.inputPitch);
        // The client's copy of the entity also shows inputRight, so the inputs reach both sides.
        assertTrue(((FlyingSwordEntity) Minecraft.m_91087_().level.m_6815_(sword.m_19879_())).inputRight, "client copy");
        // With yaw -90, forward moves toward +X and right toward +Z, so after ten ticks x > 3 and
        // z > 1.
        assertTrue(sword.m_20185_() > 3.0 && sword.m_20189_() > 1.0, "yaw -90: forward +X, right +Z: " + sword.m_20182_());
        assertTrue(scene.frame().stream().anyMatch(line -> line.startsWith("item swordmod:flying_sword")));

        releaseKeys();
        // Holding f_92090_ for one tick dismounts the player. The sword entity is removed, its
        // item returns to the main hand, and the player gains effect f_19591_.
        Minecraft.m_91087_().f_91066_.f_92090_.setDown(true);
        scene.tick(1);
        assertNull(scene.player.m_20202_());
        assertTrue(sword.m_213877_());
        assertEquals(Scene.item("flying_sword"), scene.player.m_21205_().m_41720_());
        assertTrue(scene.player.hasEffect(MobEffects.f_19591_));
    }

    @Test
    void boostRamsOthersAlongTheFlightForOneBoostPerCooldown() {
        Scene scene = new Scene("flying_sword");
        // Three zombies share the spot 1.5 ahead: target, ally (which lists the player's UUID in
        // allies), and dead (health 0). Only target may be rammed.
        Zombie target = scene.zombie(0.0, 1.5);
        Zombie ally = scene.zombie(0.0, 1.5);
        ally.allies.add(scene.player.m_20148_());
        Zombie dead = scene.zombie(0.0, 1.5);
        dead.setHealth(0.0F);
        FlyingSwordEntity sword = ride(scene);
        Minecraft.m_91087_().f_91066_.f_92089_.setDown(true);

        // The boost starts on tick 1 without damage; the ram lands on tick 2, taking target from
        // 20 to 8 and pushing it 1.5 along +Z.
        scene.tick(1);
        assertTrue(sword.isBoosting());
        assertEquals(20.0F, target.getHealth(), "no ram before the boost");
        scene.tick(1);
        assertEquals(8.0F, target.getHealth());
        assertSame(scene.player, target.m_21188_());
        assertEquals(0.0, target.m_20184_().x, 1e-9);
        assertEquals(1.5, target.m_20184_().z, 1e-9, "knockback along the flight (+Z)");
        assertEquals(20.0F, ally.getHealth());
        assertEquals(0.0, dead.m_20184_().z, "the dead are not rammed");
        assertEquals(scene.player.getMaxHealth(), scene.player.getHealth());

        // The boost is still on after 2 + 38 = 40 ticks and off on the 41st. After 24 more ticks
        // (65 in all) only one blast sound exists, and the second comes on tick 66, 65 ticks after
        // the first.
        scene.tick(38);
        assertTrue(sword.isBoosting());
        scene.tick(1);
        assertFalse(sword.isBoosting(), "a boost lasts 40 ticks");
        scene.tick(24);
        assertEquals(1, count(scene.level.sounds, "entity.firework_rocket.blast"), "jump held: cooldown 65");
        scene.tick(1);
        assertEquals(2, count(scene.level.sounds, "entity.firework_rocket.blast"));
        assertEquals(2, count(scene.level.sounds, "item.trident.riptide_3"));
    }

    private static long count(List<String> lines, String prefix) {
        // Adding a space to the prefix keeps longer sound names that share the prefix from being
        // counted.
        return lines.stream().filter(line -> line.startsWith(prefix + " ")).count();
    }

    @Test
    void swordWithoutRiderDropsOnTheNinthTick() {
        // No item is given. The sword is spawned directly with no rider, survives 8 ticks, and on
        // the 9th is removed, leaving an ItemEntity with the flying_sword.
        Scene scene = new Scene(null);
        FlyingSwordEntity sword = new FlyingSwordEntity(scene.level, 2.0, 0.0, 2.0, 0.0F,
                new ItemStack(Scene.item("flying_sword")));
        scene.level.m_7967_(sword);
        scene.tick(8);
        assertFalse(sword.m_213877_());
        scene.tick(1);
        assertTrue(sword.m_213877_());
        assertEquals(Scene.item("flying_sword"), scene.all(ItemEntity.class).get(0).getItem().m_41720_());
    }

    @Test
    void rightClickWhileRidingDismountsStoringTheSwordInTheInventoryElseDropping() {
        Scene scene = new Scene("flying_sword");
        var items = scene.player.m_150109_().f_35974_;
        // With 3 in the stack, riding takes one, and dismounting leaves 2 in hand and puts the
        // ridden sword in slot 1.
        scene.player.m_21205_().m_41764_(3);
        ride(scene);
        scene.use();
        assertNull(scene.player.m_20202_());
        assertEquals(0, scene.all(FlyingSwordEntity.class).size());
        assertEquals(2, scene.player.m_21205_().getCount());
        assertEquals(Scene.item("flying_sword"), items.get(1).m_41720_());

        // Slots from index 2 onward are filled with slash swords. The second dismount then drops
        // the sword as an ItemEntity instead of storing it.
        for (int i = 2; i < items.size(); i++) {
            items.set(i, new ItemStack(Scene.item("slash_sword")));
        }
        ride(scene);
        scene.use();
        assertNull(scene.player.m_20202_());
        assertEquals(Scene.item("flying_sword"), scene.all(ItemEntity.class).get(0).getItem().m_41720_());
    }
}
