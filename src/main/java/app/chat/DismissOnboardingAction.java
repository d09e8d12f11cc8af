/*
 * Handles closing an onboarding screen. It clears the busy flag, records the dismissal in the
 * given preferences only when the dismissed state is true, switches the chat view model to tab 0
 * on the mesh channel, and then runs the completion callback. Both kind values take this same
 * path.
 */
package app.chat;

import kotlin.Unit;
import androidx.compose.runtime.MutableState;
import kotlin.jvm.functions.Function0;

import android.content.SharedPreferences;

import com.pelrofen.zemzeme.geohash.ChannelID;

public final class DismissOnboardingAction implements Function0 {
    public final int kind;
    public final SharedPreferences prefs;
    public final ChatViewModel viewModel;
    public final Function0 onDone;
    public final MutableState busy;
    public final MutableState dismissed;

    public DismissOnboardingAction(SharedPreferences preferences, ChatViewModel viewModel, Function0 onDone, MutableState busy, MutableState dismissed, int kind) {
        this.kind = kind;
        this.prefs = preferences;
        this.viewModel = viewModel;
        this.onDone = onDone;
        this.busy = busy;
        this.dismissed = dismissed;
    }

    @Override // Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.busy.setValue(Boolean.FALSE);
                // When dismissed is false nothing is written, so the dismissed key keeps whatever
                // value it held before. apply() queues the write without blocking the caller.
                if (((Boolean) this.dismissed.getValue()).booleanValue()) {
                    this.prefs.edit().putBoolean("dismissed", true).apply();
                }
                ChatViewModel chatViewModel = this.viewModel;
                chatViewModel.getState().setSelectedTab(0);
                chatViewModel.selectChannel(ChannelID.Mesh.INSTANCE);
                // onDone runs last, after the tab and channel are already set on the view model.
                this.onDone.invoke();
                return Unit.INSTANCE;
            default:
                this.busy.setValue(Boolean.FALSE);
                if (((Boolean) this.dismissed.getValue()).booleanValue()) {
                    this.prefs.edit().putBoolean("dismissed", true).apply();
                }
                ChatViewModel chatViewModel2 = this.viewModel;
                chatViewModel2.getState().setSelectedTab(0);
                chatViewModel2.selectChannel(ChannelID.Mesh.INSTANCE);
                this.onDone.invoke();
                return Unit.INSTANCE;
        }
    }
}
