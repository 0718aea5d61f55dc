/*
 * Carries an entity id and a count as two ints, and on receipt stores that count for the entity in
 * ClientSwordData on the client's main thread.
 */
package com.raltetia.sword.network;

import com.raltetia.sword.client.ClientSwordData;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class SyncSwordsPacket {
    private final int entityId;
    private final int count;

    public SyncSwordsPacket(int entityId, int count) {
        this.entityId = entityId;
        this.count = count;
    }

    /**
     * Reads the fields in the same order encode writes them, entityId then count; the two methods
     * must stay in step.
     */
    public SyncSwordsPacket(FriendlyByteBuf buf) {
        this.entityId = buf.readInt();
        this.count = buf.readInt();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(entityId);
        buf.writeInt(count);
    }

    public void handle(Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context ctx = contextSupplier.get();
        // Deferred to the main thread, since handling starts on the network thread; outside the
        // client the inner call does nothing.
        ctx.enqueueWork(() -> {
            // Client-side only
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
                ClientSwordData.setCount(entityId, count);
            });
        });
        // Marked handled at once, before the queued work has run.
        ctx.setPacketHandled(true);
    }
}
