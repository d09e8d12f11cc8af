package app.chat;

import C5.q_2;

/**
 * Coroutine body whose only work is K3.q0_2.d on the incoming result. It completes on the first
 * call.
 */
public final class EmptySuspendAction extends I5.j implements Q5.e_2 {
    public final ChatViewModel viewModel;

    public EmptySuspendAction(ChatViewModel viewModel, G5.d_2 continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final G5.d_2 create(Object obj, G5.d_2 continuation) {
        return new EmptySuspendAction(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call runs a fresh copy from create and always returns q_2.a.
        EmptySuspendAction action = (EmptySuspendAction) create(obj, (G5.d_2) obj2);
        q_2 unit = q_2.a;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        H5.a_2 coroutineSingletons = H5.a_2.COROUTINE_SUSPENDED;
        K3.q0_2.d(obj);
        return q_2.a;
    }
}
