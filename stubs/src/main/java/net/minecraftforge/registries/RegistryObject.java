// Stand-in for Forge's RegistryObject: the value a DeferredRegister entry gets once RegisterEvent fires.
package net.minecraftforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation id;
    private T value;

    RegistryObject(ResourceLocation id) {
        this.id = id;
    }

    /** The registered value; like Forge, fails if the registry event has not created it yet. */
    @Override
    public T get() {
        if (value == null) {
            throw new NullPointerException("Registry Object not present: " + id);
        }
        return value;
    }

    /** Internal: the entry's id, "modid:name". */
    public ResourceLocation getId() {
        return id;
    }

    void set(T value) {
        this.value = value;
    }
}
