/*
 * Tests flash_sword's dash. The first test uses the item looking level along +z and checks the
 * dash end at z 13.5, a 14-tick effect, a 120-tick cooldown, sounds at both ends, and a
 * FlashSlashZoneEntity spanning the path at half eye height. The zone hits the zombies and pig
 * along the path on its fourth tick, draws with the slash beam texture, and is removed on tick 40
 * with an amethyst break sound. The second test builds a wall at z 5 and checks that the dash and
 * the zone stop short of it.
 */
package com.raltetia.sword;

import com.raltetia.sword.entity.FlashSlashZoneEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class FlashSwordJobTest {

    @Test
    void dashLeavesAZoneThatPulsesAlongThePathAndShattersAt40() {
        Scene scene = new Scene("flash_sword");
        scene.player.m_146926_(0.0F);
        Zombie near = scene.zombie(0, 4);
        Zombie far = scene.zombie(0, 12);
        Pig aside = scene.pig(4, 8);
        Zombie outside = scene.zombie(6, 8);
        scene.use();

        assertEquals(new Vec3(0, 0, 13.5), scene.player.m_20182_());
        assertEquals(14, scene.player.getEffect(MobEffects.f_19606_).getDuration());
        assertEquals(120, scene.player.m_36335_().getRemaining(Scene.item("flash_sword")));
        assertTrue(scene.level.sounds.stream().anyMatch(s -> s.endsWith("at (0.00, 0.00, 0.00)")));
        assertTrue(scene.level.sounds.stream().anyMatch(s -> s.endsWith("at (0.00, 0.00, 13.50)")));
        FlashSlashZoneEntity zone = scene.all(FlashSlashZoneEntity.class).get(0);
        // The zone's endpoints use half of m_20192_, stored as a float, which is why the expected
        // y is cast.
        double mid = scene.player.m_20192_() * 0.5;
        assertEquals(new Vec3(0, (float) mid, 0), zone.getStartPos());
        assertEquals(new Vec3(0, (float) mid, 13.5), zone.getEndPos());

        // Three ticks leave everyone untouched. The fourth hits near, far and aside for 5.5 each
        // (20 → 14.5), while outside at x 6 stays at 20.
        scene.tick(3);
        assertEquals(20.0F, near.getHealth());
        scene.tick(1);
        for (var hit : java.util.List.of(near, far, aside)) {
            assertEquals(hit.getMaxHealth() - 5.5F, hit.getHealth(), 1e-4);
            assertTrue(hit.hasEffect(MobEffects.f_19597_));
        }
        assertEquals(20.0F, outside.getHealth());
        assertEquals(20.0F, scene.player.getHealth());
        assertTrue(scene.frame().stream().anyMatch(line -> line.startsWith("swordmod:flash_slash_zone")
                && line.contains("swordmod:textures/entity/slash_beam.png") && !line.contains(" 0 vertices")));

        // 4 + 35 = 39 ticks keep the zone; the 40th removes it.
        scene.tick(35);
        assertFalse(zone.m_213877_());
        scene.tick(1);
        assertTrue(zone.m_213877_());
        assertTrue(scene.level.sounds.stream().anyMatch(s -> s.startsWith("block.amethyst_block.break")));
        assertTrue(outside.isAlive());
        // By tick 40 near has died, while outside, never inside the zone, is still alive.
        assertFalse(near.isAlive());
    }

    @Test
    void aWallStopsTheDashShortAndTheFeetAreLiftedOntoTheFloor() {
        Scene scene = new Scene("flash_sword");
        // The wall spans x -2..2 and y 0..3 at z 5, across the dash path.
        for (int x = -2; x <= 2; x++) {
            for (int y = 0; y <= 3; y++) {
                scene.level.m_7731_(new BlockPos(x, y, 5), Blocks.f_50069_.m_49966_(), 3);
            }
        }
        scene.use();
        // At pitch 10 the look meets the wall's face z = 5; 0.85 back along it the feet are in
        // the floor block, so they go onto its top.
        Vec3 look = scene.player.m_20154_();
        // At pitch 10, look.z is cos 10° ≈ 0.985, so stopZ ≈ 5 - 0.837 ≈ 4.16.
        double stopZ = 5.0 - 0.85 * look.z;
        assertEquals(0.0, scene.player.m_20186_(), 1e-9);
        assertEquals(stopZ, scene.player.m_20189_(), 1e-6);
        // The zone ends where the player stopped, not at the full dash length.
        assertEquals(stopZ, scene.all(FlashSlashZoneEntity.class).get(0).getEndPos().z, 1e-5);
    }
}
