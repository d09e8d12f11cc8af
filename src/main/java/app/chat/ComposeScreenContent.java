/*
 * Composable lambda with two shapes chosen by kind. Kinds 0 and 1 render one message item through
 * ComposableSingletons.messageItem, using the chat message, peer, repository holder, list and
 * callbacks from the first constructor. Kind 2, set by the second constructor, shows H0.L2_2.a
 * while the loading state is true. Otherwise it shows H0.N2.k, whose first argument is a
 * SubmitInputAction kept between compositions. The Object fields are shared by both shapes, so
 * their real type depends on kind.
 */
package app.chat;

import C5.Unit;

import java.util.List;

public final class ComposeScreenContent implements Q5.Function2 {
    public final int kind;
    /**
     * Holds a ChatMessage for kinds 0 and 1 and a CoroutineScope for kind 2; each branch casts it
     * back to the type it expects.
     */
    public final Object scope;
    public final String peer;
    public final Object viewModel;
    public final Object onAction;
    public final Object flag;
    public final Object selection;
    public final Object text;
    public final Object state;

    /**
     * The int before kind is not stored. kind must be 0 or 1 with this constructor, because the
     * default branch casts the fields to the second constructor's types.
     */
    public ComposeScreenContent(app.model.ChatMessage scope, String peer, app.ble.advertise.GattRepositoryHolder viewModel,
            List<?> onAction, Q5.Function1 flag, Q5.Function1 selection,
            Q5.Function1 text, Q5.f_2 state, int i, int kind) {
        this.kind = kind;
        this.scope = scope;
        this.peer = peer;
        this.viewModel = viewModel;
        this.onAction = onAction;
        this.flag = flag;
        this.selection = selection;
        this.text = text;
        this.state = state;
    }

    /**
     * Always kind 2. flag is read as the loading state, and it is passed with selection, text and
     * state into SubmitInputAction.
     */
    public ComposeScreenContent(kotlinx.coroutines.CoroutineScope scope, ChatViewModel viewModel, String peer,
            Q5.Function0 onAction, K0.MutableState flag, K0.MutableState selection,
            K0.MutableState text, K0.MutableState state) {
        this.kind = 2;
        this.scope = scope;
        this.peer = peer;
        this.viewModel = viewModel;
        this.onAction = onAction;
        this.flag = flag;
        this.selection = selection;
        this.text = text;
        this.state = state;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (kind) {
            case 0:
                K0.Composer composer = (K0.Composer) obj;
                ((Integer) obj2).getClass();
                int changed = K0.b_2.E(1);
                Q5.Function1 function1 = (Q5.Function1) text;
                Q5.f_2 composableItem = (Q5.f_2) state;
                ComposableSingletons.messageItem((app.model.ChatMessage) scope, peer, (app.ble.advertise.GattRepositoryHolder) viewModel,
                        (List) onAction, (Q5.Function1) flag, (Q5.Function1) selection,
                        function1, composableItem, composer, changed);
                return Unit.INSTANCE;
            case 1:
                K0.Composer composer2 = (K0.Composer) obj;
                ((Integer) obj2).getClass();
                int changed2 = K0.b_2.E(1);
                Q5.Function1 function12 = (Q5.Function1) text;
                Q5.f_2 composableItem2 = (Q5.f_2) state;
                ComposableSingletons.messageItem((app.model.ChatMessage) scope, peer, (app.ble.advertise.GattRepositoryHolder) viewModel,
                        (List) onAction, (Q5.Function1) flag, (Q5.Function1) selection,
                        function12, composableItem2, composer2, changed2);
                return Unit.INSTANCE;
            default:
                K0.Composer composer3 = (K0.Composer) obj;
                int intValue = ((Integer) obj2).intValue();
                // Drawing happens only when O returns true for bit 0 of the flags and for whether
                // the low two bits differ from 2; otherwise only R is called.
                if (composer3.O(intValue & 1, (intValue & 3) != 2)) {
                    K0.MutableState loading = (K0.MutableState) flag;
                    if ((Boolean) loading.getValue()) {
                        composer3.X(-278427511);
                        H0.L2_2.a(0.0F, 0, 6, 30, 0L, 0L, composer3,
                                androidx.compose.foundation.layout.a_2.p(androidx.compose.foundation.layout.c_2.k(W0.o_2.a,
                                24), 0.0F, 0.0F, 8, 0.0F, 11));
                        composer3.p(false);
                    } else {
                        composer3.X(-278229297);
                        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) scope;
                        // Each input of the click action is compared with the previous
                        // composition. The results are ORed together, so a single changed input is
                        // enough to rebuild the action.
                        boolean scopeChanged = composer3.i(coroutineScope);
                        ChatViewModel chatViewModel = (ChatViewModel) viewModel;
                        boolean viewModelChanged = scopeChanged | composer3.i(chatViewModel);
                        String peerValue = peer;
                        boolean peerChanged = viewModelChanged | composer3.g(peerValue);
                        Q5.Function0 action = (Q5.Function0) onAction;
                        boolean anyChanged = peerChanged | composer3.g(action);
                        Object remembered = composer3.L();
                        K0.MutableState textState = (K0.MutableState) text;
                        // Rebuild the click action only when one of its inputs changed
                        if (anyChanged || remembered == K0.k_2.a) {
                            // loading, selection, text and state are not part of the change check.
                            // Replacing only those state objects therefore keeps the action built
                            // earlier.
                            K0.MutableState stateValue = (K0.MutableState) state;
                            K0.MutableState selectionState = (K0.MutableState) selection;
                            SubmitInputAction submitAction = new SubmitInputAction(coroutineScope, chatViewModel, peerValue,
                                    action, loading, selectionState, textState, stateValue);
                            // The newly built action is also the one used below, so the control
                            // always gets the action matching the current inputs.
                            composer3.i0(submitAction);
                            remembered = submitAction;
                        }
                        // The third argument is the negation of Y5.m_2.C applied to the current
                        // text. Because the text value is read here on every pass, it follows each
                        // text change.
                        H0.N2.k((Q5.Function0) remembered, null, !Y5.m_2.C((String) textState.getValue()), null, null,
                                null, ComposableSingletons.actionButtonContent, composer3, 805306368, 506);
                        composer3.p(false);
                    }
                } else {
                    composer3.R();
                }
                return Unit.INSTANCE;
        }
    }
}
