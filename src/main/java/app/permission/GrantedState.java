/*
 * Granted permission state with no data, exposed through the shared INSTANCE.
 */
package app.permission;

public final class GrantedState implements PermissionState {
    public static final GrantedState INSTANCE = new GrantedState();
}
