/*
 * Runs the mod outside a game. It loads the mod with ModLoader.load(true), prints what the mod
 * registered, and then plays one scene: a player uses the named item in front of three zombies and
 * a pig. printRegistrations only reads registries, renderer providers, skins and channels.
 * playScene builds a floor, places the entities and hooks hurt and death listeners. It then
 * right-clicks once and ticks the level, printing spawns, removals and changes in the client frame
 * after each tick. A one-element tick array is shared by the loop and the listeners, so each
 * printed event carries the current tick number.
 */
package example;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Plays the host's part: loads the mod through the stand-in's loader (server and client), prints
 * what it registered, then plays one scene: usage {@code ITEM [TICKS [PITCH]]}.
 */
public class Example {

    public static void main(String[] args) {
        // With no arguments it prints the usage and returns. ITEM is only a path; playScene looks
        // it up under the mod's own id.
        if (args.length < 1) {
            System.out.println("usage: ITEM [TICKS [PITCH]]   (ITEM: a registry name such as slash_sword)");
            return;
        }
        String itemName = args[0];
        // TICKS defaults to 100 and PITCH to 10. A value that is not a number throws
        // NumberFormatException, and main does not catch it.
        int ticks = args.length > 1 ? Integer.parseInt(args[1]) : 100;
        float pitch = args.length > 2 ? Float.parseFloat(args[2]) : 10.0F;

        // Both later steps read the registries, channels and level that this load fills, so it has
        // to run first.
        ModLoader loader = ModLoader.load(true);
        printRegistrations(loader);
        playScene(loader, itemName, ticks, pitch);
    }

    private static void printRegistrations(ModLoader loader) {
        String modId = loader.modId();
        System.out.println("== Mod " + modId + " loaded");
        // Each creative tab prints its display name and icon item, then the registry key of each
        // stack, in the order the loader lists them.
        for (Map.Entry<CreativeModeTab, List<ItemStack>> tab : loader.creativeTabContents().entrySet()) {
            System.out.println("Creative tab " + tab.getKey().getDisplayName().getString()
                    + " (icon " + tab.getKey().getIconItem() + "):");
            for (ItemStack stack : tab.getValue()) {
                System.out.println("  " + ForgeRegistries.ITEMS.getKey(stack.m_41720_()));
            }
        }

        System.out.println("Entity types:");
        // One renderer Context is built so that each provider can be instantiated just to print
        // its class name; the created renderers are then discarded.
        EntityRendererProvider.Context context = new EntityRendererProvider.Context(
                Minecraft.m_91087_().m_91291_(), new ItemInHandRenderer(Minecraft.m_91087_().m_91291_()));
        for (EntityType<?> type : ForgeRegistries.ENTITY_TYPES.getValues()) {
            // Only types whose string form starts with "modid:" are printed. A type with no
            // provider prints "none" instead of failing.
            if (type.toString().startsWith(modId + ":")) {
                EntityRendererProvider<?> provider = EntityRenderers.getProvider(type);
                String renderer = provider == null ? "none" : provider.create(context).getClass().getSimpleName();
                // The type name is padded to 28 columns, and width and height get two decimals,
                // e.g. "0.60 x 1.95".
                System.out.printf("  %-28s %.2f x %.2f  renderer %s%n", type, type.getWidth(), type.getHeight(), renderer);
            }
        }

        // For each entry in the client's skins map, it prints the simple class names of that
        // renderer's layers.
        for (Map.Entry<String, PlayerRenderer> skin : Minecraft.m_91087_().skins.entrySet()) {
            List<String> layers = new ArrayList<>();
            skin.getValue().getLayers().forEach(layer -> layers.add(layer.getClass().getSimpleName()));
            System.out.println("Layers on skin " + skin.getKey() + ": " + layers);
        }

        // Message classes are listed per channel in the order registeredMessages returns them.
        for (SimpleChannel channel : loader.channels()) {
            List<String> packets = new ArrayList<>();
            channel.registeredMessages().forEach(cls -> packets.add(cls.getSimpleName()));
            System.out.println("Channel " + channel + " packets: " + packets);
        }

        // This expects the mod to register an entity type named spirit_warrior that has a default
        // attribute supplier. The four Attributes constants are read from that supplier.
        EntityType<?> warrior = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(modId, "spirit_warrior"));
        AttributeSupplier attributes = DefaultAttributes.getSupplier(warrior);
        System.out.printf("Attributes of %s: health %.1f, speed %.2f, attack %.1f, follow range %.1f%n", warrior,
                attributes.getValue(Attributes.f_22276_), attributes.getValue(Attributes.f_22279_),
                attributes.getValue(Attributes.f_22281_), attributes.getValue(Attributes.f_22277_));

        System.out.println("Tooltips:");
        // Items outside the mod's namespace are skipped. Each remaining item fills a fresh list
        // through m_7373_, using a new one-item stack, the loaded level and TooltipFlag.NORMAL.
        // Each line is then printed as plain text, so an item without tooltip lines prints only
        // its key.
        for (Item item : ForgeRegistries.ITEMS.getValues()) {
            ResourceLocation key = ForgeRegistries.ITEMS.getKey(item);
            if (!key.getNamespace().equals(modId)) continue;
            List<Component> lines = new ArrayList<>();
            item.m_7373_(new ItemStack(item), loader.level(), lines, TooltipFlag.NORMAL);
            System.out.println("  " + key + ":");
            for (Component line : lines) {
                System.out.println("    " + line.getString());
            }
        }
    }

    private static void playScene(ModLoader loader, String itemName, int ticks, float pitch) {
        ServerLevel level = loader.level();
        // The item is resolved as modid:itemName. A null result prints a message and ends the
        // scene before any block or entity is placed.
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(loader.modId(), itemName));
        if (item == null) {
            System.out.println("No item " + loader.modId() + ":" + itemName);
            return;
        }
        System.out.println("== Scene: " + itemName + ", " + ticks + " ticks, pitch " + pitch);

        // The floor covers x -32..32 and z -24..48 at y -1, which is 65 x 73 = 4745 blocks, just
        // below the entities placed at y 0. The same bounds are counted again at the end, so the
        // floor summary shows any blocks the scene replaced.
        for (int x = -32; x <= 32; x++) {
            for (int z = -24; z <= 48; z++) {
                level.m_7731_(new BlockPos(x, -1, z), Blocks.f_50069_.m_49966_(), 3);
            }
        }
        // The player starts at the origin with 0 passed to m_146922_ and the PITCH argument passed
        // to m_146926_. It holds one stack of the item in the main hand before it is added to the
        // level.
        ServerPlayer player = new ServerPlayer(level);
        player.m_6034_(0.0, 0.0, 0.0);
        player.m_146922_(0.0F);
        player.m_146926_(pitch);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(item));
        level.m_7967_(player);
        // Three zombies stand on the line x = 0 at z 6, 9 and 12, and the pig stands to the side
        // at x 5.
        for (int distance : new int[] {6, 9, 12}) {
            Zombie zombie = new Zombie(EntityType.ZOMBIE, level);
            zombie.m_6034_(0.0, 0.0, distance);
            level.m_7967_(zombie);
        }
        Pig pig = new Pig(EntityType.PIG, level);
        pig.m_6034_(5.0, 0.0, 0.0);
        level.m_7967_(pig);

        // An array is used because the listener lambdas can only capture effectively final locals.
        // Through it they read the value the loop is currently at.
        int[] tick = {0};
        MinecraftForge.EVENT_BUS.addListener((LivingHurtEvent event) -> {
            LivingEntity victim = event.getEntity();
            // Events raised on a client-side level are ignored, so only server events print.
            // "Health left" is current health minus the event's amount, clamped at zero; for
            // example, 20 - 5.5 prints 14.5.
            if (victim.m_9236_().isClientSide) return;
            System.out.printf("tick %d: %s hurt by %.1f (%s), health left %.1f%n", tick[0], victim,
                    event.getAmount(), event.getSource(), Math.max(0.0F, victim.getHealth() - event.getAmount()));
        });
        MinecraftForge.EVENT_BUS.addListener((LivingDeathEvent event) -> {
            if (event.getEntity().m_9236_().isClientSide) return;
            System.out.printf("tick %d: %s died (%s)%s%n", tick[0], event.getEntity(), event.getSource(),
                    event.getEntity().getActiveEffects().isEmpty() ? "" : " with effects " + event.getEntity().getActiveEffects());
        });

        // One tick runs before the snapshot. Every entity present after that tick goes into known,
        // so the loop reports only entities that appear later.
        loader.tick();
        Map<Integer, Entity> known = new HashMap<>();
        level.getAllEntities().forEach(entity -> known.put(entity.m_19879_(), entity));
        // The result of the single right-click is printed before any further tick, along with
        // where it left the player.
        System.out.println("Right-click: " + player.useItem(InteractionHand.MAIN_HAND).getResult());
        System.out.println("Player after the right-click at " + player.m_20182_());
        String[] lastFrame = {""};
        // Each pass first reports what the previous tick changed, labelled tick - 1, and then
        // advances. With TICKS = 100, reports are labelled 0 to 99 inside the loop, and the two
        // calls after it label the last tick's changes 100.
        for (tick[0] = 1; tick[0] <= ticks; tick[0]++) {
            reportSpawnsAndRemovals(level, known, tick[0] - 1);
            reportFrameChange(loader, lastFrame, tick[0] - 1);
            loader.tick();
        }
        reportSpawnsAndRemovals(level, known, ticks);
        reportFrameChange(loader, lastFrame, ticks);

        System.out.println("Sounds:");
        printCounts(level.sounds);
        System.out.println("Particles (server):");
        printCounts(level.particles);
        // Client particles are only counted, while server sounds and particles are grouped by name
        // through printCounts.
        System.out.println("Particles (client): " + Minecraft.m_91087_().level.particles.size());
        System.out.println("Explosions: " + level.explosions);
        System.out.println("Client messages: " + level.messages);
        for (SimpleChannel channel : loader.channels()) {
            System.out.println("Packets sent on " + channel + ":");
            printCounts(channel.sent);
        }
        // The remaining cooldown is read from the player for the exact item that was used.
        System.out.println("Cooldown left on " + itemName + ": " + player.m_36335_().getRemaining(item) + " ticks");
        System.out.println("Player at " + player.m_20182_() + ", holding " + player.m_21205_()
                + (player.m_20202_() != null ? ", riding " + player.m_20202_() : ""));
        // A TreeMap sorts the block names, and merge counts them, so the output lists each kind of
        // floor block once with its count.
        Map<String, Integer> floor = new TreeMap<>();
        for (int x = -32; x <= 32; x++) {
            for (int z = -24; z <= 48; z++) {
                floor.merge(level.m_8055_(new BlockPos(x, -1, z)).getBlock().toString(), 1, Integer::sum);
            }
        }
        System.out.println("Floor blocks: " + floor);
        System.out.println("Effects:");
        // Only living entities that have at least one active effect are listed.
        for (Entity entity : level.getAllEntities()) {
            if (entity instanceof LivingEntity living && !living.getActiveEffects().isEmpty()) {
                System.out.println("  " + entity + ": " + living.getActiveEffects());
            }
        }
        System.out.println("Draws of the last frame:");
        // The draws list still holds the frame rendered by the last reportFrameChange call.
        Minecraft.m_91087_().draws.forEach(line -> System.out.println("  " + line));
    }

    private static void reportSpawnsAndRemovals(ServerLevel level, Map<Integer, Entity> known, int tick) {
        for (Entity entity : level.getAllEntities()) {
            // putIfAbsent returns null only for an id not seen before, so each entity is reported
            // as spawned once, the first time it is found.
            if (known.putIfAbsent(entity.m_19879_(), entity) == null) {
                System.out.println("tick " + tick + ": spawned " + entity + " at " + entity.m_20182_());
            }
        }
        // Entities whose m_213877_ is true are printed with their removal reason and dropped from
        // known, so each removal is reported once.
        known.values().removeIf(entity -> {
            if (!entity.m_213877_()) return false;
            System.out.println("tick " + tick + ": removed " + entity + " (" + entity.getRemovalReason() + ")");
            return true;
        });
    }

    /** Renders a client frame and prints what it draws, by kind, when that differs from the last frame. */
    private static void reportFrameChange(ModLoader loader, String[] last, int tick) {
        // loader.frame fills the client's draws list, which the lines below read.
        loader.frame(1.0F);
        Map<String, Integer> kinds = new TreeMap<>();
        for (String line : Minecraft.m_91087_().draws) {
            // Each draw line is reduced to its kind by stripping " #digits" tokens and a trailing
            // " at (...)", then keeping the text before the first ": ". For example, "item x #3: y
            // at (1, 2, 3)" counts as "item x".
            kinds.merge(line.replaceAll(" #\\d+", "").replaceAll(" at \\(.*\\)$", "").split(": ")[0], 1, Integer::sum);
        }
        String summary = kinds.toString();
        // last carries the previous summary between calls. Because it starts as "" and even an
        // empty TreeMap prints "{}", the first frame always prints.
        if (!summary.equals(last[0])) {
            last[0] = summary;
            System.out.println("tick " + tick + ": client frame draws " + summary);
        }
    }

    private static void printCounts(List<String> lines) {
        Map<String, Integer> counts = new TreeMap<>();
        for (String line : lines) {
            // Stripping the trailing " at (...)" makes the same name at different positions count
            // as one entry.
            String name = line.replaceAll(" at \\(.*\\)$", "");
            counts.merge(name, 1, Integer::sum);
        }
        // Names are printed in sorted order; a name seen more than once gets a "(n times)" suffix.
        counts.forEach((name, count) -> System.out.println("  " + name + (count > 1 ? "  (" + count + " times)" : "")));
    }
}
