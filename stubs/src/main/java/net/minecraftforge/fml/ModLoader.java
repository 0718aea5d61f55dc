// Stand-in for Forge's ModLoader: finds the mod on the classpath, constructs it, fires the start-up events, drives ticks.
package net.minecraftforge.fml;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Loads the one mod found on the classpath, the way Forge does at start:
 * <ol>
 * <li>sets FMLEnvironment.dist (CLIENT when a client runs);</li>
 * <li>finds the classpath roots (directories and jars) holding META-INF/mods.toml and in them the class
 * annotated @Mod;</li>
 * <li>constructs it with FMLJavaModLoadingContext's mod bus, then registers the static @SubscribeEvent methods
 * of the classes annotated @Mod.EventBusSubscriber in its package (and below) on the mod bus or the game bus,
 * skipping those for the other side or another mod;</li>
 * <li>posts RegisterEvent per registry (items, entity types, creative tabs), EntityAttributeCreationEvent and
 * BuildCreativeModeTabContentsEvent per creative tab;</li>
 * <li>starts the server (one overworld) and, on the client, the client with its renderers
 * (EntityRenderersEvent.RegisterRenderers, then AddLayers for the "default" and "slim" player renderers).</li>
 * </ol>
 * Static state (buses, registries, the mod's own statics) lives for the JVM, so there is one load per JVM:
 * loading again on the same side answers the same loader.
 */
public class ModLoader {
    private static ModLoader loaded;

    private final boolean client;
    private final String modId;
    private final Object mod;
    private final IEventBus modBus;
    private MinecraftServer server;
    private final Map<CreativeModeTab, List<ItemStack>> creativeTabContents = new LinkedHashMap<>();

    private ModLoader(boolean client, Class<?> modClass, ClassLoader classLoader, List<Path> roots) {
        this.client = client;
        this.modId = modClass.getAnnotation(Mod.class).value();
        this.modBus = new EventBus();

        FMLJavaModLoadingContext.setCurrent(new FMLJavaModLoadingContext(modBus));
        this.mod = construct(modClass);
        registerSubscribers(modClass, classLoader, roots);

        for (IForgeRegistry<?> registry : ForgeRegistries.all()) {
            modBus.post(new RegisterEvent(registry));
        }
        // FMLCommonSetupEvent and FMLClientSetupEvent, which Forge posts on the mod bus, are never
        // posted here.
        modBus.post(new EntityAttributeCreationEvent());
        IForgeRegistry<CreativeModeTab> tabs = ForgeRegistries.byKey(Registries.f_279569_);
        for (CreativeModeTab tab : tabs.getValues()) {
            BuildCreativeModeTabContentsEvent event = new BuildCreativeModeTabContentsEvent(tab, tab.getDisplayItems());
            modBus.post(event);
            creativeTabContents.put(tab, event.getEntries());
        }

        this.server = new MinecraftServer();
        ServerLifecycleHooks.setCurrentServer(server);

        // The server starts before the client here; in the game the client starts first, and the
        // integrated server starts only when a world opens.
        if (client) {
            Minecraft minecraft = Minecraft.start();
            modBus.post(new EntityRenderersEvent.RegisterRenderers());
            modBus.post(new EntityRenderersEvent.AddLayers(minecraft.skins));
        }
    }

    /**
     * Loads the mod on a client (true: a client runs next to the server, as in single-player) or on a
     * dedicated server (false). A second call on the same side answers the loader of the first.
     */
    public static synchronized ModLoader load(boolean client) {
        if (loaded != null) {
            if (loaded.client != client) {
                throw new IllegalStateException("The mod is already loaded " + (loaded.client ? "with" : "without")
                        + " a client in this JVM; loading is once per JVM");
            }
            return loaded;
        }
        FMLEnvironment.dist = client ? Dist.CLIENT : Dist.DEDICATED_SERVER;
        bootstrapVanilla();
        ClassLoader classLoader = classLoader();
        List<Path> roots = modRoots(classLoader);
        // These classes are loaded without being initialized; Forge reads the annotations from the
        // bytecode instead of loading the classes.
        List<String> modClasses = classesIn(roots, "");
        List<Class<?>> found = new ArrayList<>();
        for (String name : modClasses) {
            Class<?> cls = loadClass(name, classLoader);
            if (cls.isAnnotationPresent(Mod.class)) {
                found.add(cls);
            }
        }
        if (found.size() != 1) {
            throw new IllegalStateException("Expected one class annotated @Mod in the classpath roots holding "
                    + "META-INF/mods.toml " + roots + ", found " + found);
        }
        loaded = new ModLoader(client, found.get(0), classLoader, roots);
        return loaded;
    }

    public String modId() {
        return modId;
    }

    /** The instance of the mod's @Mod class. */
    public ServerLevel level() {
        return server.overworld();
    }

    /** A fresh server and world in place of the current one; the client mirrors it from its next tick. */
    public ServerLevel newWorld() {
        server = new MinecraftServer();
        ServerLifecycleHooks.setCurrentServer(server);
        if (client) {
            // Joining another world: the copy of its player becomes the local player.
            Minecraft.m_91087_().f_91074_ = null;
        }
        return server.overworld();
    }

    /** One game tick: the server's, then the client's when a client runs. */
    public void tick() {
        server.tickServer();
        if (client) {
            Minecraft.m_91087_().tick();
        }
    }

    /** Renders one client frame (recorded into Minecraft's draws). */
    public void frame(float partialTick) {
        if (!client) {
            throw new IllegalStateException("No client runs: load with ModLoader.load(true) to render frames");
        }
        Minecraft.m_91087_().renderFrame(partialTick);
    }

    /** Each creative tab with the contents its BuildCreativeModeTabContentsEvent collected, in order. */
    public Map<CreativeModeTab, List<ItemStack>> creativeTabContents() {
        return Collections.unmodifiableMap(creativeTabContents);
    }

    /** The network channels made so far. */
    public List<SimpleChannel> channels() {
        return SimpleChannel.all();
    }

    // ---- start-up steps ----

    /** Vanilla's constants register themselves in the Forge registries when their classes initialize. */
    private static void bootstrapVanilla() {
        for (Class<?> cls : List.of(Items.class, EntityType.class)) {
            try {
                Class.forName(cls.getName(), true, cls.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static Object construct(Class<?> modClass) {
        try {
            return modClass.getDeclaredConstructor().newInstance();
        } catch (InvocationTargetException e) {
            throw rethrow(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot construct the mod class " + modClass.getName(), e);
        }
    }

    /** Registers the @Mod.EventBusSubscriber classes in the mod class's package and below. */
    private void registerSubscribers(Class<?> modClass, ClassLoader classLoader, List<Path> roots) {
        String packagePrefix = modClass.getPackageName().isEmpty() ? "" : modClass.getPackageName() + ".";
        for (String name : classesIn(roots, packagePrefix)) {
            Class<?> cls = loadClass(name, classLoader);
            Mod.EventBusSubscriber subscriber = cls.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber == null) {
                continue;
            }
            if (!subscriber.modid().isEmpty() && !subscriber.modid().equals(modId)) {
                continue;
            }
            if (!List.of(subscriber.value()).contains(FMLEnvironment.dist)) {
                continue;
            }
            IEventBus bus = subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS;
            bus.register(cls);
        }
    }

    // ---- classpath scanning ----

    private static ClassLoader classLoader() {
        ClassLoader context = Thread.currentThread().getContextClassLoader();
        return context != null ? context : ModLoader.class.getClassLoader();
    }

    /**
     * The classpath roots (directories and jars) holding META-INF/mods.toml. Asked of the class loader,
     * which sees java.class.path and also the class path of launchers that don't set it (exec:java).
     */
    private static List<Path> modRoots(ClassLoader classLoader) {
        Set<Path> roots = new LinkedHashSet<>();
        try {
            Enumeration<URL> tomls = classLoader.getResources("META-INF/mods.toml");
            while (tomls.hasMoreElements()) {
                URL url = tomls.nextElement();
                if (url.getProtocol().equals("jar")) {
                    JarURLConnection connection = (JarURLConnection) url.openConnection();
                    roots.add(Path.of(connection.getJarFileURL().toURI()));
                } else {
                    roots.add(Path.of(url.toURI()).getParent().getParent());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        if (roots.isEmpty()) {
            throw new IllegalStateException("No META-INF/mods.toml on the classpath: the mod's classes or jar must be on it");
        }
        return new ArrayList<>(roots);
    }

    /** Names of the classes under the roots (directories or jars) in the package prefix, sorted. */
    private static List<String> classesIn(List<Path> roots, String packagePrefix) {
        Set<String> found = new TreeSet<>();
        try {
            for (Path root : roots) {
                if (Files.isDirectory(root)) {
                    try (Stream<Path> files = Files.walk(root)) {
                        files.map(file -> root.relativize(file).toString().replace(File.separatorChar, '/'))
                                .map(entry -> className(entry, packagePrefix))
                                .filter(name -> name != null)
                                .forEach(found::add);
                    }
                } else {
                    try (JarFile jar = new JarFile(root.toFile())) {
                        for (JarEntry entry : Collections.list(jar.entries())) {
                            String name = className(entry.getName(), packagePrefix);
                            if (name != null) {
                                found.add(name);
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new ArrayList<>(found);
    }

    /** "a/b/C$D.class" -> "a.b.C$D" when in the package prefix, else null. */
    private static String className(String entry, String packagePrefix) {
        if (!entry.endsWith(".class") || entry.equals("module-info.class")) {
            return null;
        }
        String name = entry.substring(0, entry.length() - ".class".length()).replace('/', '.');
        return name.startsWith(packagePrefix) ? name : null;
    }

    private static Class<?> loadClass(String name, ClassLoader classLoader) {
        try {
            return Class.forName(name, false, classLoader);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("Cannot load " + name, e);
        }
    }

    private static RuntimeException rethrow(Throwable cause) {
        if (cause instanceof RuntimeException runtime) {
            return runtime;
        }
        if (cause instanceof Error error) {
            throw error;
        }
        return new IllegalStateException(cause);
    }
}
