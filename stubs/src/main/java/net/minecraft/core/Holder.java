// Stand-in for Minecraft's Holder: a plain wrapper around a registered value (no registry binding).
package net.minecraft.core;

public interface Holder<T> {
    T value();

    default T m_203334_() {
        return value();
    }

    class Reference<T> implements Holder<T> {
        private final T value;

        public Reference(T value) {
            this.value = value;
        }

        @Override
        public T value() {
            return value;
        }
    }
}
