// Stand-in for Forge's IForgeEntity: marker only; Entity declares getPersistentData/shouldRiderSit itself.
package net.minecraftforge.common.extensions;

public interface IForgeEntity {
}
