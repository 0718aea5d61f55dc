// Stand-in for Minecraft's Tag: the common type of NBT values (only compounds exist as objects here).
package net.minecraft.nbt;

public interface Tag {
    int TAG_COMPOUND = 10;

    /** The game's type id (10 for a compound). */
    byte getId();

    Tag copy();
}
