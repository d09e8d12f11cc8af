/*
 * Builds one of two results from its argument, chosen by kind: kind 0 returns a DisposeAction that
 * will close the target ScreenState's event channel, and any other kind sets a ScreenStateTask as
 * the given TaskSpec's block and returns Unit.
 */
package app.core;

import lang.Unit;

import runtime.DisposableEffectScope;

import functions.Function1;

import tasks.TaskSpec;

public final class ActionCreator implements Function1 {
    public final int kind;
    public final ScreenState target;

    public ActionCreator(ScreenState screenState, int i) {
        this.kind = i;
        this.target = screenState;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                DisposableEffectScope scope = (DisposableEffectScope) obj;
                return new DisposeAction(0, this.target);
            default:
                TaskSpec spec = (TaskSpec) obj;
                spec.block = new ScreenStateTask(this.target, null);
                return Unit.INSTANCE;
        }
    }
}
