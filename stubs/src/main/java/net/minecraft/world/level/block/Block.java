// Stand-in for Minecraft's Block: a named block type with one state (no properties, shapes or behaviour).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final String name;
    private final BlockState defaultState;

    /** name is the registry id, e.g. "minecraft:stone". */
    public Block(String name) {
        this.name = name;
        this.defaultState = new BlockState(this);
    }

    public String getName() {
        return name;
    }

    public final BlockState m_49966_() {
        return defaultState;
    }

    /**
     * Gives the bare registry id, unlike the game's Block, which prints it as Block{id}.
     */
    @Override
    public String toString() {
        return name;
    }
}
