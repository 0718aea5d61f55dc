// Stand-in for Minecraft's Blocks: the vanilla blocks the mod names, plus air.
package net.minecraft.world.level.block;

public final class Blocks {
    /**
     * Each constant here is a bare named Block with a single state and no registry entry,
     * properties or behaviour, unlike the game's Blocks, whose constants are registered blocks
     * with their own hardness, sound and shape.
     */
    public static final Block AIR = new Block("minecraft:air");

    public static final Block f_50069_ = new Block("minecraft:stone");
    public static final Block f_50440_ = new Block("minecraft:grass_block");
    public static final Block f_50493_ = new Block("minecraft:dirt");
    public static final Block f_50546_ = new Block("minecraft:coarse_dirt");
    public static final Block f_50599_ = new Block("minecraft:podzol");
    public static final Block f_50652_ = new Block("minecraft:cobblestone");
    public static final Block f_50752_ = new Block("minecraft:bedrock");
    public static final Block f_49992_ = new Block("minecraft:sand");
    public static final Block f_49993_ = new Block("minecraft:red_sand");
    public static final Block f_49994_ = new Block("minecraft:gravel");
    public static final Block f_50127_ = new Block("minecraft:snow_block");
    public static final Block f_50129_ = new Block("minecraft:clay");
    public static final Block f_50195_ = new Block("minecraft:mycelium");
    public static final Block f_50492_ = new Block("minecraft:purpur_block");
    public static final Block f_50723_ = new Block("minecraft:crying_obsidian");
    public static final Block f_152490_ = new Block("minecraft:amethyst_block");
    public static final Block f_152544_ = new Block("minecraft:moss_block");
    public static final Block f_152549_ = new Block("minecraft:rooted_dirt");
    public static final Block f_152550_ = new Block("minecraft:deepslate");
    public static final Block f_220864_ = new Block("minecraft:mud");

    private Blocks() {
    }
}
