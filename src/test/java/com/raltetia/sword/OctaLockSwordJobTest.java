/*
 * Checks the octa-lock sword's use against a scene with a player, a pig and zombies. The first
 * test follows one use from start to finish. Eight blades, indexed 0 to 7, ring the nearest
 * zombie, and the player gets an effect and a 160-tick cooldown. The blades hover for 20 ticks,
 * then land eight 7-point hits on that zombie and leave the other zombie and the pig untouched.
 * The second test shows that with no valid target the use fails with a chime and no cooldown, and
 * that a mob which has just attacked the player then becomes a target.
 */
package com.raltetia.sword;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raltetia.sword.entity.OctaLockBladeEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

import org.junit.jupiter.api.Test;

class OctaLockSwordJobTest {

    @Test
    void eightBladesRingTheNearestMonsterThenRushIt() {
        Scene scene = new Scene("octa_lock_sword");
        Pig pig = scene.pig(2.0, 1.0); // nearer, but no monster
        Zombie near = scene.zombie(0.0, 6.0);
        Zombie far = scene.zombie(0.0, 12.0);
        // Each hit is recorded and then absorbed, so the zombie lives to take all eight (the
        // stand-in has no invulnerability window to do that).
        List<Float> hits = new ArrayList<>();
        // The listener acts only on this test's near zombie hurt by this player, so any other hurt
        // event on the shared bus keeps its amount.
        MinecraftForge.EVENT_BUS.addListener((LivingHurtEvent event) -> {
            if (event.getEntity() == near && event.getSource().getEntity() == scene.player) {
                hits.add(event.getAmount());
                event.setAmount(0.0F);
            }
        });
        scene.use();

        List<OctaLockBladeEntity> blades = scene.all(OctaLockBladeEntity.class);
        assertEquals(List.of(0, 1, 2, 3, 4, 5, 6, 7), blades.stream().map(OctaLockBladeEntity::getBladeIndex).toList());
        // The distance to the centre of the zombie's box is 3.2 for every blade, so the eight
        // blades form a ring of radius 3.2 around it.
        Vec3 center = near.m_20191_().m_82399_();
        for (OctaLockBladeEntity blade : blades) {
            assertEquals(scene.player, blade.m_19749_());
            assertEquals(near.m_19879_(), blade.getTargetId());
            assertEquals(3.2, blade.m_20182_().m_82554_(center), 1e-6);
        }
        assertEquals(40, scene.player.getEffect(MobEffects.f_19606_).getDuration());
        assertEquals(160, scene.player.m_36335_().getRemaining(Scene.item("octa_lock_sword")));

        // One tick after the use, the client frame draws all eight blades as sword items in the
        // GROUND context.
        scene.tick(1);
        assertEquals(8, scene.frame().stream().filter(d -> d.startsWith("item swordmod:octa_lock_sword GROUND")).count());
        // Twenty ticks after the use still no hit has been recorded, so the strike must come on
        // the next tick.
        scene.tick(19);
        assertTrue(hits.isEmpty(), "still hovering");

        scene.tick(1);
        // Eight entries of 7.0 show that every blade hit exactly once, each on the same tick.
        assertEquals(Collections.nCopies(8, 7.0F), hits);
        assertEquals(scene.player, near.getLastHurtByMob());
        assertTrue(near.hasEffect(MobEffects.f_19597_) && near.hasEffect(MobEffects.f_19604_), "the final blade's effects");
        assertTrue(scene.all(OctaLockBladeEntity.class).isEmpty());
        assertEquals(20.0F, far.getHealth());
        assertEquals(10.0F, pig.getHealth());
    }

    @Test
    void withoutAValidTargetTheUseFailsUntilAMobHasAttackedThePlayer() {
        Scene scene = new Scene("octa_lock_sword");
        Pig pig = scene.pig(2.0, 1.0);
        scene.zombie(0.0, 22.0); // out of reach

        // The pig is nearer but is not a monster, and the zombie at 22 is beyond reach, so there
        // is nothing valid to lock on.
        assertEquals(InteractionResult.FAIL, scene.player.useItem(InteractionHand.MAIN_HAND).getResult());
        assertTrue(scene.all(OctaLockBladeEntity.class).isEmpty());
        assertFalse(scene.player.m_36335_().isOnCooldown(Scene.item("octa_lock_sword")));
        assertTrue(scene.level.sounds.get(scene.level.sounds.size() - 1).startsWith("block.amethyst_block.chime"));

        pig.m_7327_(scene.player); // the player's last attacker is a valid target
        // Once the pig is the player's attacker, the same use returns CONSUME and all eight blades
        // take the pig's id.
        assertEquals(InteractionResult.CONSUME, scene.player.useItem(InteractionHand.MAIN_HAND).getResult());
        assertEquals(8, scene.all(OctaLockBladeEntity.class).stream().filter(b -> b.getTargetId() == pig.m_19879_()).count());
    }
}
