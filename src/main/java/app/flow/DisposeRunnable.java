package app.flow;

import runtime.DisposableEffectResult;
import runtime.MutableState;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.u_2;
import androidx.lifecycle.w_2;
import androidx.lifecycle.y_2;

import transition.EntryHolder;
import transition.EntryState;
import transition.TransitionEntry;
import transition.TransitionListener;
import transition.TransitionOwner;
import transition.TransitionScope;

import app.action.ActionLifecycleObserver;

import java.util.WeakHashMap;

import interaction.InteractionSink;
import interaction.PressCancel;
import interaction.PressStart;

import viewcompat.InsetsSupport;
import viewcompat.ViewSupport;

import insets.InsetsHolder;

import nodes.NodeRegistry;

import listeners.CallbackList;

import platform.CacheCallbacks;
import platform.ConfigurationCallbacks;

import functions.Function1;

/**
 * Undoes a registration. Target is what the registration was made on, extra is what was
 * registered, and kind picks the removal call.
 */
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
                ((w_2) target).h().f((ButtonHelper) extra);
                return;
            case 1:
                ((y_2) target).f((u_2) extra);
                return;
            case 2:
                ((TransitionOwner) target).registry.unregister((TransitionListener) extra);
                return;
            case 3:
                ((TransitionScope) target).children.remove((TransitionScope) extra);
                return;
            case 4:
                TransitionScope scope = (TransitionScope) target;
                // Removes only the entry of the current holder. When the state holds null, nothing
                // is removed.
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
                ((w_2) target).h().f((ActionLifecycleObserver) extra);
                return;
            case 7:
                InsetsHolder insetsHolder = (InsetsHolder) target;
                // Reference count: only the dispose that brings the count to 0 clears the insets
                // listener, the callback and the attach listener. Two attaches need two disposes.
                int count = insetsHolder.attachCount - 1;
                insetsHolder.attachCount = count;
                if (count == 0) {
                    WeakHashMap viewMap = ViewSupport.viewMap;
                    View view = (View) extra;
                    InsetsSupport.setListener(view, null);
                    ViewSupport.setCallback(view, null);
                    view.removeOnAttachStateChangeListener(insetsHolder.attachListener);
                    return;
                }
                return;
            case 8:
                ((NodeRegistry) target).entries.remove(extra);
                return;
            case 9:
                MutableState mutableState = (MutableState) target;
                PressStart press = (PressStart) mutableState.getValue();
                // Only a press still in progress is cancelled. The cancel goes to the sink when
                // there is one, and the state is cleared either way, so a repeated dispose emits
                // nothing.
                if (press != null) {
                    PressCancel cancel = new PressCancel(press);
                    InteractionSink sink = (InteractionSink) extra;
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
                ((Context) target).getApplicationContext().unregisterComponentCallbacks((ConfigurationCallbacks) extra);
                return;
            case 12:
                ((Context) target).getApplicationContext().unregisterComponentCallbacks((CacheCallbacks) extra);
                return;
            default:
                ((w_2) target).h().f((ButtonHelper) extra);
                return;
        }
    }
}
