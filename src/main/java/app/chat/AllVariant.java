/*
 * Holds one shared AllVariant instance of ActionVariant, with no state.
 */
package app.chat;

public final class AllVariant extends ActionVariant {
    public static final AllVariant INSTANCE = new AllVariant();
}
