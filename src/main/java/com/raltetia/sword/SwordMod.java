/*
 * Sets up the mod at load time. The constructor attaches the item, entity-type and creative-tab
 * deferred registers to the mod event bus and sets up the packet channel. It then adds two
 * listeners to that bus: one adds the twelve mod items to SWORD_TAB when that tab's contents are
 * built, and one gives the spirit warrior entity type its attributes. Entries held in
 * RegistryObject fields, such as SWORD_TAB, can only be read with get() once their registry event
 * has run on the bus.
 */
package com.raltetia.sword;

import com.raltetia.sword.entity.SpiritWarriorEntity;
import com.raltetia.sword.init.ModEntities;
import com.raltetia.sword.init.ModItems;
import com.raltetia.sword.network.ModNetworking;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/**
 * The string in the annotation must equal MOD_ID, because that constant is the namespace for the
 * registers below and for the client subscriber's modid.
 */
@Mod("swordmod")
public class SwordMod {

    public static final String MOD_ID = "swordmod";

    // ── Creative mode tab ────────────────────────────────────────────────────
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.f_279569_, MOD_ID);

    /**
     * The builder lambda runs only when the creative-tab registry event fires, so ModItems entries
     * are already populated by the time the icon and item suppliers read them with get().
     */
    public static final RegistryObject<CreativeModeTab> SWORD_TAB =
            CREATIVE_MODE_TABS.register("sword_tab", () ->
                    CreativeModeTab.builder()
                            .m_257941_(Component.m_237115_("itemGroup.swordmod"))
                            .m_257737_(() -> new ItemStack(ModItems.SPECTRAL_SWORD.get()))
                            .m_257501_((parameters, output) -> {
                                // Items appear in the tab in the order these calls are made.
                                output.m_246326_(ModItems.SPECTRAL_SWORD.get());
                                output.m_246326_(ModItems.STARFALL_SWORD.get());
                                output.m_246326_(ModItems.SLASH_SWORD.get());
                                output.m_246326_(ModItems.WARP_SWORD.get());
                                output.m_246326_(ModItems.SPIRIT_BANNER.get());
                                output.m_246326_(ModItems.COLOSSAL_SWORD.get());
                                output.m_246326_(ModItems.OCTA_LOCK_SWORD.get());
                                output.m_246326_(ModItems.SENTINEL_SWORD.get());
                                output.m_246326_(ModItems.FLASH_SWORD.get());
                                output.m_246326_(ModItems.RIFT_DOMAIN_SWORD.get());
                                output.m_246326_(ModItems.TITAN_STASIS_SWORD.get());
                                output.m_246326_(ModItems.FLYING_SWORD.get());
                            })
                            .m_257652_()
            );

    /**
     * Forge's loader calls this constructor once, and the mod event bus it reads belongs to this
     * mod's loading context.
     */
    public SwordMod() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();

        // Without these three register calls, the deferred entries would never be created and
        // every later get() on them would fail.
        ModItems.ITEMS.register(bus);
        ModEntities.ENTITY_TYPES.register(bus);
        CREATIVE_MODE_TABS.register(bus);

        // Register packet channel
        ModNetworking.register();

        // Both methods are bound through method references to this instance, and the bus chooses
        // each one by the event type of its single parameter.
        bus.addListener(this::addCreative);
        bus.addListener(this::registerAttributes);

        // This subscribes the instance to the game-wide Forge bus, which is separate from the mod
        // bus used above.
        MinecraftForge.EVENT_BUS.register(this);
    }

    private void addCreative(BuildCreativeModeTabContentsEvent event) {
        // The comparison is by reference against the registered tab object, so this method does
        // nothing for every other tab.
        if (event.getTab() == SWORD_TAB.get()) {
            event.accept(ModItems.SPECTRAL_SWORD);
            event.accept(ModItems.STARFALL_SWORD);
            event.accept(ModItems.SLASH_SWORD);
            event.accept(ModItems.WARP_SWORD);
            event.accept(ModItems.SPIRIT_BANNER);
            event.accept(ModItems.COLOSSAL_SWORD);
            event.accept(ModItems.OCTA_LOCK_SWORD);
            event.accept(ModItems.SENTINEL_SWORD);
            event.accept(ModItems.FLASH_SWORD);
            event.accept(ModItems.RIFT_DOMAIN_SWORD);
            event.accept(ModItems.TITAN_STASIS_SWORD);
            event.accept(ModItems.FLYING_SWORD);
        }
    }

    // ── Entity attribute registration ────────────────────────────────────────

    private void registerAttributes(EntityAttributeCreationEvent event) {
        // This pairs the entity type with the finished attribute set from createAttributes. A
        // living entity type needs this entry before any instance of it can be created.
        event.put(ModEntities.SPIRIT_WARRIOR.get(),
                SpiritWarriorEntity.createAttributes().m_22265_());
    }
}
