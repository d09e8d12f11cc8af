/*
 * Holds one shared NoneVariant instance of ActionVariant, with no state.
 */
package app.chat;

public final class NoneVariant extends ActionVariant {
    public static final NoneVariant INSTANCE = new NoneVariant();
}
