// Stand-in for Minecraft's ServerLevel: the one server level; ticks time, cooldowns and entities
// (passengers after their vehicle), and records particles sent to clients.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class ServerLevel extends Level {
    /** The game sends particles only to players whose feet block centre is this close. */
    private static final double PARTICLE_RANGE = 32.0;

    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    public MinecraftServer m_7654_() {
        return server;
    }

    /** A ServerPlayer also joins the server's player list. */
    @Override
    public boolean addFreshEntity(Entity entity) {
        boolean added = super.addFreshEntity(entity);
        if (added && entity instanceof ServerPlayer player) {
            server.m_6846_().add(player);
        }
        return added;
    }

    @Nullable
    public Entity m_8791_(UUID id) {
        return entityByUuid(id);
    }

    public List<ServerPlayer> players() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity entity : getAllEntities()) {
            if (entity instanceof ServerPlayer player) {
                players.add(player);
            }
        }
        return players;
    }

    /** Recorded as one line with its count; answers how many players are near enough to see them. */
    public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count,
                                                         double dx, double dy, double dz, double speed) {
        Vec3 at = new Vec3(x, y, z);
        // The spread dx, dy, dz and the speed are ignored here, while the game sends them to each
        // client in the particle packet.
        particles.add(type + " x" + count + " at " + at);
        int seenBy = 0;
        for (ServerPlayer player : players()) {
            BlockPos feet = player.m_20183_();
            Vec3 feetCenter = new Vec3(feet.m_123341_() + 0.5, feet.m_123342_() + 0.5, feet.m_123343_() + 0.5);
            if (feetCenter.distanceToSqr(at) < PARTICLE_RANGE * PARTICLE_RANGE) {
                seenBy++;
            }
        }
        return seenBy;
    }

    public <T extends ParticleOptions> int m_8767_(T type, double x, double y, double z, int count,
                                                  double dx, double dy, double dz, double speed) {
        return sendParticles(type, x, y, z, count, dx, dy, dz, speed);
    }

    /**
     * One game tick: time, item cooldowns, then every entity not riding anything, each followed
     * by its passengers. Entities removed meanwhile are skipped.
     */
    public void tick() {
        gameTime++;
        for (Entity entity : getAllEntities()) {
            if (entity instanceof Player player) {
                player.m_36335_().tick();
            }
        }
        for (Entity entity : getAllEntities()) {
            if (entity.m_213877_() || entity.m_20202_() != null) {
                continue;
            }
            tickEntity(entity);
            tickPassengers(entity);
        }
    }

    /** Saves old position and rotation, then ticks; players get PlayerTickEvent START and END around it. */
    private void tickEntity(Entity entity) {
        entity.beforeTick();
        Player player = entity instanceof Player p ? p : null;
        if (player != null) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
        }
        entity.tick();
        if (player != null) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
        }
    }

    private void tickPassengers(Entity vehicle) {
        for (Entity passenger : List.copyOf(vehicle.m_20197_())) {
            if (passenger.m_213877_() || passenger.m_20202_() != vehicle) {
                continue;
            }
            tickEntity(passenger);
            if (!passenger.m_213877_() && passenger.m_20202_() == vehicle) {
                vehicle.positionRider(passenger);
            }
            tickPassengers(passenger);
        }
    }
}
