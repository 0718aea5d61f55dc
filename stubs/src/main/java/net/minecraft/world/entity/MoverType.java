// Stand-in for Minecraft's MoverType: what caused a move (all moves are handled alike here).
package net.minecraft.world.entity;

/**
 * The game also has PLAYER, PISTON, SHULKER_BOX and SHULKER.
 */
public enum MoverType {
    SELF
}
