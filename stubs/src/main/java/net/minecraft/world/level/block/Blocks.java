// Stand-in for Minecraft's Blocks: the vanilla blocks the mod names, plus air.
package net.minecraft.world.level.block;

public final class Blocks {
    public static final Block AIR = new Block("minecraft:air");
    public static final Block STONE = new Block("minecraft:stone");
    public static final Block GRASS_BLOCK = new Block("minecraft:grass_block");
    public static final Block DIRT = new Block("minecraft:dirt");
    public static final Block COARSE_DIRT = new Block("minecraft:coarse_dirt");
    public static final Block PODZOL = new Block("minecraft:podzol");
    public static final Block COBBLESTONE = new Block("minecraft:cobblestone");
    public static final Block BEDROCK = new Block("minecraft:bedrock");
    public static final Block SAND = new Block("minecraft:sand");
    public static final Block RED_SAND = new Block("minecraft:red_sand");
    public static final Block GRAVEL = new Block("minecraft:gravel");
    public static final Block SNOW_BLOCK = new Block("minecraft:snow_block");
    public static final Block CLAY = new Block("minecraft:clay");
    public static final Block MYCELIUM = new Block("minecraft:mycelium");
    public static final Block PURPUR_BLOCK = new Block("minecraft:purpur_block");
    public static final Block CRYING_OBSIDIAN = new Block("minecraft:crying_obsidian");
    public static final Block AMETHYST_BLOCK = new Block("minecraft:amethyst_block");
    public static final Block MOSS_BLOCK = new Block("minecraft:moss_block");
    public static final Block ROOTED_DIRT = new Block("minecraft:rooted_dirt");
    public static final Block DEEPSLATE = new Block("minecraft:deepslate");
    public static final Block MUD = new Block("minecraft:mud");

    public static final Block f_50069_ = STONE;
    public static final Block f_50440_ = GRASS_BLOCK;
    public static final Block f_50493_ = DIRT;
    public static final Block f_50546_ = COARSE_DIRT;
    public static final Block f_50599_ = PODZOL;
    public static final Block f_50652_ = COBBLESTONE;
    public static final Block f_50752_ = BEDROCK;
    public static final Block f_49992_ = SAND;
    public static final Block f_49993_ = RED_SAND;
    public static final Block f_49994_ = GRAVEL;
    public static final Block f_50127_ = SNOW_BLOCK;
    public static final Block f_50129_ = CLAY;
    public static final Block f_50195_ = MYCELIUM;
    public static final Block f_50492_ = PURPUR_BLOCK;
    public static final Block f_50723_ = CRYING_OBSIDIAN;
    public static final Block f_152490_ = AMETHYST_BLOCK;
    public static final Block f_152544_ = MOSS_BLOCK;
    public static final Block f_152549_ = ROOTED_DIRT;
    public static final Block f_152550_ = DEEPSLATE;
    public static final Block f_220864_ = MUD;

    private Blocks() {
    }
}
