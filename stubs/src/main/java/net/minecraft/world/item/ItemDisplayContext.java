// Stand-in for Minecraft's ItemDisplayContext: how an item model is placed when drawn.
package net.minecraft.world.item;

/**
 * The game also has first-person, HEAD and GUI contexts.
 */
public enum ItemDisplayContext {
    NONE,
    THIRD_PERSON_LEFT_HAND,
    THIRD_PERSON_RIGHT_HAND,
    GROUND,
    FIXED
}
