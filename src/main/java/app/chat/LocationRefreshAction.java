/*
 * Runs one of two LocationNotesManager operations, chosen by mode, when invoked.
 */
package app.chat;

import com.pelrofen.zemzeme.nostr.LocationNotesManager;
import kotlin.Unit;

public final class LocationRefreshAction implements kotlin.jvm.functions.Function0 {
    public final int mode;
    public final LocationNotesManager manager;

    public LocationRefreshAction(LocationNotesManager manager,
            int i) {
        this.mode = i;
        this.manager = manager;
    }

    @Override
    public final Object invoke() {
        // Mode 0 calls refresh and any other value, for example 1, calls clearError; note the
        // constructor takes the manager first and the mode second.
        switch (this.mode) {
            case 0:
                this.manager.refresh();
                return Unit.INSTANCE;
            default:
                this.manager.clearError();
                return Unit.INSTANCE;
        }
    }
}
