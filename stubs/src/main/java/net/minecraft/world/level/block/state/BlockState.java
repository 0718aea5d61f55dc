// Stand-in for Minecraft's BlockState: a block's single state; every non-air block is a full solid cube.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class BlockState {
    private final Block block;

    /** Made once per block by Block; use Block.m_49966_(). */
    public BlockState(Block block) {
        this.block = block;
    }

    public Block getBlock() {
        return block;
    }

    /** Solid: not air and not liquid. Every solid block here is a full cube. */
    private boolean solidCube() {
        return !m_60795_() && !m_278721_();
    }

    public boolean m_60713_(Block other) {
        return block == other;
    }

    public boolean m_60795_() {
        return block == Blocks.AIR;
    }

    /** No liquid blocks exist in the stand-in. */
    public boolean m_278721_() {
        return false;
    }

    /** Full solid cube test. */
    public boolean m_60804_(BlockGetter level, BlockPos pos) {
        return solidCube();
    }

    public boolean m_280296_() {
        return solidCube();
    }

    public boolean m_280555_() {
        return solidCube();
    }

    @Override
    public String toString() {
        return "Block{" + block.getName() + "}";
    }
}
