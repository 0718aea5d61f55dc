// Stand-in for Minecraft's SynchedEntityData: an entity's keyed values; the client mirror copies them (no packets).
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    /** Last id handed out per entity class; a subclass continues its nearest superclass's count. */
    private static final Map<Class<?>, Integer> LAST_ID_BY_CLASS = new HashMap<>();

    private final Entity entity;
    private final Map<Integer, DataItem<?>> items = new LinkedHashMap<>();

    public SynchedEntityData(Entity entity) {
        this.entity = entity;
    }

    /** defineId: the next id for this class, after every id its superclasses took. */
    public static synchronized <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> owner,
            EntityDataSerializer<T> serializer) {
        int id;
        if (LAST_ID_BY_CLASS.containsKey(owner)) {
            id = LAST_ID_BY_CLASS.get(owner) + 1;
        } else {
            id = 0;
            for (Class<?> c = owner.getSuperclass(); c != null; c = c.getSuperclass()) {
                if (LAST_ID_BY_CLASS.containsKey(c)) {
                    id = LAST_ID_BY_CLASS.get(c) + 1;
                    break;
                }
            }
        }
        if (id > 254) {
            throw new IllegalArgumentException("Data value id is too big with " + id + "! (Max is 254)");
        }
        LAST_ID_BY_CLASS.put(owner, id);
        return new EntityDataAccessor<>(id, serializer);
    }

    /** define: the key's starting value; a key may be defined once. */
    public <T> void m_135372_(EntityDataAccessor<T> key, T defaultValue) {
        if (items.containsKey(key.id)) {
            throw new IllegalArgumentException("Duplicate id value for " + key.id + " in " + entity.getClass().getName());
        }
        items.put(key.id, new DataItem<>(key, defaultValue));
    }

    /** get */
    public <T> T m_135370_(EntityDataAccessor<T> key) {
        return item(key).value;
    }

    /** set */
    public <T> void m_135381_(EntityDataAccessor<T> key, T value) {
        // Only stores the value, unlike the game, which on a change also marks it dirty for
        // sending and calls the entity's onSyncedDataUpdated.
        item(key).value = value;
    }

    /** Takes every value of the other data (the server's), copying stacks; used by the client mirror. */
    public void copyFrom(SynchedEntityData other) {
        for (DataItem<?> source : other.items.values()) {
            items.put(source.key.id, source.copy());
        }
    }

    @SuppressWarnings("unchecked")
    private <T> DataItem<T> item(EntityDataAccessor<T> key) {
        DataItem<?> item = items.get(key.id);
        if (item == null) {
            throw new IllegalArgumentException("Unknown data id " + key.id + " for " + entity.getClass().getName());
        }
        return (DataItem<T>) item;
    }

    private static final class DataItem<T> {
        final EntityDataAccessor<T> key;
        T value;

        DataItem(EntityDataAccessor<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        DataItem<T> copy() {
            return new DataItem<>(key, key.serializer.copy(value));
        }
    }
}
