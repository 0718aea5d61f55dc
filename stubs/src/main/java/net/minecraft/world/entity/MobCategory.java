// Stand-in for Minecraft's MobCategory: the spawn group of an entity type (no spawn caps here).
package net.minecraft.world.entity;

/**
 * Only three of the game's categories.
 */
public enum MobCategory {
    MONSTER,
    CREATURE,
    MISC
}
