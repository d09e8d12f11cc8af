/*
 * Stand-in for an inlined library internal that the Compose desktop build does not have (or that
 * could not be identified): a cancellable handle; declares only the member app/core/DisposeAction (kind 7) calls.
 */
package handles;

public interface CancelHandle {
    void cancel();
}
