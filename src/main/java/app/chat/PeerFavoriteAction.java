/*
 * Runs one of four peer actions on a ChatViewModel from a Kotlin no-argument function. kind comes
 * from the first constructor's argument or is fixed at 2 by the second.
 */
package app.chat;

import app.callbacks.AppLog;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PeerFavoriteAction implements Function0 {
    public final int kind;
    public final ChatViewModel repository;
    public final String peerId;

    public PeerFavoriteAction(ChatViewModel chatViewModel, String str, int i) {
        this.kind = i;
        this.repository = chatViewModel;
        this.peerId = str;
    }

    public PeerFavoriteAction(String str, ChatViewModel chatViewModel) {
        this.kind = 2;
        this.repository = chatViewModel;
        this.peerId = str;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                this.repository.openPeer(this.peerId);
                return Unit.INSTANCE;
            case 1:
                // peerId is only tested for null here. Any non-null id clears the view model's
                // selection, whichever peer it names, and a null id does nothing.
                if (this.peerId != null) {
                    this.repository.selection.set(null);
                }
                return Unit.INSTANCE;
            case 2:
                String str = this.peerId;
                AppLog.log("Sidebar toggle favorite (offline): peerID=" + str);
                this.repository.toggleFavorite(str);
                return Unit.INSTANCE;
            // Every kind other than 0, 1 and 2 selects the peer through peerManager.
            default:
                this.repository.peerManager.select(this.peerId);
                return Unit.INSTANCE;
        }
    }
}
