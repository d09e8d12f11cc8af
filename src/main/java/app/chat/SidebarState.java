/*
 * Holds a single b1.i_2 reference, fixed at construction.
 */
package app.chat;

public final class SidebarState {
    public final b1.i_2 store;

    public SidebarState(b1.i_2 store) {
        this.store = store;
    }
}
