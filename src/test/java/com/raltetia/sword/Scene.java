/*
 * Builds a new level for each test and a player standing on a floor of blocks. It offers the few
 * actions the tests repeat: spawning a zombie or pig at (x, 0, z), using the main-hand item,
 * advancing whole ticks, listing entities by class, and rendering one client frame. The fields are
 * initialised in declaration order, because the level comes from the loader and the player from
 * the level.
 */
package com.raltetia.sword;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;

import java.util.List;

/**
 * A fresh world for one test, with the mod loaded once per JVM through the stand-in's loader (client
 * included): a stone floor under y = 0 and a player at the origin facing +Z.
 */
public class Scene {
    public final ModLoader loader = ModLoader.load(true);
    public final ServerLevel level = loader.newWorld();
    public final ServerPlayer player = new ServerPlayer(level);

    public Scene(String itemName) {
        // The floor spans x -24 to 24 and z -24 to 40, so spots as far out as z = 34 or 40 still
        // stand on ground.
        for (int x = -24; x <= 24; x++) {
            for (int z = -24; z <= 40; z++) {
                level.m_7731_(new BlockPos(x, -1, z), Blocks.f_50069_.m_49966_(), 3);
            }
        }
        player.m_146926_(10.0F);
        // A null name leaves the hand empty, which SaveLoadJobTest and the spectral helpers rely
        // on.
        if (itemName != null) {
            player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(item(itemName)));
        }
        level.m_7967_(player);
        // One tick after adding the player settles the scene, so each test begins from a ticked
        // state.
        tick(1);
    }

    public static Item item(String name) {
        // Looks the name up in the mod's namespace, so only the mod's own items resolve here.
        return ForgeRegistries.ITEMS.getValue(new ResourceLocation(SwordMod.MOD_ID, name));
    }

    public Zombie zombie(double x, double z) {
        Zombie zombie = new Zombie(EntityType.ZOMBIE, level);
        zombie.m_6034_(x, 0.0, z);
        level.m_7967_(zombie);
        return zombie;
    }

    public Pig pig(double x, double z) {
        Pig pig = new Pig(EntityType.PIG, level);
        pig.m_6034_(x, 0.0, z);
        level.m_7967_(pig);
        return pig;
    }

    public void use() {
        player.useItem(InteractionHand.MAIN_HAND);
    }

    public void tick(int ticks) {
        // Each pass is one loader tick; zero or negative counts do nothing.
        for (int i = 0; i < ticks; i++) {
            loader.tick();
        }
    }

    public <T extends Entity> List<T> all(Class<T> type) {
        // Stream.toList gives an unmodifiable list of the entities present at the moment of the
        // call.
        return level.getAllEntities().stream().filter(type::isInstance).map(type::cast).toList();
    }

    /** The draws of one client frame. */
    public List<String> frame() {
        // Renders with partial tick 1.0, then returns the client's draws list, which the tests
        // search for entries.
        loader.frame(1.0F);
        return Minecraft.m_91087_().draws;
    }
}
