// Stand-in for Minecraft's EntityDataSerializer: the kind of a synched value; here it only copies values.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
    /** A copy for another side's data; immutable values are shared as they are. */
    T copy(T value);
}
