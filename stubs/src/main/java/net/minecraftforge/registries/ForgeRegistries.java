// Stand-in for Forge's ForgeRegistries: the item, entity-type and creative-tab registries.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;

public class ForgeRegistries {
    // Declared first: the registries below add themselves to it.
    private static final Map<ResourceLocation, ForgeRegistry<?>> BY_NAME = new LinkedHashMap<>();

    public static final IForgeRegistry<Item> ITEMS = create("item");
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = create("entity_type");

    static {
        // Reached through Registries.f_279569_ (a vanilla registry in the game).
        ForgeRegistries.<CreativeModeTab>create("creative_mode_tab");
    }

    private static <V> ForgeRegistry<V> create(String name) {
        ResourceLocation id = new ResourceLocation("minecraft", name);
        ForgeRegistry<V> registry = new ForgeRegistry<>(id);
        BY_NAME.put(id, registry);
        return registry;
    }

    /** Internal: the registry a registry key names (e.g. Registries.f_279569_), or null. */
    @SuppressWarnings("unchecked")
    public static <V> IForgeRegistry<V> byKey(ResourceKey<? extends Registry<V>> key) {
        return (IForgeRegistry<V>) BY_NAME.get(key.location());
    }

    /** Internal: all registries in the order RegisterEvent fires for them (items, entity types, creative tabs). */
    public static List<IForgeRegistry<?>> all() {
        return new ArrayList<>(BY_NAME.values());
    }
}
