/*
 * Declares a deferred entity-type register in the swordmod namespace and one registry entry per
 * ability entity. Each entry is a supplier that builds its type from a constructor reference, a
 * mob category, a hitbox size, a client tracking range and an update interval of 1. Types are
 * built only when the register fires at registration time. The RegistryObject fields resolve only
 * after the register is attached to the mod event bus and registration has run.
 */
package com.raltetia.sword.init;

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

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModEntities {

    /**
     * The namespace string must match the modid used by the event subscribers, or the types land
     * under a different mod id.
     */
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "swordmod");

    /**
     * Sized 0.5 by 0.5 blocks (width, then height), with a tracking range value of 64. An update
     * interval of 1 sends position updates every tick, which fast blades like the homing ones
     * fired from the player need to look smooth. The name given to build matches the registry
     * path.
     */
    public static final RegistryObject<EntityType<PhantomBladeEntity>> PHANTOM_BLADE =
            ENTITY_TYPES.register("phantom_blade", () ->
                    EntityType.Builder.<PhantomBladeEntity>of(PhantomBladeEntity::new, MobCategory.MISC)
                            .sized(0.5f, 0.5f)
                            .clientTrackingRange(64)
                            .updateInterval(1)
                            .build("phantom_blade"));

    public static final RegistryObject<EntityType<StarfallBladeEntity>> STARFALL_BLADE =
            ENTITY_TYPES.register("starfall_blade", () ->
                    EntityType.Builder.<StarfallBladeEntity>of(StarfallBladeEntity::new, MobCategory.MISC)
                            .sized(0.5f, 0.5f)
                            .clientTrackingRange(64)
                            .updateInterval(1)
                            .build("starfall_blade"));
                            
    /**
     * Uses a 1-block cube, twice the blade width, for the storm entity.
     */
    public static final RegistryObject<EntityType<StarfallStormEntity>> STARFALL_STORM =
            ENTITY_TYPES.register("starfall_storm", () ->
                    EntityType.Builder.<StarfallStormEntity>of(StarfallStormEntity::new, MobCategory.MISC)
                            .sized(1.0f, 1.0f)
                            .clientTrackingRange(64)
                            .updateInterval(1)
                            .build("starfall_storm"));

    /**
     * Wider than tall, 1.0 by 0.5, so its hitbox is a flat band rather than a cube.
     */
    public static final RegistryObject<EntityType<SlashWaveEntity>> SLASH_WAVE =
            ENTITY_TYPES.register("slash_wave", () ->
                    EntityType.Builder.<SlashWaveEntity>of(SlashWaveEntity::new, MobCategory.MISC)
                            .sized(1.0f, 0.5f)
                            .clientTrackingRange(64)
                            .updateInterval(1)
                            .build("slash_wave"));

    public static final RegistryObject<EntityType<WarpBladeEntity>> WARP_BLADE =
            ENTITY_TYPES.register("warp_blade", () ->
                    EntityType.Builder.<WarpBladeEntity>of(WarpBladeEntity::new, MobCategory.MISC)
                            .sized(0.5f, 0.5f)
                            .clientTrackingRange(64)
                            .updateInterval(1)
                            .build("warp_blade"));

    /**
     * The planted banner is 0.8 wide and 2.5 tall, taller than a player.
     */
    public static final RegistryObject<EntityType<PlantedBannerEntity>> PLANTED_BANNER =
            ENTITY_TYPES.register("planted_banner", () ->
                    EntityType.Builder.<PlantedBannerEntity>of(PlantedBannerEntity::new, MobCategory.MISC)
                            .sized(0.8f, 2.5f)
                            .clientTrackingRange(64)
                            .updateInterval(1)
                            .build("planted_banner"));
                            
    /**
     * The only entry in the CREATURE category; every other type here is MISC.
     */
    public static final RegistryObject<EntityType<SpiritWarriorEntity>> SPIRIT_WARRIOR =
            ENTITY_TYPES.register("spirit_warrior", () ->
                    EntityType.Builder.<SpiritWarriorEntity>of(SpiritWarriorEntity::new, MobCategory.CREATURE)
                            .sized(0.6f, 1.99f)
                            .clientTrackingRange(64)
                            .updateInterval(1)
                            .build("spirit_warrior"));

    /**
     * A 2-block cube with a doubled tracking range value of 128, the same value the rift domain,
     * titan stasis and flying sword entries use.
     */
    public static final RegistryObject<EntityType<ColossalBladeEntity>> COLOSSAL_BLADE =
            ENTITY_TYPES.register("colossal_blade", () ->
                    EntityType.Builder.<ColossalBladeEntity>of(ColossalBladeEntity::new, MobCategory.MISC)
                            .sized(2.0f, 2.0f)
                            .clientTrackingRange(128)
                            .updateInterval(1)
                            .build("colossal_blade"));

    public static final RegistryObject<EntityType<OctaLockBladeEntity>> OCTA_LOCK_BLADE =
            ENTITY_TYPES.register("octa_lock_blade", () ->
                    EntityType.Builder.<OctaLockBladeEntity>of(OctaLockBladeEntity::new, MobCategory.MISC)
                            .sized(0.5f, 0.5f)
                            .clientTrackingRange(64)
                            .updateInterval(1)
                            .build("octa_lock_blade"));

    public static final RegistryObject<EntityType<SentinelBladeEntity>> SENTINEL_BLADE =
            ENTITY_TYPES.register("sentinel_blade", () ->
                    EntityType.Builder.<SentinelBladeEntity>of(SentinelBladeEntity::new, MobCategory.MISC)
                            .sized(0.8f, 1.2f)
                            .clientTrackingRange(64)
                            .updateInterval(1)
                            .build("sentinel_blade"));

    public static final RegistryObject<EntityType<FlashSlashZoneEntity>> FLASH_SLASH_ZONE =
            ENTITY_TYPES.register("flash_slash_zone", () ->
                    EntityType.Builder.<FlashSlashZoneEntity>of(FlashSlashZoneEntity::new, MobCategory.MISC)
                            .sized(3.0f, 2.0f)
                            .clientTrackingRange(64)
                            .updateInterval(1)
                            .build("flash_slash_zone"));

    /**
     * A 40 by 25 hitbox spans 20 blocks to each side of its position. RiftDomainEntity.RADIUS, not
     * this size, decides who counts as inside.
     */
    public static final RegistryObject<EntityType<RiftDomainEntity>> RIFT_DOMAIN =
            ENTITY_TYPES.register("rift_domain", () ->
                    EntityType.Builder.<RiftDomainEntity>of(RiftDomainEntity::new, MobCategory.MISC)
                            .sized(40.0f, 25.0f)
                            .clientTrackingRange(128)
                            .updateInterval(1)
                            .build("rift_domain"));

    public static final RegistryObject<EntityType<RiftHurledBladeEntity>> RIFT_HURLED_BLADE =
            ENTITY_TYPES.register("rift_hurled_blade", () ->
                    EntityType.Builder.<RiftHurledBladeEntity>of(RiftHurledBladeEntity::new, MobCategory.MISC)
                            .sized(0.5f, 0.5f)
                            .clientTrackingRange(64)
                            .updateInterval(1)
                            .build("rift_hurled_blade"));

    /**
     * Shares the rift domain's 40-block width but is only 15 tall.
     */
    public static final RegistryObject<EntityType<TitanStasisBladeEntity>> TITAN_STASIS_BLADE =
            ENTITY_TYPES.register("titan_stasis_blade", () ->
                    EntityType.Builder.<TitanStasisBladeEntity>of(TitanStasisBladeEntity::new, MobCategory.MISC)
                            .sized(40.0f, 15.0f)
                            .clientTrackingRange(128)
                            .updateInterval(1)
                            .build("titan_stasis_blade"));

    /**
     * A flat 0.8 by 0.4 box. The registry path matches the flying_sword item, which is allowed
     * because items and entity types are separate registries.
     */
    public static final RegistryObject<EntityType<FlyingSwordEntity>> FLYING_SWORD =
            ENTITY_TYPES.register("flying_sword", () ->
                    EntityType.Builder.<FlyingSwordEntity>of(FlyingSwordEntity::new, MobCategory.MISC)
                            .sized(0.8f, 0.4f)
                            .clientTrackingRange(128)
                            .updateInterval(1)
                            .build("flying_sword"));
}
