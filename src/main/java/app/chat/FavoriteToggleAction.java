/*
 * Bundles two click actions behind one Kotlin no-argument function, with kind fixed by which
 * constructor ran: the first constructor gives kind 0 and the second gives kind 1.
 */
package app.chat;

import app.callbacks.AppLog;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FavoriteToggleAction implements Function0 {
    public final int kind;
    public final Object value;
    public final boolean isFavorite;
    public final Object target;

    public FavoriteToggleAction(boolean z, Function0 function0, androidx.compose.runtime.MutableState mutableState) {
        kind = 0;
        isFavorite = z;
        value = function0;
        target = mutableState;
    }

    public FavoriteToggleAction(String str, boolean z, ChatViewModel chatViewModel) {
        kind = 1;
        value = str;
        isFavorite = z;
        target = chatViewModel;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            // Kind 0: when isFavorite is true, the MutableState in target is set to true and the
            // callback in value is not run. Otherwise, only the callback runs.
            case 0:
                if (isFavorite) {
                    ((androidx.compose.runtime.MutableState) target).setValue(Boolean.TRUE);
                    return Unit.INSTANCE;
                }
                ((Function0) value).invoke();
                return Unit.INSTANCE;
            // Kind 1 logs the peer id and flag, then toggles that peer. Here isFavorite is only
            // logged and does not choose the action.
            default:
                String str = (String) value;
                AppLog.log("Sidebar toggle favorite: peerID=" + str + ", currentFavorite=" + isFavorite);
                ((ChatViewModel) target).toggleFavorite(str);
                return Unit.INSTANCE;
        }
    }
}
