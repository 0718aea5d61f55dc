/*
 * Spawns one entity of every mod type into a scene and lets three ticks run. It then saves each
 * mod entity, builds a new entity from the tag with EntityType.create, saves that copy again, and
 * requires the two tags to print the same. One tag per type is kept, and the number of types must
 * be 15. Specific fields of the planted banner, the flying sword and the sentinel blade are then
 * read back to show that their stacks, counters, owner and state survive.
 */
package com.raltetia.sword;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.HashMap;
import java.util.Map;

import com.raltetia.sword.entity.ColossalBladeEntity;
import com.raltetia.sword.entity.FlashSlashZoneEntity;
import com.raltetia.sword.entity.FlyingSwordEntity;
import com.raltetia.sword.entity.OctaLockBladeEntity;
import com.raltetia.sword.entity.PhantomBladeEntity;
import com.raltetia.sword.entity.PlantedBannerEntity;
import com.raltetia.sword.entity.RiftDomainEntity;
import com.raltetia.sword.entity.RiftHurledBladeEntity;
import com.raltetia.sword.entity.SentinelBladeEntity;
import com.raltetia.sword.entity.SlashWaveEntity;
import com.raltetia.sword.entity.SpiritWarriorEntity;
import com.raltetia.sword.entity.StarfallBladeEntity;
import com.raltetia.sword.entity.StarfallStormEntity;
import com.raltetia.sword.entity.TitanStasisBladeEntity;
import com.raltetia.sword.entity.WarpBladeEntity;
import com.raltetia.sword.init.ModEntities;
import com.raltetia.sword.item.SpiritBannerItem;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** Every mod entity saves and loads into a fresh copy through the stand-in's save and load. */
class SaveLoadJobTest {

    @Test
    void everyModEntityComesBackWithWhatItsSaveHookWrote() {
        Scene scene = new Scene(null);
        ServerLevel level = scene.level;
        ServerPlayer player = scene.player;
        Zombie zombie = scene.zombie(30.0, 30.0);
        ItemStack banner = new ItemStack(Scene.item("spirit_banner"));
        SpiritBannerItem.setSouls(banner, 3);
        ItemStack flyingSword = new ItemStack(Scene.item("flying_sword"));
        // Distinct damage values on the two swords let the saved stacks be told apart from fresh
        // ones later.
        flyingSword.setDamageValue(7);
        ItemStack sentinelSword = new ItemStack(Scene.item("sentinel_sword"));
        sentinelSword.setDamageValue(5);

        StarfallStormEntity storm = new StarfallStormEntity(ModEntities.STARFALL_STORM.get(), level);
        storm.setOwner(player);
        SentinelBladeEntity sentinel = new SentinelBladeEntity(level, player, sentinelSword);
        FlyingSwordEntity flying = new FlyingSwordEntity(level, -8.0, 3.0, -8.0, 90.0F, flyingSword);
        // Called before spawning so the three ticks below run under this input; the saved
        // BoostCooldown is later expected to be 65.
        flying.handlePlayerControl(false, false, false, false, true, false, 90.0F, 0.0F);
        PlantedBannerEntity planted = new PlantedBannerEntity(level, 8.0, 0.0, -8.0, banner, player.m_20148_());
        RiftHurledBladeEntity hurled = RiftHurledBladeEntity.createFallingBlade(level, player, zombie, sentinelSword);
        // The hurled blade is moved far from the zombie at (30, 30), where it was created.
        hurled.m_6034_(-20.0, 40.0, 20.0);
        for (Entity entity : new Entity[] {storm, sentinel, flying, planted, hurled,
                new PhantomBladeEntity(level, player),
                new StarfallBladeEntity(level, 20.0, 30.0, -20.0, player),
                new SlashWaveEntity(level, player),
                new WarpBladeEntity(level, player),
                new SpiritWarriorEntity(level, -20.0, 0.0, -20.0, player.m_20148_(), planted.m_20148_()),
                new ColossalBladeEntity(level, new Vec3(0.0, 60.0, -20.0), new Vec3(0.0, 0.0, -20.0), player, 5),
                new OctaLockBladeEntity(level, player, zombie, 3, true),
                new FlashSlashZoneEntity(level, new Vec3(-20.0, 0.0, 0.0), new Vec3(-10.0, 0.0, 4.0), player),
                new RiftDomainEntity(level, new Vec3(0.0, 0.0, 40.0), player),
                new TitanStasisBladeEntity(level, new Vec3(20.0, 0.0, 0.0), 1.25F, player)}) {
            level.m_7967_(entity);
        }
        // Three ticks advance the counters that are checked below: the planted Age reaches 3 and
        // the sentinel's AttackCooldown reaches 17.
        scene.tick(3);
        // The state is set after ticking, so the saved BladeState is RETURNING and not whatever
        // the ticks left.
        sentinel.setBladeState(SentinelBladeEntity.STATE_RETURNING);

        Map<EntityType<?>, CompoundTag> saved = new HashMap<>();
        for (Entity entity : level.getAllEntities()) {
            // Only ids in the mod's namespace are round-tripped, so the player and the zombie are
            // skipped.
            if (!entity.getType().toString().startsWith(SwordMod.MOD_ID + ":")) {
                continue;
            }
            CompoundTag tag = new CompoundTag();
            entity.save(tag);
            // orElseThrow fails the test if the tag's type id cannot be turned back into an
            // entity.
            Entity copy = EntityType.create(tag, level).orElseThrow();
            assertSame(entity.getClass(), copy.getClass());
            CompoundTag again = new CompoundTag();
            copy.save(again);
            // Comparing the first and second saves catches any field that is written but not read
            // back; the type name serves as the failure message.
            assertEquals(tag.toString(), again.toString(), entity.getType().toString());
            // Some types may have more than one instance in the level, so only the first tag seen
            // for each type is kept.
            saved.putIfAbsent(entity.getType(), again);
        }
        // The array holds 15 entities of 15 different types, so every one of them must still exist
        // after the three ticks and round-trip.
        assertEquals(15, saved.size(), "types round-tripped: " + saved.keySet());

        CompoundTag plantedTag = saved.get(ModEntities.PLANTED_BANNER.get());
        assertEquals(player.m_20148_(), plantedTag.getUUID("Owner"));
        assertEquals(3, plantedTag.getInt("Age"));
        // The soul count survives inside the nested item tag, not just on the entity.
        assertEquals(3, SpiritBannerItem.getSouls(ItemStack.of(plantedTag.getCompound("BannerItem"))));
        CompoundTag flyingTag = saved.get(ModEntities.FLYING_SWORD.get());
        assertEquals(7, ItemStack.of(flyingTag.getCompound("StoredSword")).getDamageValue());
        assertEquals(65, flyingTag.getInt("BoostCooldown"));
        CompoundTag sentinelTag = saved.get(ModEntities.SENTINEL_BLADE.get());
        assertEquals(player.m_20148_(), sentinelTag.getUUID("Owner"));
        assertEquals(5, ItemStack.of(sentinelTag.getCompound("SwordItem")).getDamageValue());
        assertEquals(SentinelBladeEntity.STATE_RETURNING, sentinelTag.getInt("BladeState"));
        assertEquals(17, sentinelTag.getInt("AttackCooldown"));
    }
}
