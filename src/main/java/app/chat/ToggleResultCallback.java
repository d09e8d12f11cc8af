/*
 * Handles a Bluetooth switch change. Turning it on without permissions saves the preference as on
 * and opens the permission dialog, with no toggle applied. Every other case saves the requested
 * value, launches applyBleToggle in the scope and shows a toast naming the new state.
 */
package app.chat;

import kotlin.Unit;

import android.content.Context;
import android.widget.Toast;

import com.pelrofen.zemzeme.R;

public final class ToggleResultCallback implements kotlin.jvm.functions.Function1 {
    public final boolean hasPermissions;
    public final app.p2p.AppPreferences preferences;
    public final kotlinx.coroutines.CoroutineScope scope;
    public final Context context;
    public final androidx.compose.runtime.MutableState showPermissionDialog;
    public final androidx.compose.runtime.MutableState bluetoothState;

    public ToggleResultCallback(boolean hasPermissions, app.p2p.AppPreferences preferences, kotlinx.coroutines.CoroutineScope scope, Context context, androidx.compose.runtime.MutableState showPermissionDialog, androidx.compose.runtime.MutableState bluetoothState) {
        this.hasPermissions = hasPermissions;
        this.preferences = preferences;
        this.scope = scope;
        this.context = context;
        this.showPermissionDialog = showPermissionDialog;
        this.bluetoothState = bluetoothState;
    }

    @Override
    public final Object invoke(Object obj) {
        boolean enabled = ((Boolean) obj).booleanValue();
        boolean z = this.hasPermissions;
        Context context = this.context;
        app.p2p.AppPreferences appPreferences = this.preferences;
        // hasPermissions is fixed when the callback is built, so a permission granted afterwards
        // is only seen by a new instance.
        if (enabled && !z) {
            // The preference is already stored as on while the permission dialog is shown.
            appPreferences.setBluetoothEnabled(true);
            this.showPermissionDialog.setValue(Boolean.TRUE);
        } else {
            appPreferences.setBluetoothEnabled(enabled);
            // The coroutine is only launched here; the toast below does not wait for
            // applyBleToggle to finish.
            kotlinx.coroutines.BuildersKt.launch(this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> ApplyBleToggleKt.applyBleToggle(enabled, this.bluetoothState, (kotlin.coroutines.Continuation) continuation));
            // The literal 1 is Toast.LENGTH_LONG.
            Toast.makeText(context, context.getString(enabled ? R.string.bluetooth_enabled : R.string.bluetooth_disabled), 1).show();
        }
        return Unit.INSTANCE;
    }
}
