/*
 * Tests colossal_sword with the view pitched down 30 degrees. It checks that one
 * ColossalBladeEntity appears 22 above the aimed floor point with the player as owner, that the
 * cooldown is 240 ticks, and that after five ticks the client copy hovers with 9 merged swords and
 * draws both sword items. Nothing explodes through tick 30. On tick 31, a power-6 explosion at the
 * aimed point removes and launches the nearby zombie, gives it effect f_19597_, and leaves the far
 * zombie and the owner at full health.
 */
package com.raltetia.sword;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raltetia.sword.entity.ColossalBladeEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class ColossalSwordJobTest {

    @Test
    void bladeHoversOverTheAimedPointThenSlamsAboutThirtyOneTicksLater() {
        Scene scene = new Scene("colossal_sword");
        scene.player.m_146926_(30.0F); // looks at the floor 1.62 / tan 30° = 2.81 ahead: the owner is in the blast box
        Zombie near = scene.zombie(2.0, 6.0);
        Zombie far = scene.zombie(0.0, 14.0);
        scene.use();

        ColossalBladeEntity blade = scene.all(ColossalBladeEntity.class).get(0);
        Vec3 at = blade.m_20182_();
        // Aim point traced: with eye height 1.62 and pitch 30, the look meets y 0 at z = 1.62 /
        // 0.577 ≈ 2.81 on x 0. The blade sits 22 above that point.
        assertEquals(0.0, at.f_82479_, 1e-6);
        assertEquals(22.0, at.f_82480_, 1e-6);
        assertEquals(1.62 / Math.tan(Math.toRadians(30.0)), at.f_82481_, 0.01);
        assertEquals(scene.player, blade.getOwner());
        assertEquals(240, scene.player.m_36335_().getRemaining(Scene.item("colossal_sword")));

        scene.tick(5);
        ColossalBladeEntity copy = (ColossalBladeEntity) Minecraft.m_91087_().level.getAllEntities().stream()
                .filter(e -> e instanceof ColossalBladeEntity).findFirst().orElseThrow();
        assertEquals(ColossalBladeEntity.STATE_HOVER, copy.getState());
        // The client copy holds the block's centre: (0, 0, 2.81) falls in block (0, 0, 2), giving
        // x + 0.5 and z + 0.5 with y kept at 0.
        assertEquals(new Vec3(0.5, 0.0, 2.5), copy.getTargetPos()); // synched as its block
        assertEquals(9, copy.getMergedSwords());
        String draws = String.join("\n", scene.frame());
        assertTrue(draws.contains("item swordmod:spectral_sword GROUND"), draws);
        assertTrue(draws.contains("item swordmod:colossal_sword GROUND"), draws);

        // 5 + 25 = 30 ticks have run with no explosion, and the near zombie is still at 20.
        scene.tick(25);
        assertTrue(scene.level.explosions.isEmpty());
        assertEquals(20.0F, near.getHealth());

        scene.tick(1); // tick 31: the slam lands
        assertEquals(1, scene.level.explosions.size());
        assertTrue(scene.level.explosions.get(0).startsWith("power 6.0 at (0.00, 0.00, 2.81)"), scene.level.explosions.toString());
        assertTrue(near.m_213877_(), "57.5 kills a zombie");
        Vec3 push = near.m_20184_();
        // The push is positive on x, z and y: away from the blast at (0, 0, 2.81) towards the
        // zombie at (2, 6), and upward.
        assertTrue(push.f_82479_ > 0.5 && push.f_82481_ > 0.5 && push.f_82480_ > 1.0, push.toString());
        assertTrue(near.hasEffect(MobEffects.f_19597_));
        assertEquals(20.0F, far.getHealth());
        assertFalse(far.hasEffect(MobEffects.f_19597_));
        // The owner stands inside the blast box described above yet keeps full health.
        assertEquals(20.0F, scene.player.getHealth());
        assertTrue(scene.all(ColossalBladeEntity.class).isEmpty());
    }
}
