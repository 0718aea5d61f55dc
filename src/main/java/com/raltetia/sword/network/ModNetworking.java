/*
 * Sets up the mod's single Forge network channel and registers each packet type with its id,
 * encoder, decoder and main-thread handler. register() must run before any packet is sent, and
 * client and server must register the same types in the same order, because ids come from call
 * order.
 */
package com.raltetia.sword.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class ModNetworking {
    private static final String PROTOCOL_VERSION = "1";

    /**
     * A peer is accepted only if its version string equals PROTOCOL_VERSION, so changing that
     * value makes peers with the old value incompatible.
     */
    public static final SimpleChannel INSTANCE = NetworkRegistry.newSimpleChannel(
        new ResourceLocation("swordmod", "main"),
        () -> PROTOCOL_VERSION,
        version -> PROTOCOL_VERSION.equals(version),
        version -> PROTOCOL_VERSION.equals(version)
    );

    private static int packetId = 0;

    /**
     * Post-increment hands out ids in call order: SyncSwordsPacket gets 0,
     * FlyingSwordControlPacket 1 and SentinelRecallPacket 2.
     */
    private static int nextId() {
        return packetId++;
    }

    public static void register() {
        INSTANCE.messageBuilder(SyncSwordsPacket.class, nextId())
            .encoder(SyncSwordsPacket::encode)
            .decoder(SyncSwordsPacket::new)
            .consumerMainThread(SyncSwordsPacket::handle)
            .add();

        INSTANCE.messageBuilder(FlyingSwordControlPacket.class, nextId())
            .encoder(FlyingSwordControlPacket::encode)
            .decoder(FlyingSwordControlPacket::new)
            .consumerMainThread(FlyingSwordControlPacket::handle)
            .add();

        INSTANCE.messageBuilder(SentinelRecallPacket.class, nextId())
            .encoder(SentinelRecallPacket::encode)
            .decoder(SentinelRecallPacket::new)
            .consumerMainThread(SentinelRecallPacket::handle)
            .add();
    }
}
