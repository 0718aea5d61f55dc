// Stand-in for Minecraft's InteractionResultHolder: a result with the object it returns (an item use's stack).
package net.minecraft.world;

public class InteractionResultHolder<T> {
    private final InteractionResult result;
    private final T object;

    public InteractionResultHolder(InteractionResult result, T object) {
        this.result = result;
        this.object = object;
    }

    public InteractionResult getResult() {
        return result;
    }

    public T getObject() {
        return object;
    }

    /** success */
    public static <T> InteractionResultHolder<T> m_19096_(T obj) {
        return new InteractionResultHolder<>(InteractionResult.SUCCESS, obj);
    }

    /** pass */
    public static <T> InteractionResultHolder<T> m_19098_(T obj) {
        return new InteractionResultHolder<>(InteractionResult.PASS, obj);
    }

    /** fail */
    public static <T> InteractionResultHolder<T> m_19100_(T obj) {
        return new InteractionResultHolder<>(InteractionResult.FAIL, obj);
    }

    /** sidedSuccess: success on the client, consume on the server. */
    public static <T> InteractionResultHolder<T> m_19092_(T obj, boolean isClientSide) {
        return new InteractionResultHolder<>(isClientSide ? InteractionResult.SUCCESS : InteractionResult.CONSUME, obj);
    }
}
