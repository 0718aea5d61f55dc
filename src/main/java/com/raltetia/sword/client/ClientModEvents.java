/*
 * Client-side hooks on the mod bus. registerRenderers binds each mod entity type to the
 * constructor of its renderer. addLayers goes through every player skin model and attaches a
 * FloatingSwordBackLayer to each renderer it finds. Both handlers are static, because the
 * annotation registers the class rather than an instance.
 */
package com.raltetia.sword.client;

import com.raltetia.sword.SwordMod;
import com.raltetia.sword.init.ModEntities;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Because value is Dist.CLIENT, this subscriber is registered only on the physical client, so
 * these client renderer classes are not loaded on a dedicated server.
 */
@Mod.EventBusSubscriber(modid = SwordMod.MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD,
        value = Dist.CLIENT)
public class ClientModEvents {

    /**
     * Each ::new reference is a provider that the game later calls with an
     * EntityRendererProvider.Context. A renderer instance is therefore created per type at that
     * point, not here.
     */
    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Each entity type gets exactly one renderer. A type left out of this list has no renderer
        // bound to it here.
        event.registerEntityRenderer(ModEntities.PHANTOM_BLADE.get(),    PhantomBladeRenderer::new);
        event.registerEntityRenderer(ModEntities.STARFALL_BLADE.get(),   StarfallBladeRenderer::new);
        event.registerEntityRenderer(ModEntities.STARFALL_STORM.get(),   StarfallStormRenderer::new);
        event.registerEntityRenderer(ModEntities.SLASH_WAVE.get(),       SlashWaveRenderer::new);
        event.registerEntityRenderer(ModEntities.WARP_BLADE.get(),       WarpBladeRenderer::new);
        event.registerEntityRenderer(ModEntities.PLANTED_BANNER.get(),   PlantedBannerRenderer::new);
        event.registerEntityRenderer(ModEntities.SPIRIT_WARRIOR.get(),   SpiritWarriorRenderer::new);
        event.registerEntityRenderer(ModEntities.COLOSSAL_BLADE.get(),   ColossalBladeRenderer::new);
        event.registerEntityRenderer(ModEntities.OCTA_LOCK_BLADE.get(),  OctaLockBladeRenderer::new);
        event.registerEntityRenderer(ModEntities.SENTINEL_BLADE.get(),   SentinelBladeRenderer::new);
        event.registerEntityRenderer(ModEntities.FLASH_SLASH_ZONE.get(), FlashSlashRenderer::new);
        event.registerEntityRenderer(ModEntities.RIFT_DOMAIN.get(),      RiftDomainRenderer::new);
        event.registerEntityRenderer(ModEntities.RIFT_HURLED_BLADE.get(), RiftHurledBladeRenderer::new);

        // ── Titan Stasis Sword ──
        event.registerEntityRenderer(ModEntities.TITAN_STASIS_BLADE.get(), TitanStasisBladeRenderer::new);

        event.registerEntityRenderer(ModEntities.FLYING_SWORD.get(), FlyingSwordRenderer::new);
    }

    /**
     * Listens for the AddLayers event, which is fired after the renderers registered above exist.
     */
    @SubscribeEvent
    public static void addLayers(EntityRenderersEvent.AddLayers event) {
        // Iterate all skins registered for both slim and wide player models
        for (String skin : event.getSkins()) {
            // getSkin can yield null for a skin name, and the check skips such names rather than
            // failing.
            PlayerRenderer playerRenderer = event.getSkin(skin);
            if (playerRenderer != null) {
                // Each skin's renderer receives its own FloatingSwordBackLayer, built from that
                // renderer and from the client's item renderer taken from the Minecraft instance.
                playerRenderer.m_115326_(
                        new FloatingSwordBackLayer(
                                playerRenderer,
                                Minecraft.m_91087_().m_91291_()
                        )
                );
            }
        }
    }
}
