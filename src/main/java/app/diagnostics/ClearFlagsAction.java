/*
 * Zero-argument callback that deselects every RoutePoint in a RouteState's routes map and returns
 * Unit, so it can be used as a Kotlin Function0 action.
 */
package app.diagnostics;

import java.util.Iterator;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ClearFlagsAction implements Function0 {
    public final int kind;
    public final RouteState state;

    public ClearFlagsAction(RouteState state, int i) {
        this.kind = i;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        RouteState state = this.state;

        // Both branches run the same loop, so any kind value clears the flags.
        switch (i) {
            case 0: {
                // Only the map's values are visited. The points and lines lists are left alone,
                // and an empty map makes this a no-op.
                Iterator iterator = ((Iterable) state.routes.values()).iterator();
                while (iterator.hasNext()) {
                    ((RoutePoint) iterator.next()).selected = false;
                }
                return Unit.INSTANCE;
            }
            default: {
                Iterator iterator = ((Iterable) state.routes.values()).iterator();
                while (iterator.hasNext()) {
                    ((RoutePoint) iterator.next()).selected = false;
                }
                return Unit.INSTANCE;
            }
        }
    }
}
