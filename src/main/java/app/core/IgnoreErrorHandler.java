/*
 * A single shared callback that accepts any Throwable, discards it and returns Unit, so errors
 * handed to it are ignored.
 */
package app.core;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class IgnoreErrorHandler implements Function1 {
    public static final IgnoreErrorHandler INSTANCE = new IgnoreErrorHandler();

    @Override
    public final Object invoke(Object obj) {
        Throwable exception = (Throwable) obj;
        return Unit.INSTANCE;
    }
}
