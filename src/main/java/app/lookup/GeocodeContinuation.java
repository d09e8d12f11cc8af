/*
 * Coroutine body that calls Resolver.resolve on the captured input and passes the result to the
 * captured callback. Any throwable becomes null. It has no suspension point, so one invokeSuspend
 * call finishes the work. invoke builds a fresh instance through create and runs it directly.
 */
package app.lookup;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class GeocodeContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final Function1 $callback;
    public final String $input;
    
    public GeocodeContinuation(Function1 $callback, String $input, Continuation $completion) {
        super(2, $completion);
        this.$callback = $callback;
        this.$input = $input;
    }
    
    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Each invocation gets a new instance that carries the callback and input, with the scope
        // set afterwards.
        GeocodeContinuation continuation = new GeocodeContinuation($callback, $input, completion);
        continuation.scope = value;
        return continuation;
    }
    
    @Override
    public final Object invoke(Object scope, Object completion) {
        GeocodeContinuation continuation = (GeocodeContinuation) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        // The body never suspends, so invokeSuspend's return value is discarded and Unit is
        // returned.
        continuation.invokeSuspend(unit);
        return unit;
    }
    
    @Override
    public final java.lang.Object invokeSuspend(java.lang.Object $result) {
        CoroutineScope scope = (CoroutineScope) this.scope;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the coroutine was resumed with a failure, that failure is rethrown before any
        // resolution is attempted.
        ResultKt.throwOnFailure($result);
        String input = $input;
        Object value;
        try {
            value = Resolver.resolve(input);
        } catch (Throwable e) {
            // Any Throwable, errors included, becomes a failure value and then null. The callback
            // therefore cannot tell a failed resolve from one that returned null.
            value = ResultKt.createFailure(e);
        }
        // runCatching(...).getOrNull()
        Object valueOrNull = value instanceof Result.Failure ? null : value;
        // The callback runs on whatever thread executes invokeSuspend.
        $callback.invoke(valueOrNull);
        return Unit.INSTANCE;
    }
}
