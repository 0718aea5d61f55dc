// Stand-in for Forge's IForgeRegistry: ids to values and back (no tags, no defaults, no freezing).
package net.minecraftforge.registries;

import java.util.Collection;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> {
    /** The id the value is registered under, or null. */
    @Nullable
    ResourceLocation getKey(V value);

    /** The value registered under the id, or null. */
    @Nullable
    V getValue(ResourceLocation key);

    /** All values, in registration order. */
    Collection<V> getValues();

    /** Internal: adds an entry (the loader's RegisterEvent and vanilla constants use it). */
    void register(ResourceLocation key, V value);
}
