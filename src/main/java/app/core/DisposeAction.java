/*
 * Undoes whatever a composition effect set up, with kind choosing which type target is cast to and
 * how it is released: closing a screen's event channel, detaching layout and attach listeners,
 * dismissing dialogs and disposing their content, removing a popup window, clearing launchers and
 * node links, cancelling registered handles, and releasing media, notes, channel or session
 * resources. Each instance is built with one kind and one target and performs that single cleanup
 * when dispose is called; a target of the wrong type for its kind fails with ClassCastException.
 */
package app.core;

import androidx.compose.runtime.DisposableEffectResult;

import overlay.GlobalLayoutWatcher;
import overlay.SheetDialog;

import popup.DialogHost;
import popup.PopupView;

import android.media.MediaPlayer;

import androidx.lifecycle.ViewTreeLifecycleOwner;

import app.permission.MutablePermissionState;

import controls.SessionController;

import parcel.FlagParcelable;

import platform.ObserverRegistration;

import nodes.NodeHandle;
import nodes.NodeLink;
import nodes.NodeSlot;

import launch.CancellableRegistry;
import launch.LauncherHolder;

import androidx.activity.result.ActivityResultLauncher;

import handles.CancelHandle;

import com.pelrofen.zemzeme.geohash.LocationChannelManager;
import com.pelrofen.zemzeme.nostr.LocationNotesManager;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DisposeAction implements DisposableEffectResult {
    public final int kind;
    public final Object target;

    public DisposeAction(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void dispose() {
        switch (this.kind) {
            case 0:
                ((ScreenState) this.target).events.close(null);
                return;
            case 1:
                GlobalLayoutWatcher viewTreeObserver = (GlobalLayoutWatcher) this.target;
                // The global-layout listener is removed only while the flag says it is registered,
                // and the flag is cleared so a repeated dispose skips it; the attach listener is
                // removed every time.
                if (viewTreeObserver.listening) {
                    viewTreeObserver.view.getViewTreeObserver().removeOnGlobalLayoutListener(viewTreeObserver);
                    viewTreeObserver.listening = false;
                }
                viewTreeObserver.view.removeOnAttachStateChangeListener(viewTreeObserver);
                return;
            case 2:
                SheetDialog dialog = (SheetDialog) this.target;
                dialog.dismiss();
                dialog.content.disposeComposition();
                return;
            case 3:
                DialogHost dialogHost = (DialogHost) this.target;
                dialogHost.dismiss();
                dialogHost.content.disposeComposition();
                return;
            case 4:
                PopupView popup = (PopupView) this.target;
                popup.disposeComposition();
                popup.getClass();
                // The lifecycle owner is cleared before removal, and removeViewImmediate takes the
                // popup out of the window manager synchronously.
                ViewTreeLifecycleOwner.set(popup, null);
                popup.windowManager.removeViewImmediate(popup);
                return;
            case 5:
                // DispatchLambda hands in the permission state whose launcher it set.
                ((MutablePermissionState) this.target).setLauncher(null);
                return;
            case 6:
                ActivityResultLauncher<?> launcher = ((LauncherHolder) this.target).launcher;
                if (launcher != null) {
                    launcher.unregister();
                }
                // An existing launcher is unregistered; a launcher that was never set makes
                // dispose throw instead.
                if (launcher == null) {
                    throw new IllegalStateException("Launcher has not been initialized");
                }
                return;
            case 7:
                // A CopyOnWriteArrayList iterates over a snapshot, so handles added or removed
                // while cancelling do not disturb the loop.
                Iterator it = ((CopyOnWriteArrayList) ((CancellableRegistry) this.target).cancellables).iterator();
                while (it.hasNext()) {
                    ((CancelHandle) it.next()).cancel();
                }
                return;
            case 8:
                ((NodeSlot) this.target).coordinator = null;
                return;
            case 9:
                ((NodeLink) this.target).node = null;
                return;
            case 10:
                ((NodeHandle) this.target).disposed = true;
                return;
            case 11:
                ((LocationChannelManager) this.target).endLiveRefresh();
                return;
            case 12:
                ((LocationNotesManager) this.target).cancel();
                return;
            case 13:
                // Any exception from release is swallowed, so this cleanup cannot make dispose
                // fail.
                try {
                    ((MediaPlayer) this.target).release();
                    return;
                } catch (Exception unused) {
                    return;
                }
            case 14:
                FlagParcelable flagParcelable = (FlagParcelable) this.target;
                flagParcelable.reset();
                flagParcelable.handler = null;
                flagParcelable.listener = null;
                return;
            case 15:
                ((SessionController) this.target).release();
                return;
            // Every kind from 16 up lands here and stops the registration's observer.
            default:
                ((ObserverRegistration) this.target).observer.stop();
                return;
        }
    }
}
