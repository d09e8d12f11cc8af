/*
 * Click action with four behaviours chosen by kind, each reading its five Object slots in the
 * layout set by the constructor used. Kind 0 flips a Boolean state and, when that turns it off,
 * clears four other states. Kind 1 launches a LogsShareJob and kind 2 launches a FileActionJob for
 * one file. Kind 3 (and any other value) sets a state to false, then either opens the camera or
 * requests the camera permission. Only the generic constructor can produce kinds 0 and 2.
 */
package app.chat;

import kotlin.Unit;
import androidx.activity.result.ActivityResultLauncher;
import androidx.compose.runtime.MutableState;
import androidx.core.content.ContextCompat;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

import android.content.Context;

public final class MultiStepAction implements Function0<Object> {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;

    /**
     * Generic constructor: its arguments land in third, fifth, first, second and fourth, in that
     * order. So for kind 0 the first argument must be the toggled state, and for kind 2 it must be
     * the scope, followed by the handler, file, callback and context.
     */
    public MultiStepAction(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, int i) {
        this.kind = i;
        this.third = obj;
        this.fifth = obj2;
        this.first = obj3;
        this.second = obj4;
        this.fourth = obj5;
    }

    public MultiStepAction(CoroutineScope coroutineScope, app.diagnostics.FileItemState fileItemState, Context context, MutableState mutableState, MutableState mutableState2) {
        this.kind = 1;
        this.first = coroutineScope;
        this.second = fileItemState;
        this.fourth = context;
        this.third = mutableState;
        this.fifth = mutableState2;
    }

    public MultiStepAction(Context context, ActivityResultLauncher permissionLauncher, MutableState mutableState, ActivityResultLauncher cameraLauncher, MutableState mutableState2) {
        this.kind = 3;
        this.first = context;
        this.second = permissionLauncher;
        this.third = mutableState;
        this.fourth = cameraLauncher;
        this.fifth = mutableState2;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                MutableState mutableState = (MutableState) this.third;
                mutableState.setValue(Boolean.valueOf(!((Boolean) mutableState.getValue()).booleanValue()));
                // The reset runs only when the flip lands on false. Closing therefore sets fifth
                // and first to null and second and fourth to empty strings, while opening leaves
                // them untouched.
                if (!((Boolean) mutableState.getValue()).booleanValue()) {
                    ((MutableState) this.fifth).setValue(null);
                    ((MutableState) this.first).setValue(null);
                    ((MutableState) this.second).setValue("");
                    ((MutableState) this.fourth).setValue("");
                }
                return Unit.INSTANCE;
            case 1:
                app.diagnostics.FileItemState fileItemState = (app.diagnostics.FileItemState) this.second;
                // The logs come from the one log repository; the view's FileItemState holds only its filter.
                app.diagnostics.LogsShareJob job = new app.diagnostics.LogsShareJob(app.diagnostics.LogRepository.INSTANCE, (Context) this.fourth, (MutableState) this.third, (MutableState) this.fifth);
                // The job runs in the given scope with no extra context and starts immediately;
                // invoke returns without waiting for it.
                BuildersKt.launch((CoroutineScope) this.first, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) (scope, continuation) -> job.run((kotlin.coroutines.Continuation) continuation));
                return Unit.INSTANCE;
            case 2:
                app.model.FileInfo fileInfo = (app.model.FileInfo) this.first;
                // FileActionJob receives the handler, the file, the callback and the context, plus
                // a null final argument.
                BuildersKt.launch((CoroutineScope) this.third, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) new FileActionJob((Function2) this.fifth, fileInfo, (Function0) this.second, (Context) this.fourth, null));
                return Unit.INSTANCE;
            default:
                ((MutableState) this.third).setValue(Boolean.FALSE);
                Context context = (Context) this.first;
                // 0 means the camera permission is already granted
                if (ContextCompat.checkSelfPermission(context, "android.permission.CAMERA") == 0) {
                    // With the permission, openCamera gets the camera launcher and the target
                    // state. Without it, only the permission request is made, and the camera is
                    // not opened in this call.
                    format.FileSizeLabel.openCamera(context, (ActivityResultLauncher) this.fourth, (MutableState) this.fifth);
                } else {
                    ((ActivityResultLauncher) this.second).launch("android.permission.CAMERA");
                }
                return Unit.INSTANCE;
        }
    }
}
