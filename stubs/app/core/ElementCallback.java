/*
 * Stand-in for an unidentified inlined library callback (not in the tree): the undelivered-element
 * handler of app/core/ScreenState's events channel. It has nothing to release.
 */
package app.core;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ElementCallback implements Function1<Object, Unit> {
    public final int kind;

    public ElementCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public Unit invoke(Object element) {
        return Unit.INSTANCE;
    }
}
