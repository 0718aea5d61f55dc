// Stand-in for Forge's DeferredRegister: entries declared early, created when RegisterEvent fires for the registry.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class DeferredRegister<T> {
    private final IForgeRegistry<T> registry;
    private final String modid;
    /** Entry ids to their objects and suppliers, in declaration order. */
    private final Map<ResourceLocation, Entry<? extends T>> entries = new LinkedHashMap<>();
    private boolean attached;
    private boolean created;

    private DeferredRegister(IForgeRegistry<T> registry, String modid) {
        this.registry = registry;
        this.modid = modid;
    }

    public static <B> DeferredRegister<B> create(IForgeRegistry<B> reg, String modid) {
        return new DeferredRegister<>(reg, modid);
    }

    public static <B> DeferredRegister<B> create(ResourceKey<? extends Registry<B>> key, String modid) {
        IForgeRegistry<B> registry = ForgeRegistries.byKey(key);
        // Throws for any key other than the item, entity-type and creative-tab registries that
        // ForgeRegistries holds here, whereas Forge's create keeps the key and matches it when
        // RegisterEvent fires, so other registries work there.
        if (registry == null) {
            throw new IllegalArgumentException("No registry for " + key);
        }
        return new DeferredRegister<>(registry, modid);
    }

    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> sup) {
        if (created) {
            throw new IllegalStateException("Cannot register new entries to DeferredRegister after RegisterEvent has been fired.");
        }
        ResourceLocation id = new ResourceLocation(modid, name);
        if (entries.containsKey(id)) {
            throw new IllegalArgumentException("Duplicate registration " + name);
        }
        RegistryObject<I> object = new RegistryObject<>(id);
        entries.put(id, new Entry<I>(object, sup));
        return object;
    }

    /** Attaches to the mod bus: the entries are created when RegisterEvent fires for this registry. */
    public void register(IEventBus modBus) {
        if (attached) {
            throw new IllegalStateException("Cannot register DeferredRegister to more than one event bus.");
        }
        attached = true;
        modBus.register(new EventDispatcher(this));
    }

    private void addEntries(RegisterEvent event) {
        if (event.getForgeRegistry() != registry) {
            return;
        }
        created = true;
        for (Entry<? extends T> entry : entries.values()) {
            registry.register(entry.object().getId(), entry.create());
        }
    }

    private record Entry<I>(RegistryObject<I> object, Supplier<? extends I> supplier) {
        /** Runs the supplier and makes the object answer its value. */
        I create() {
            I value = supplier.get();
            object.set(value);
            return value;
        }
    }

    /** The mod-bus listener (an object with a @SubscribeEvent method, as in Forge). */
    public static class EventDispatcher {
        private final DeferredRegister<?> register;

        EventDispatcher(DeferredRegister<?> register) {
            this.register = register;
        }

        @SubscribeEvent
        public void handleEvent(RegisterEvent event) {
            register.addEntries(event);
        }
    }
}
