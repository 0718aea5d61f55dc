// Stand-in for Minecraft's MutableComponent: literal or translated text with formats held (not drawn); no siblings.
package net.minecraft.network.chat;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.annotation.Nullable;
import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    @Nullable
    private final String text;          // literal text, or null when translatable
    @Nullable
    private final String translationKey;
    private final List<ChatFormatting> formats = new ArrayList<>();

    private MutableComponent(@Nullable String text, @Nullable String translationKey) {
        this.text = text;
        this.translationKey = translationKey;
    }

    static MutableComponent literalText(String text) {
        return new MutableComponent(text, null);
    }

    static MutableComponent translatableText(String key) {
        return new MutableComponent(null, key);
    }

    /** withStyle(ChatFormatting): adds one format. */
    public MutableComponent m_130940_(ChatFormatting format) {
        formats.add(format);
        return this;
    }

    /** withStyle(ChatFormatting...): adds the formats in order. */
    public MutableComponent m_130944_(ChatFormatting... formats) {
        Collections.addAll(this.formats, formats);
        return this;
    }

    @Override
    public String getString() {
        return text != null ? text : Translations.translate(translationKey);
    }

    @Override
    public String toString() {
        String kind = text != null ? "literal{" + text + "}" : "translation{key='" + translationKey + "'}";
        return formats.isEmpty() ? kind : kind + formats;
    }

    /**
     * en_us.json files found on the classpath, read once per namespace. A key's namespace is not
     * written in it, so every dot-separated part of the key (and "minecraft") is tried as one:
     * "itemGroup.swordmod" looks in assets/itemgroup/ and assets/swordmod/.
     */
    private static final class Translations {
        private static final Map<String, Map<String, String>> BY_NAMESPACE = new HashMap<>();
        // One "key": "text" pair of the flat JSON object a language file is (no escapes read).
        private static final Pattern ENTRY = Pattern.compile("\"([^\"]*)\"\\s*:\\s*\"([^\"]*)\"");

        static synchronized String translate(String key) {
            Set<String> namespaces = new LinkedHashSet<>();
            // The game reads keys from one table merged from every loaded language file, so a key
            // found in no tried namespace here may still translate there.
            for (String part : key.split("\\.")) {
                if (!part.isEmpty()) {
                    namespaces.add(part);
                }
            }
            namespaces.add("minecraft");
            for (String namespace : namespaces) {
                String value = BY_NAMESPACE.computeIfAbsent(namespace, Translations::load).get(key);
                if (value != null) {
                    return value;
                }
            }
            return key;
        }

        private static Map<String, String> load(String namespace) {
            Map<String, String> entries = new HashMap<>();
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            if (loader == null) {
                loader = MutableComponent.class.getClassLoader();
            }
            try {
                Enumeration<URL> files = loader.getResources("assets/" + namespace + "/lang/en_us.json");
                while (files.hasMoreElements()) {
                    try (InputStream in = files.nextElement().openStream()) {
                        Matcher entry = ENTRY.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                        while (entry.find()) {
                            entries.putIfAbsent(entry.group(1), entry.group(2)); // the first file wins
                        }
                    }
                }
            } catch (IOException | RuntimeException e) {
                // An unreadable language file leaves its keys untranslated.
            }
            return entries;
        }
    }
}
