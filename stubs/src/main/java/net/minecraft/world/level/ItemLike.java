// Stand-in for Minecraft's ItemLike: marks things that stand for an item (Item implements it).
package net.minecraft.world.level;

/**
 * The game's ItemLike declares asItem(). Here it has no methods.
 */
public interface ItemLike {
}
