/*
 * Removes a registration that a composition effect made, where target is what was registered on
 * and extra is what was registered, both cast per kind: lifecycle observers, transition listeners,
 * child scopes and entries, node registry entries, list callbacks and component callbacks are
 * taken off their owners. Two kinds carry more logic: the window-insets holder is
 * reference-counted and detaches from its view only when the last user leaves, and a pending press
 * held in state is cancelled and cleared.
 */
package app.flow;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.MutableState;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Lifecycle;

import transition.EntryHolder;
import transition.EntryState;
import transition.TransitionEntry;
import transition.TransitionListener;
import transition.TransitionOwner;
import transition.TransitionScope;

import androidx.lifecycle.LifecycleEventObserver;

import java.util.WeakHashMap;

import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.interaction.PressInteraction.Cancel;
import androidx.compose.foundation.interaction.PressInteraction.Press;

import androidx.core.view.ViewCompat;
import viewcompat.ViewSupport;

import insets.InsetsHolder;

import nodes.NodeRegistry;

import listeners.CallbackList;

import android.content.ComponentCallbacks2;
import android.content.ComponentCallbacks;

import kotlin.jvm.functions.Function1;

public final class DisposeRunnable implements DisposableEffectResult {
    public final Object extra;
    public final Object target;

    public DisposeRunnable(int kind, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    public final int kind;

    @Override
    public final void dispose() {
        Object extra = this.extra;
        Object target = this.target;
        switch (this.kind) {
            case 0:
                ((LifecycleOwner) target).getLifecycle().removeObserver((LifecycleEventObserver) extra);
                return;
            case 1:
                ((Lifecycle) target).removeObserver((LifecycleObserver) extra);
                return;
            case 2:
                ((TransitionOwner) target).registry.unregister((TransitionListener) extra);
                return;
            case 3:
                ((TransitionScope) target).children.remove((TransitionScope) extra);
                return;
            case 4:
                TransitionScope scope = (TransitionScope) target;
                // The entry is read from the state at dispose time, so whichever entry is current
                // then gets removed; with no holder nothing happens.
                EntryHolder holder = (EntryHolder) ((EntryState) extra).current.getValue();
                if (holder != null) {
                    TransitionEntry entry = holder.entry;
                    scope.entries.remove(entry);
                    return;
                }
                return;
            case 5:
                ((TransitionScope) target).entries.remove((TransitionEntry) extra);
                return;
            case 6:
                ((LifecycleOwner) target).getLifecycle().removeObserver((LifecycleObserver) extra);
                return;
            case 7:
                InsetsHolder insetsHolder = (InsetsHolder) target;
                // attachCount counts users sharing one holder; e.g. with two users the first
                // dispose leaves 1 and returns, and only the second, reaching 0, removes the
                // insets listener, the insets animation callback and the attach listener from the
                // view.
                int count = insetsHolder.attachCount - 1;
                insetsHolder.attachCount = count;
                if (count == 0) {
                    WeakHashMap viewMap = ViewSupport.viewMap;
                    View view = (View) extra;
                    ViewCompat.setOnApplyWindowInsetsListener(view, null);
                    ViewCompat.setWindowInsetsAnimationCallback(view, null);
                    view.removeOnAttachStateChangeListener(insetsHolder.attachListener);
                    return;
                }
                return;
            case 8:
                ((NodeRegistry) target).entries.remove(extra);
                return;
            case 9:
                MutableState mutableState = (MutableState) target;
                Press press = (Press) mutableState.getValue();
                // A press still in progress gets a Cancel emitted for it when an interaction
                // source was given, and the state is reset to null so the same press is not
                // cancelled twice.
                if (press != null) {
                    Cancel cancel = new Cancel(press);
                    MutableInteractionSource sink = (MutableInteractionSource) extra;
                    if (sink != null) {
                        sink.tryEmit(cancel);
                    }
                    mutableState.setValue(null);
                    return;
                }
                return;
            case 10:
                CallbackList callbackList = (CallbackList) target;
                callbackList.callbacks.remove((Function1) extra);
                return;
            case 11:
                ((Context) target).getApplicationContext().unregisterComponentCallbacks((ComponentCallbacks) extra);
                return;
            case 12:
                ((Context) target).getApplicationContext().unregisterComponentCallbacks((ComponentCallbacks2) extra);
                return;
            // Kinds 13 and above remove an event observer from the owner's lifecycle, the same as
            // kind 0.
            default:
                ((LifecycleOwner) target).getLifecycle().removeObserver((LifecycleEventObserver) extra);
                return;
        }
    }
}
