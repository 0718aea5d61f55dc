// Stand-in for Minecraft's Component: literal and translatable text; getString gives the plain text.
package net.minecraft.network.chat;

public interface Component {
    /** The plain text (translations resolved, formatting not applied). */
    String getString();

    static MutableComponent literal(String text) {
        return MutableComponent.literalText(text);
    }

    static MutableComponent m_237113_(String text) {
        return literal(text);
    }

    /** translatable: resolved through assets/<namespace>/lang/en_us.json on the classpath, else the key. */
    static MutableComponent m_237115_(String key) {
        return MutableComponent.translatableText(key);
    }
}
