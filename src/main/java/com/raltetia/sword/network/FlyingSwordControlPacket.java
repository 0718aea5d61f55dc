/*
 * Message that carries six movement flags and two view angles from a client to the server. The
 * FriendlyByteBuf constructor reads the fields in exactly the order encode writes them: six
 * booleans, then yaw, then pitch. If either side changes, the other must change with it. handle
 * queues work that passes the values to the FlyingSwordEntity the sender is riding. If the sender
 * rides anything else, or nothing, the values are dropped. The packet is marked handled in every
 * case.
 */
package com.raltetia.sword.network;

import com.raltetia.sword.entity.FlyingSwordEntity;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Carries the rider's key states and view angles to the server's flying sword.
 */
public class FlyingSwordControlPacket {
    private final boolean forward;
    private final boolean backward;
    private final boolean left;
    private final boolean right;
    private final boolean up;
    private final boolean down;
    private final float yaw;
    private final float pitch;

    public FlyingSwordControlPacket(boolean forward, boolean backward, boolean left, boolean right,
                                    boolean up, boolean down, float yaw, float pitch) {
        this.forward = forward;
        this.backward = backward;
        this.left = left;
        this.right = right;
        this.up = up;
        this.down = down;
        this.yaw = yaw;
        this.pitch = pitch;
    }

    /**
     * Read order mirrors encode field for field; a mismatch would shift every later value.
     */
    public FlyingSwordControlPacket(FriendlyByteBuf buf) {
        this.forward = buf.readBoolean();
        this.backward = buf.readBoolean();
        this.left = buf.readBoolean();
        this.right = buf.readBoolean();
        this.up = buf.readBoolean();
        this.down = buf.readBoolean();
        this.yaw = buf.readFloat();
        this.pitch = buf.readFloat();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeBoolean(forward);
        buf.writeBoolean(backward);
        buf.writeBoolean(left);
        buf.writeBoolean(right);
        buf.writeBoolean(up);
        buf.writeBoolean(down);
        buf.writeFloat(yaw);
        buf.writeFloat(pitch);
    }

    public void handle(Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context ctx = contextSupplier.get();
        // The lambda runs later from the context's work queue, so the vehicle check uses the
        // player's state at that time rather than at arrival.
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            // The pattern check is false for a null vehicle, so a sender who is not riding needs
            // no separate null test.
            if (player.m_20202_() instanceof FlyingSwordEntity sword) {
                sword.handlePlayerControl(forward, backward, left, right, up, down, yaw, pitch);
            }
        });
        ctx.setPacketHandled(true);
    }
}
