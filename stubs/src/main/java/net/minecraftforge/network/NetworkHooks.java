// Stand-in for Forge's NetworkHooks: the spawn packet is a plain value naming the entity (the client mirrors entities itself).
package net.minecraftforge.network;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;

public class NetworkHooks {
    public static Packet<ClientGamePacketListener> getEntitySpawningPacket(Entity e) {
        return new SpawnEntity(e);
    }

    /** The packet that would tell clients to spawn the entity. */
    private record SpawnEntity(Entity entity) implements Packet<ClientGamePacketListener> {
    }
}
