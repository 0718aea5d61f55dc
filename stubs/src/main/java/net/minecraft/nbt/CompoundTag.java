// Stand-in for Minecraft's CompoundTag: a typed key/value map with the game's getter defaults; no binary form.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import javax.annotation.Nullable;

public class CompoundTag implements Tag {
    // The game's type ids of the values kept here.
    private static final int BYTE = 1;
    private static final int INT = 3;
    private static final int FLOAT = 5;
    private static final int DOUBLE = 6;
    private static final int STRING = 8;
    private static final int INT_ARRAY = 11; // a UUID is stored as four ints in the game
    private static final int ANY_NUMERIC = 99;

    // Values are Byte, Integer, Float, Double, String, UUID or Tag.
    private final Map<String, Object> values = new LinkedHashMap<>();

    public CompoundTag() {
    }

    @Override
    public byte getId() {
        return TAG_COMPOUND;
    }

    public Set<String> getAllKeys() {
        return values.keySet();
    }

    /** A deep copy: nested compounds are copied too. */
    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            Object value = entry.getValue();
            copy.values.put(entry.getKey(), value instanceof Tag tag ? tag.copy() : value);
        }
        return copy;
    }

    // ---- presence ----

    public boolean contains(String key) {
        return values.containsKey(key);
    }

    public boolean m_128441_(String key) {
        return contains(key);
    }

    /** Present with the given type id (99 matches any number). */
    public boolean m_128425_(String key, int tagType) {
        int type = typeOf(values.get(key));
        if (type == 0) {
            return false;
        }
        if (tagType == ANY_NUMERIC) {
            return type >= BYTE && type <= DOUBLE;
        }
        return type == tagType;
    }

    private static int typeOf(@Nullable Object value) {
        if (value == null) {
            return 0;
        }
        if (value instanceof Byte) {
            return BYTE;
        }
        if (value instanceof Integer) {
            return INT;
        }
        if (value instanceof Float) {
            return FLOAT;
        }
        if (value instanceof Double) {
            return DOUBLE;
        }
        if (value instanceof String) {
            return STRING;
        }
        if (value instanceof UUID) {
            return INT_ARRAY;
        }
        return ((Tag) value).getId();
    }

    // ---- numbers: any stored number is read as the asked type, as in the game; absent is 0 ----

    private Number number(String key) {
        // A stored float or double read as an int or byte is cut toward zero here, while the game
        // floors it: -1.5 gives -1, not -2.
        return values.get(key) instanceof Number n ? n : 0;
    }

    public void putByte(String key, byte v) {
        values.put(key, v);
    }

    public byte getByte(String key) {
        return number(key).byteValue();
    }

    public void putInt(String key, int v) {
        values.put(key, v);
    }

    public void m_128405_(String key, int v) {
        putInt(key, v);
    }

    public int getInt(String key) {
        return number(key).intValue();
    }

    public int m_128451_(String key) {
        return getInt(key);
    }

    /** putFloat. */
    public void m_128350_(String key, float v) {
        values.put(key, v);
    }

    /** getFloat. */
    public float m_128457_(String key) {
        return number(key).floatValue();
    }

    /** putDouble. */
    public void m_128347_(String key, double v) {
        values.put(key, v);
    }

    /** getDouble. */
    public double m_128459_(String key) {
        return number(key).doubleValue();
    }

    /** putBoolean: stored as a byte 1 or 0, as in the game. */
    public void m_128379_(String key, boolean v) {
        putByte(key, (byte) (v ? 1 : 0));
    }

    /** getBoolean: any non-zero number; false when absent. */
    public boolean m_128471_(String key) {
        return getByte(key) != 0;
    }

    // ---- strings ----

    public void putString(String key, String v) {
        values.put(key, v);
    }

    /** The string, or "" when absent or not a string. */
    public String getString(String key) {
        return values.get(key) instanceof String s ? s : "";
    }

    // ---- UUIDs ----

    public void putUUID(String key, UUID v) {
        values.put(key, v);
    }

    public void m_128362_(String key, UUID v) {
        putUUID(key, v);
    }

    public boolean hasUUID(String key) {
        return values.get(key) instanceof UUID;
    }

    public boolean m_128403_(String key) {
        return hasUUID(key);
    }

    /** The UUID; like the game, fails when there is none (callers test hasUUID first). */
    public UUID getUUID(String key) {
        if (values.get(key) instanceof UUID uuid) {
            return uuid;
        }
        throw new IllegalArgumentException("No UUID stored under \"" + key + "\"");
    }

    public UUID m_128342_(String key) {
        return getUUID(key);
    }

    // ---- nested tags ----

    /** Stores the tag itself (not a copy); returns the tag it replaced, if any. */
    @Nullable
    public Tag put(String key, Tag value) {
        // A null tag is stored here; the game's put throws on a null value.
        Object previous = values.put(key, value);
        return previous instanceof Tag tag ? tag : null;
    }

    @Nullable
    public Tag m_128365_(String key, Tag value) {
        return put(key, value);
    }

    /** The stored compound (changes to it show here), or a new empty one when absent. */
    public CompoundTag getCompound(String key) {
        return values.get(key) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    public CompoundTag m_128469_(String key) {
        return getCompound(key);
    }

    /** Readable form close to the game's SNBT, e.g. {Count:1b,id:"minecraft:stone"}. */
    @Override
    public String toString() {
        // Keys are never quoted, strings never escaped and UUIDs printed in their dashed form
        // here, unlike the game's SNBT.
        StringBuilder out = new StringBuilder("{");
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            if (out.length() > 1) {
                out.append(',');
            }
            out.append(entry.getKey()).append(':');
            Object value = entry.getValue();
            if (value instanceof Byte) {
                out.append(value).append('b');
            } else if (value instanceof Float) {
                out.append(value).append('f');
            } else if (value instanceof Double) {
                out.append(value).append('d');
            } else if (value instanceof String) {
                out.append('"').append(value).append('"');
            } else {
                out.append(value);
            }
        }
        return out.append('}').toString();
    }
}
