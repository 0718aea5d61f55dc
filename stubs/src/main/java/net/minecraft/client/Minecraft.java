// Stand-in for Minecraft's Minecraft: the client; mirrors the server overworld each tick, records each frame's draws.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

public class Minecraft {

    // Packed block and sky light 15 each: every entity is drawn fully lit.
    private static final int FULL_BRIGHT = 15728880;

    @Nullable
    private static Minecraft instance;

    @Nullable
    public LocalPlayer f_91074_;
    public final Options f_91066_ = new Options();
    public ClientLevel level = new ClientLevel();
    // One readable line per draw of the last frame.
    public final List<String> draws = new ArrayList<>();
    // Player renderers by skin model name ("default", "slim"), as handed to AddLayers.
    public final Map<String, PlayerRenderer> skins = new LinkedHashMap<>();

    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final EntityRendererProvider.Context context =
            new EntityRendererProvider.Context(itemRenderer, new ItemInHandRenderer(itemRenderer));
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
    // Client copies by the id they share with their server entity.
    private final Map<Integer, Entity> copies = new LinkedHashMap<>();

    private Minecraft() {
        skins.put("default", new PlayerRenderer(context, false));
        skins.put("slim", new PlayerRenderer(context, true));
    }

    // Internal: creates the client (level, item renderer, player skins) once and returns it.
    public static Minecraft start() {
        if (instance == null) {
            instance = new Minecraft();
        }
        return instance;
    }

    // The client, or null before start() (as on a dedicated server).
    @Nullable
    public static Minecraft m_91087_() {
        return instance;
    }

    public ItemRenderer m_91291_() {
        return itemRenderer;
    }

    // Internal: one client tick. The client level first catches up with the server's overworld,
    // then ClientTickEvent START, the client entities' ticks (passengers after their vehicle), END.
    public void tick() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server != null) {
            mirror(server.overworld());
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        for (Entity entity : level.getAllEntities()) {
            if (entity.m_20202_() == null && !entity.m_213877_()) {
                entity.beforeTick();
                entity.tick();
                tickPassengers(entity);
            }
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    private void tickPassengers(Entity vehicle) {
        for (Entity passenger : new ArrayList<>(vehicle.m_20197_())) {
            if (passenger.m_213877_() || passenger.m_20202_() != vehicle) {
                continue;
            }
            passenger.beforeTick();
            passenger.tick();
            vehicle.positionRider(passenger);
            tickPassengers(passenger);
        }
    }

    // Internal: the host's right-click on the air with an empty hand, which the game posts only on the
    // client.
    public void rightClickEmpty(InteractionHand hand) {
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickEmpty(f_91074_, hand));
    }

    // Internal: draws every client entity once. Players go through the "default" skin's
    // PlayerRenderer, others through the renderer their type registered. The pose starts at the
    // entity's interpolated position (the camera sits at the world origin).
    public void renderFrame(float partialTick) {
        draws.clear();
        PoseStack pose = new PoseStack();
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource(draws);
        // Every client entity is drawn, with no distance or frustum check, unlike the game, which
        // skips entities that should not render.
        for (Entity entity : level.getAllEntities()) {
            String label = entity.getType() + " #" + entity.m_19879_();
            EntityRenderer<Entity> renderer = rendererFor(entity);
            if (renderer == null) {
                draws.add(label + ": no renderer");
                continue;
            }
            pose.m_85836_();
            pose.m_85837_(Mth.m_14139_(partialTick, entity.f_19790_, entity.m_20185_()),
                    Mth.m_14139_(partialTick, entity.f_19791_, entity.m_20186_()),
                    Mth.m_14139_(partialTick, entity.f_19792_, entity.m_20189_()));
            float yaw = Mth.m_14179_(partialTick, entity.f_19859_, entity.m_146908_());
            renderer.m_7392_(entity, yaw, partialTick, pose, buffers, FULL_BRIGHT);
            pose.m_85849_();
            buffers.endBatch(label);
        }
        if (!pose.clear()) {
            throw new IllegalStateException("Pose stack not empty");
        }
    }

    @SuppressWarnings("unchecked")
    @Nullable
    private EntityRenderer<Entity> rendererFor(Entity entity) {
        if (entity instanceof AbstractClientPlayer) {
            return (EntityRenderer<Entity>) (EntityRenderer<?>) skins.get("default");
        }
        return (EntityRenderer<Entity>) renderers.computeIfAbsent(entity.getType(), type -> {
            EntityRendererProvider<?> provider = EntityRenderers.getProvider(type);
            return provider == null ? null : provider.create(context);
        });
    }

    // Brings the client level in line with the server level: new entities get a copy with the
    // same id, copies of vanished entities are dropped, then every copy takes its entity's state.
    private void mirror(ServerLevel server) {
        level.gameTime = server.gameTime;
        List<Entity> entities = server.getAllEntities();
        Set<Integer> ids = new HashSet<>();
        for (Entity entity : entities) {
            ids.add(entity.m_19879_());
            if (!copies.containsKey(entity.m_19879_())) {
                // Every player copy is a LocalPlayer and the first becomes f_91074_; the game
                // makes other players RemotePlayer.
                Entity copy = entity instanceof Player ? new LocalPlayer(level) : entity.getType().create(level);
                if (copy == null) {
                    continue;
                }
                copy.setId(entity.m_19879_());
                copy.setUUID(entity.m_20148_());
                if (entity instanceof Player player && copy instanceof Player copiedPlayer) {
                    copiedPlayer.name = player.name;
                }
                copies.put(entity.m_19879_(), copy);
                level.m_7967_(copy);
                if (f_91074_ == null && copy instanceof LocalPlayer player) {
                    f_91074_ = player;
                }
            }
        }
        for (Iterator<Map.Entry<Integer, Entity>> it = copies.entrySet().iterator(); it.hasNext(); ) {
            Entity copy = it.next().getValue();
            if (!ids.contains(copy.m_19879_())) {
                it.remove();
                level.removeEntity(copy);
                if (copy == f_91074_) {
                    f_91074_ = null;
                }
            }
        }
        for (Entity entity : entities) {
            Entity copy = copies.get(entity.m_19879_());
            if (copy != null && !copy.m_213877_()) {
                copyState(entity, copy);
            }
        }
    }

    private void copyState(Entity from, Entity to) {
        to.m_6034_(from.m_20185_(), from.m_20186_(), from.m_20189_());
        to.f_19790_ = from.f_19790_;
        to.f_19791_ = from.f_19791_;
        to.f_19792_ = from.f_19792_;
        to.m_146922_(from.m_146908_());
        to.m_146926_(from.m_146909_());
        to.f_19859_ = from.f_19859_;
        to.f_19860_ = from.f_19860_;
        to.m_20256_(from.m_20184_());
        to.f_19797_ = from.f_19797_;
        // All synced data is copied every tick, where the game sends only changed values.
        to.getEntityData().copyFrom(from.getEntityData());

        Entity vehicle = from.m_20202_() == null ? null : copies.get(from.m_20202_().m_19879_());
        if (to.m_20202_() != vehicle) {
            if (to.m_20202_() != null) {
                to.m_8127_();
            }
            if (vehicle != null) {
                to.m_7998_(vehicle, true);
            }
        }

        if (from instanceof Projectile projectile && to instanceof Projectile copy) {
            Entity owner = projectile.m_19749_();
            copy.m_5602_(owner == null ? null : copies.get(owner.m_19879_()));
        }

        if (from instanceof LivingEntity living && to instanceof LivingEntity copy) {
            for (InteractionHand hand : InteractionHand.values()) {
                // Held items are copied every tick here, while the game's client learns of
                // equipment only through packets.
                copy.m_21008_(hand, living.m_21120_(hand).m_41777_());
            }
            copy.setHealth(living.getHealth());
            copy.f_20883_ = living.f_20883_;
            copy.f_20884_ = living.f_20884_;
        }
    }
}
