/*
 * Gives each instance its own EntryStore, created at construction and never replaced.
 */
package app.state.store;

import storage.EntryStore;

public final class StoreHolder {
    public final EntryStore store = new EntryStore();
}
