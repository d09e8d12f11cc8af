/*
 * Stand-in for an inlined library internal that the Compose desktop build does not have (or that
 * could not be identified): Compose's Android snapshot observer registration; declares only the member app/core/DisposeAction (kind 16) touches.
 */
package platform;

import androidx.compose.runtime.snapshots.SnapshotStateObserver;

public class ObserverRegistration {
    public SnapshotStateObserver observer;
}
