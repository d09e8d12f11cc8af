/*
 * One process-wide concurrent map with raw key and value types, shared by every caller.
 */
package app.lookup;

import java.util.concurrent.ConcurrentHashMap;

public abstract class SharedCache {
    public static final java.util.concurrent.ConcurrentHashMap entries = new ConcurrentHashMap<>();
}
