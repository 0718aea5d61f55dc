// Stand-in for Forge's SimpleChannel: in-JVM delivery (encode, decode anew, run the consumer on the other side), logged.
package net.minecraftforge.network.simple;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

public class SimpleChannel {
    private static final List<SimpleChannel> ALL = new ArrayList<>();

    private final ResourceLocation name;
    private final List<MessageType<?>> types = new ArrayList<>();

    /** Internal: one line per message sent, e.g. "SyncSwordsPacket -> client (PLAYER Steve)". */
    public final List<String> sent = new ArrayList<>();

    /** Internal: made by NetworkRegistry.newSimpleChannel. */
    public SimpleChannel(ResourceLocation name) {
        this.name = name;
        ALL.add(this);
    }

    /** Internal: every channel made so far, in creation order. */
    public static List<SimpleChannel> all() {
        return Collections.unmodifiableList(ALL);
    }

    /** Internal: the registered message classes, in registration order. */
    public List<Class<?>> registeredMessages() {
        List<Class<?>> classes = new ArrayList<>();
        for (MessageType<?> type : types) {
            classes.add(type.messageClass);
        }
        return classes;
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id) {
        return new MessageBuilder<>(this, type, id);
    }

    /** Server to client: reaches the local client's player when a client runs and the target includes it. */
    public <MSG> void send(PacketDistributor.PacketTarget target, MSG msg) {
        MessageType<MSG> type = typeOf(msg);
        sent.add(msg.getClass().getSimpleName() + " -> client (" + target + ")");
        Entity localPlayer = localPlayer();
        if (localPlayer != null && target.reaches(localPlayer.getId())) {
            // Delivered within this call, before send returns; Forge sends the message over the
            // connection, and the client handles it later.
            type.deliver(msg, null);
        }
    }

    /** Client to server: the sender is the server's entity with the local player's id. */
    public <MSG> void sendToServer(MSG msg) {
        MessageType<MSG> type = typeOf(msg);
        sent.add(msg.getClass().getSimpleName() + " -> server");
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) {
            return;
        }
        ServerPlayer sender = null;
        Entity localPlayer = localPlayer();
        if (localPlayer != null && server.overworld().m_6815_(localPlayer.getId()) instanceof ServerPlayer player) {
            sender = player;
        }
        type.deliver(msg, sender);
    }

    @Nullable
    private static Entity localPlayer() {
        if (FMLEnvironment.dist != Dist.CLIENT) {
            return null;
        }
        return Minecraft.m_91087_().f_91074_;
    }

    /** The latest registration for the message's class (as in Forge, registering a class again replaces it). */
    @SuppressWarnings("unchecked")
    private <MSG> MessageType<MSG> typeOf(MSG msg) {
        for (int i = types.size() - 1; i >= 0; i--) {
            if (types.get(i).messageClass == msg.getClass()) {
                return (MessageType<MSG>) types.get(i);
            }
        }
        throw new IllegalArgumentException("Invalid message " + msg.getClass().getName() + " on channel " + name);
    }

    @Override
    public String toString() {
        return name.toString();
    }

    private record MessageType<MSG>(Class<MSG> messageClass, int id,
                                    BiConsumer<MSG, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, MSG> decoder,
                                    BiConsumer<MSG, Supplier<NetworkEvent.Context>> consumer) {
        /** Encodes the message, decodes a new one as the receiving side would, and runs its consumer. */
        void deliver(MSG msg, @Nullable ServerPlayer sender) {
            FriendlyByteBuf buf = new FriendlyByteBuf();
            encoder.accept(msg, buf);
            MSG received = decoder.apply(buf);
            NetworkEvent.Context context = new NetworkEvent.Context(sender);
            consumer.accept(received, () -> context);
        }
    }

    public static class MessageBuilder<MSG> {
        private final SimpleChannel channel;
        private final Class<MSG> type;
        private final int id;
        private BiConsumer<MSG, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, MSG> decoder;
        private BiConsumer<MSG, Supplier<NetworkEvent.Context>> consumer;

        private MessageBuilder(SimpleChannel channel, Class<MSG> type, int id) {
            this.channel = channel;
            this.type = type;
            this.id = id;
        }

        public MessageBuilder<MSG> encoder(BiConsumer<MSG, FriendlyByteBuf> enc) {
            this.encoder = enc;
            return this;
        }

        public MessageBuilder<MSG> decoder(Function<FriendlyByteBuf, MSG> dec) {
            this.decoder = dec;
            return this;
        }

        public MessageBuilder<MSG> consumerMainThread(BiConsumer<MSG, Supplier<NetworkEvent.Context>> handler) {
            this.consumer = handler;
            return this;
        }

        public void add() {
            if (encoder == null || decoder == null || consumer == null) {
                throw new IllegalStateException("Message " + type.getName() + " needs an encoder, a decoder and a consumer");
            }
            channel.types.add(new MessageType<>(type, id, encoder, decoder, consumer));
        }
    }
}
