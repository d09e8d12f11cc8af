/*
 * Pairs a DisplayValue with an ItemState inside a suspend lambda whose body returns the Pair at
 * once without suspending, so it can act as the combining step of a three-argument suspend
 * function.
 */
package app.core;

import lang.Pair;

import lang.Unit;

import coroutines.Continuation;

import intrinsics.CoroutineSingletons;

import lambdas.SuspendLambda;

import results.ResultUtils;

import functions.Function3;

import display.DisplayValue;

import items.ItemState;

public final class CombineSuspend extends SuspendLambda implements Function3 {
    public CombineSuspend(int i, Continuation continuation) {
        super(i, continuation);
    }

    public DisplayValue first;
    public ItemState second;

    @Override
    public final Object invoke(Object firstArg, Object secondArg, Object continuationArg) {
        DisplayValue first = (DisplayValue) firstArg;
        ItemState second = (ItemState) secondArg;
        Continuation continuation = (Continuation) continuationArg;
        // A fresh instance per call holds the two inputs in its own fields, so one call cannot
        // overwrite another's arguments.
        CombineSuspend combineSuspend = new CombineSuspend(3, continuation);
        combineSuspend.first = first;
        combineSuspend.second = second;
        return combineSuspend.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resume value carries a failure; otherwise the Pair is built straight
        // from the stored fields.
        ResultUtils.throwOnFailure(obj);
        DisplayValue value = this.first;
        ItemState item = this.second;
        return new Pair(value, item);
    }
}
