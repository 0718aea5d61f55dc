/*
 * Loads the mod with ModLoader.load(true) and checks, in one test, what it registers. It checks
 * the order of items in SWORD_TAB, and that each of the 15 entity types in the mod's namespace has
 * its own renderer class. It also checks for a FloatingSwordBackLayer on both the default and slim
 * skins, for one channel with three message classes, for the spirit_warrior default attributes,
 * and for which items give tooltip text.
 */
package com.raltetia.sword;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

/** The mod loads through the stand-in's loader as the example loads it. */
class LoadingJobTest {

    @Test
    void modRegistersItsItemsEntitiesRenderersLayersPacketsAttributesAndTooltips() {
        ModLoader loader = ModLoader.load(true);

        // The tab's item paths are compared as a list, so both order and count matter; adding an
        // item to the tab means extending the expected list.
        List<String> tab = loader.creativeTabContents().get(SwordMod.SWORD_TAB.get()).stream()
                .map(stack -> ForgeRegistries.ITEMS.getKey(stack.m_41720_()).getPath()).toList();
        assertEquals(List.of("spectral_sword", "starfall_sword", "slash_sword", "warp_sword", "spirit_banner",
                "colossal_sword", "octa_lock_sword", "sentinel_sword", "flash_sword", "rift_domain_sword",
                "titan_stasis_sword", "flying_sword"), tab);

        EntityRendererProvider.Context context = new EntityRendererProvider.Context(
                Minecraft.m_91087_().m_91291_(), new ItemInHandRenderer(Minecraft.m_91087_().m_91291_()));
        List<String> renderers = new ArrayList<>();
        for (EntityType<?> type : ForgeRegistries.ENTITY_TYPES.getValues()) {
            if (type.toString().startsWith(SwordMod.MOD_ID + ":")) {
                EntityRendererProvider<?> provider = EntityRenderers.getProvider(type);
                // Every mod entity type needs a renderer provider; a missing one fails with the
                // type named in the message.
                assertNotNull(provider, "no renderer for " + type);
                renderers.add(provider.create(context).getClass().getSimpleName());
            }
        }
        assertEquals(15, renderers.size());
        // Set.copyOf drops duplicates, so a size of 15 in both means no two types share a renderer
        // class.
        assertEquals(15, Set.copyOf(renderers).size(), "each type has its own renderer: " + renderers);

        assertEquals(Set.of("default", "slim"), Minecraft.m_91087_().skins.keySet());
        Minecraft.m_91087_().skins.values().forEach(skin -> assertTrue(skin.getLayers().stream()
                .anyMatch(layer -> layer.getClass().getSimpleName().equals("FloatingSwordBackLayer"))));

        assertEquals(1, loader.channels().size());
        // The message classes must appear in exactly this registration order.
        assertEquals(List.of("SyncSwordsPacket", "FlyingSwordControlPacket", "SentinelRecallPacket"), loader.channels().get(0)
                .registeredMessages().stream().map(Class::getSimpleName).toList());

        EntityType<?> warrior = ForgeRegistries.ENTITY_TYPES.getValue(
                new ResourceLocation(SwordMod.MOD_ID, "spirit_warrior"));
        AttributeSupplier attributes = DefaultAttributes.getSupplier(warrior);
        // The attribute values are compared exactly, with no delta: 30, 0.35, 7 and 32.
        assertEquals(30.0, attributes.getValue(Attributes.f_22276_));
        assertEquals(0.35, attributes.getValue(Attributes.f_22279_));
        assertEquals(7.0, attributes.getValue(Attributes.f_22281_));
        assertEquals(32.0, attributes.getValue(Attributes.f_22277_));

        for (String name : tab) {
            Item item = Scene.item(name);
            List<Component> lines = new ArrayList<>();
            item.m_7373_(new ItemStack(item), loader.level(), lines, TooltipFlag.NORMAL);
            String text = lines.stream().map(Component::getString).collect(Collectors.joining("\n"));
            // Only the spectral and warp swords define no tooltip of their own.
            assertEquals(!name.equals("spectral_sword") && !name.equals("warp_sword"), !text.isEmpty(), name);
            if (name.equals("slash_sword")) {
                assertEquals("Skill: Slash Sword\nRight-click to release a piercing slash wave!\nCooldown: 5s", text);
            } else if (name.equals("spirit_banner")) {
                // Only the first line is checked: a fresh banner stack reports 0 stored souls.
                assertTrue(text.startsWith("Stored Souls: 0\n"), text);
            }
        }
    }
}
