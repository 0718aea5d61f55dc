// Stand-in for Forge's PacketDistributor: the two targets the mod uses, reaching the one in-JVM client.
package net.minecraftforge.network;

import java.util.function.BiPredicate;
import java.util.function.IntPredicate;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class PacketDistributor<T> {
    /** One player: reaches the client only if that player is the local player. */
    public static final PacketDistributor<ServerPlayer> PLAYER =
            new PacketDistributor<>("PLAYER", (player, localPlayerId) -> player.getId() == localPlayerId);

    /**
     * The entity's trackers and the entity itself: the one client here mirrors the whole level, so it
     * tracks every entity and is always reached.
     */
    public static final PacketDistributor<Entity> TRACKING_ENTITY_AND_SELF =
            new PacketDistributor<>("TRACKING_ENTITY_AND_SELF", (entity, localPlayerId) -> true);

    private final String name;
    private final BiPredicate<T, Integer> reachesLocalPlayer;

    private PacketDistributor(String name, BiPredicate<T, Integer> reachesLocalPlayer) {
        this.name = name;
        this.reachesLocalPlayer = reachesLocalPlayer;
    }

    public PacketTarget with(Supplier<T> input) {
        T target = input.get();
        return new PacketTarget(name + " " + describe(target),
                localPlayerId -> reachesLocalPlayer.test(target, localPlayerId));
    }

    private static String describe(Object target) {
        if (target instanceof Player player) {
            return player.getName();
        }
        if (target instanceof Entity entity) {
            return entity.getType() + " #" + entity.getId();
        }
        return String.valueOf(target);
    }

    public static class PacketTarget {
        private final String description;
        private final IntPredicate reaches;

        PacketTarget(String description, IntPredicate reaches) {
            this.description = description;
            this.reaches = reaches;
        }

        /** Internal: whether the client whose local player has this (server) entity id receives it. */
        public boolean reaches(int localPlayerId) {
            return reaches.test(localPlayerId);
        }

        /** e.g. "PLAYER Steve". */
        @Override
        public String toString() {
            return description;
        }
    }
}
