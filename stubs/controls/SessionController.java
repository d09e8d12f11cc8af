/*
 * Stand-in for an inlined library internal that the Compose desktop build does not have (or that
 * could not be identified): a CameraX session internal; declares only the member app/core/DisposeAction (kind 15) calls.
 */
package controls;

public abstract class SessionController {
    public abstract void release();
}
