/*
 * Zero-argument callback that writes one fixed value into a MutableState chosen by kind. Kinds 0,
 * 1 and 2 store the OVERALL, PER_DEVICE and PER_PEER scope modes. Kinds 4 and 5 store FALSE. Kind
 * 3 and every unlisted kind store TRUE.
 */
package app.diagnostics;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SetValueAction implements Function0 {
    public final int kind;
    public final MutableState state;

    /**
     * The state has to accept the type its kind writes: a ScopeMode for kinds 0 to 2 and a Boolean
     * for all others. Nothing here checks this.
     */
    public SetValueAction(int i, MutableState mutableState) {
        this.kind = i;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                ScopeMode mode = ScopeMode.OVERALL;
                this.state.setValue(mode);
                return Unit.INSTANCE;
            }
            case 1: {
                ScopeMode mode = ScopeMode.PER_DEVICE;
                this.state.setValue(mode);
                return Unit.INSTANCE;
            }
            case 2: {
                ScopeMode mode = ScopeMode.PER_PEER;
                this.state.setValue(mode);
                return Unit.INSTANCE;
            }
            case 3: {
                Boolean value = Boolean.TRUE;
                this.state.setValue(value);
                return Unit.INSTANCE;
            }
            case 4:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 5:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            // The default branch covers every negative kind and every kind above 5. For example,
            // kind 9 writes TRUE.
            default:
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
        }
    }
}
