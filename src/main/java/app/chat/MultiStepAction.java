package app.chat;

import C5.Unit;

import android.content.Context;

/**
 * Five untyped slots whose meaning depends on kind; each constructor must store values where the
 * matching case casts them.
 */
public final class MultiStepAction implements Q5.Function0 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;

    /**
     * Arguments map out of order: obj to third, obj2 to fifth, obj3 to first, obj4 to second, obj5
     * to fourth.
     */
    public MultiStepAction(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, int i) {
        this.kind = i;
        this.third = obj;
        this.fifth = obj2;
        this.first = obj3;
        this.second = obj4;
        this.fourth = obj5;
    }

    public MultiStepAction(app.ui.content.CoroutineScope coroutineScope, app.diagnostics.FileItemState fileItemState, Context context, K0.MutableState mutableState, K0.MutableState mutableState2) {
        this.kind = 1;
        this.first = coroutineScope;
        this.second = fileItemState;
        this.fourth = context;
        this.third = mutableState;
        this.fifth = mutableState2;
    }

    public MultiStepAction(Context context, d.h_2 permissionLauncher, K0.MutableState mutableState, d.h_2 cameraLauncher, K0.MutableState mutableState2) {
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
                K0.MutableState mutableState = (K0.MutableState) this.third;
                mutableState.setValue(Boolean.valueOf(!((Boolean) mutableState.getValue()).booleanValue()));
                // Reads back the value just toggled, so the four states are cleared only when the
                // flag turned off.
                if (!((Boolean) mutableState.getValue()).booleanValue()) {
                    ((K0.MutableState) this.fifth).setValue(null);
                    ((K0.MutableState) this.first).setValue(null);
                    ((K0.MutableState) this.second).setValue("");
                    ((K0.MutableState) this.fourth).setValue("");
                }
                return Unit.INSTANCE;
            case 1:
                app.diagnostics.FileItemState fileItemState = (app.diagnostics.FileItemState) this.second;
                b6.x_2.s((app.ui.content.CoroutineScope) this.first, null, new app.diagnostics.LogsShareJob(fileItemState, (Context) this.fourth, (K0.MutableState) this.third, (K0.MutableState) this.fifth, null), 3);
                return Unit.INSTANCE;
            case 2:
                f5.FileInfo fileInfo = (f5.FileInfo) this.first;
                b6.x_2.s((app.ui.content.CoroutineScope) this.third, null, new u5.FileActionJob((Q5.Function2) this.fifth, fileInfo, (Q5.Function0) this.second, (Context) this.fourth, null), 3);
                return Unit.INSTANCE;
            // Kind 3 from the Context constructor, and any kind above 2, lands here; the flag is
            // cleared first, so it is false on both paths.
            default:
                ((K0.MutableState) this.third).setValue(Boolean.FALSE);
                Context context = (Context) this.first;
                // 0 means the camera permission is already granted
                if (L3.K_2.a(context, "android.permission.CAMERA") == 0) {
                    // The camera opens only with the permission granted; otherwise only the
                    // permission request is made.
                    u5.FileSizeLabel.openCamera(context, (d.h_2) this.fourth, (K0.MutableState) this.fifth);
                } else {
                    ((d.h_2) this.second).a("android.permission.CAMERA");
                }
                return Unit.INSTANCE;
        }
    }
}
