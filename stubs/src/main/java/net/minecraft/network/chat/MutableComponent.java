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

        static synchronized String translate(String key) {
            Set<String> namespaces = new LinkedHashSet<>();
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
                        Map<String, String> file = new HashMap<>();
                        new FlatJson(new String(in.readAllBytes(), StandardCharsets.UTF_8)).readInto(file);
                        file.forEach(entries::putIfAbsent); // the first file on the classpath wins
                    }
                }
            } catch (IOException | RuntimeException e) {
                // An unreadable language file leaves its keys untranslated.
            }
            return entries;
        }
    }

    /** Reads a flat JSON object of string values ({"key": "text", ...}); other values are skipped. */
    private static final class FlatJson {
        private final String s;
        private int i;

        FlatJson(String s) {
            this.s = s.startsWith("\uFEFF") ? s.substring(1) : s; // drop a byte-order mark
        }

        void readInto(Map<String, String> out) {
            expect('{');
            skipSpace();
            if (peek() == '}') {
                return;
            }
            while (true) {
                skipSpace();
                String key = readString();
                skipSpace();
                expect(':');
                skipSpace();
                if (peek() == '"') {
                    out.put(key, readString());
                } else {
                    skipValue();
                }
                skipSpace();
                char c = next();
                if (c == '}') {
                    return;
                }
                if (c != ',') {
                    throw new IllegalArgumentException("Expected , or } at " + (i - 1));
                }
            }
        }

        private String readString() {
            expect('"');
            StringBuilder out = new StringBuilder();
            while (true) {
                char c = next();
                if (c == '"') {
                    return out.toString();
                }
                if (c != '\\') {
                    out.append(c);
                    continue;
                }
                char e = next();
                switch (e) {
                    case 'n' -> out.append('\n');
                    case 't' -> out.append('\t');
                    case 'r' -> out.append('\r');
                    case 'b' -> out.append('\b');
                    case 'f' -> out.append('\f');
                    case 'u' -> {
                        out.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
                        i += 4;
                    }
                    default -> out.append(e); // \" \\ \/
                }
            }
        }

        /** Skips a number, true/false/null, or a nested object or array. */
        private void skipValue() {
            int depth = 0;
            while (true) {
                char c = peek();
                if (c == '"') {
                    readString();
                    continue;
                }
                if (depth == 0 && (c == ',' || c == '}')) {
                    return;
                }
                if (c == '{' || c == '[') {
                    depth++;
                } else if (c == '}' || c == ']') {
                    depth--;
                }
                i++;
            }
        }

        private void skipSpace() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
                i++;
            }
        }

        private void expect(char wanted) {
            skipSpace();
            char c = next();
            if (c != wanted) {
                throw new IllegalArgumentException("Expected " + wanted + " at " + (i - 1));
            }
        }

        private char peek() {
            if (i >= s.length()) {
                throw new IllegalArgumentException("Unexpected end of JSON");
            }
            return s.charAt(i);
        }

        private char next() {
            char c = peek();
            i++;
            return c;
        }
    }
}
