/*
 * Handles an install-or-update action as a Kotlin no-argument function, in one of two flows fixed
 * by the constructor used. Kind 0 checks NotesState.canRequestInstalls and kind 1 checks a Boolean
 * in enabledState. When the check fails, both open the system screen for managing unknown app
 * sources for this package. When it passes, they call install if canInstall is set, or otherwise
 * start an update.
 */
package app.chat;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import app.ui.status.LoadState;
import app.ui.status.LoadStateFailed;
import app.ui.status.LoadStateLoaded;
import app.ui.status.LoadStateLoading;
import app.ui.status.NotesState;
import app.ui.status.UpdateJob;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class UnknownSourcesAction implements Function0 {
    public final int kind;
    public final NotesState settings;
    public final Context context;
    public final boolean canInstall;
    /**
     * Kind 0 reads this state as a LoadState and kind 1 reads it as a Boolean, so it must hold the
     * type the chosen constructor expects or the cast throws.
     */
    public final androidx.compose.runtime.MutableState enabledState;

    public UnknownSourcesAction(NotesState settings, Context context, boolean z, androidx.compose.runtime.MutableState mutableState) {
        kind = 0;
        this.settings = settings;
        this.context = context;
        this.canInstall = z;
        this.enabledState = mutableState;
    }

    public UnknownSourcesAction(boolean z, NotesState settings, Context context, androidx.compose.runtime.MutableState mutableState) {
        kind = 1;
        this.canInstall = z;
        this.settings = settings;
        this.context = context;
        this.enabledState = mutableState;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                NotesState loadData = settings;
                if (!loadData.canRequestInstalls()) {
                    Context context = this.context;
                    // The package: URI names this app's package. Kind 0 adds flag 268435456 to the
                    // intent, and kind 1 adds none.
                    Uri uri = Uri.parse("package:" + context.getPackageName());
                    Intent intent = new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", uri);
                    intent.addFlags(268435456);
                    context.startActivity(intent);
                } else if (canInstall) {
                    loadData.install();
                } else {
                    androidx.compose.runtime.State state = enabledState;
                    // A Loaded or Failed state is reset to Loading before startUpdate, for example
                    // after a failed attempt. Any other state is left as it is, and startUpdate
                    // runs either way.
                    if ((LoadState) state.getValue() instanceof LoadStateLoaded || (LoadState) state.getValue() instanceof LoadStateFailed) {
                        LoadStateLoading loading = LoadStateLoading.INSTANCE;
                        kotlinx.coroutines.flow.MutableStateFlow state2 = loadData.getState();
                        state2.getClass();
                        state2.setValue(loading);
                    }
                    loadData.startUpdate();
                }
                return Unit.INSTANCE;
            default:
                androidx.compose.runtime.MutableState enabledState = this.enabledState;
                NotesState appContext = settings;
                if (((Boolean) enabledState.getValue()).booleanValue()) {
                    if (canInstall) {
                        appContext.install();
                    } else {
                        // Kind 1 does not call startUpdate. It launches an UpdateJob in the
                        // NotesState's own scope with the default start, so the action returns
                        // without waiting for the job.
                        UpdateJob request = new UpdateJob(appContext, null);
                        kotlinx.coroutines.BuildersKt.launch(appContext.getScope(), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, request);
                    }
                } else {
                    Context context2 = this.context;
                    Uri uri2 = Uri.parse("package:" + context2.getPackageName());
                    Intent intent2 = new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", uri2);
                    context2.startActivity(intent2);
                }
                return Unit.INSTANCE;
        }
    }
}
