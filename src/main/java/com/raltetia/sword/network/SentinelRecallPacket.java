/*
 * Sends which hand made an empty-handed click to the server. There, handle queues
 * PlayerSwordEventHandler.checkRecallSentinel with the sending player and that hand.
 */
package com.raltetia.sword.network;

import com.raltetia.sword.event.PlayerSwordEventHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.InteractionHand;
import net.minecraftforge.network.NetworkEvent;

/**
 * Carries an empty-hand right-click on the air, which only the client sees, to the server's
 * sentinel recall.
 */
public class SentinelRecallPacket {
    private final InteractionHand hand;

    public SentinelRecallPacket(InteractionHand hand) {
        this.hand = hand;
    }

    public SentinelRecallPacket(FriendlyByteBuf buf) {
        // The hand travels as one boolean: true reads back as MAIN_HAND, and false as OFF_HAND.
        // Since encode writes true only for MAIN_HAND, both hands round-trip.
        this.hand = buf.readBoolean() ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND;
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeBoolean(hand == InteractionHand.MAIN_HAND);
    }

    public void handle(Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context ctx = contextSupplier.get();
        ctx.enqueueWork(() -> PlayerSwordEventHandler.checkRecallSentinel(ctx.getSender(), hand));
        ctx.setPacketHandled(true);
    }
}
