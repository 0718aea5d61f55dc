package com.raltetia.sword.client;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Client-side store for how many floating swords each player has.
 * Keyed by entity id so we can look up any player in the level.
 */
public class ClientSwordData {

    // entityId -> floating sword count
    private static final Map<Integer, Integer> SWORD_COUNTS = new ConcurrentHashMap<>();

    /**
     * Zero or negative counts remove the entry, so the map holds only players with at least one
     * sword.
     */
    public static void setCount(int entityId, int count) {
        if (count <= 0) SWORD_COUNTS.remove(entityId);
        else            SWORD_COUNTS.put(entityId, count);
    }

    /**
     * Players with no entry read as zero.
     */
    public static int getCount(int entityId) {
        return SWORD_COUNTS.getOrDefault(entityId, 0);
    }
}
