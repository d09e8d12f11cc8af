/*
 * No-argument state writer. kind picks one fixed update on the single MutableState: set it to
 * false, true, null, an empty string, 0 or 1, or flip a Boolean. Several kinds share the same
 * update, and any kind above 28 or below 0 falls to the flip in default. invoke always returns
 * Unit.
 */
package app.chat;

import kotlin.Unit;

public final class FlagSetterAction implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final androidx.compose.runtime.MutableState state;

    /**
     * kind decides the type written, so the state must accept it. The false, true and flip kinds
     * need a Boolean, kind 11 needs a String, kinds 23 to 26 need an Integer, and the null kinds
     * need a nullable state.
     */
    public FlagSetterAction(int kind, androidx.compose.runtime.MutableState state) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // Mapping, checked case by case. False: 0, 1, 4, 5, 7, 8, 12, 15, 17 to 20 and 22. True:
        // 3, 10 and 21. Null: 2, 6 and 9. Empty string: 11. Zero: 23 and 25. One: 24 and 26. Flip:
        // 13, 14, 16, 27, 28 and every other value.
        switch (this.kind) {
            case 0:
                this.state.setValue(Boolean.FALSE);
                break;
            case 1:
                this.state.setValue(Boolean.FALSE);
                break;
            case 2:
                this.state.setValue(null);
                break;
            case 3:
                this.state.setValue(Boolean.TRUE);
                break;
            case 4:
                this.state.setValue(Boolean.FALSE);
                break;
            case 5:
                this.state.setValue(Boolean.FALSE);
                break;
            case 6:
                this.state.setValue(null);
                break;
            case 7:
                this.state.setValue(Boolean.FALSE);
                break;
            case 8:
                this.state.setValue(Boolean.FALSE);
                break;
            case 9:
                this.state.setValue(null);
                break;
            case 10:
                this.state.setValue(Boolean.TRUE);
                break;
            case 11:
                this.state.setValue("");
                break;
            case 12:
                this.state.setValue(Boolean.FALSE);
                break;
            case 13:
                androidx.compose.runtime.MutableState mutableState = this.state;
                // The flip reads the current value first, so a state holding null or a non-Boolean
                // throws here. For example, false becomes true, and a second call returns it to
                // false.
                mutableState.setValue(Boolean.valueOf(!((Boolean) mutableState.getValue()).booleanValue()));
                break;
            case 14:
                androidx.compose.runtime.MutableState mutableState2 = this.state;
                mutableState2.setValue(Boolean.valueOf(!((Boolean) mutableState2.getValue()).booleanValue()));
                break;
            case 15:
                this.state.setValue(Boolean.FALSE);
                break;
            case 16:
                androidx.compose.runtime.MutableState mutableState3 = this.state;
                mutableState3.setValue(Boolean.valueOf(!((Boolean) mutableState3.getValue()).booleanValue()));
                break;
            case 17:
                this.state.setValue(Boolean.FALSE);
                break;
            case 18:
                this.state.setValue(Boolean.FALSE);
                break;
            case 19:
                this.state.setValue(Boolean.FALSE);
                break;
            case 20:
                this.state.setValue(Boolean.FALSE);
                break;
            case 21:
                this.state.setValue(Boolean.TRUE);
                break;
            case 22:
                this.state.setValue(Boolean.FALSE);
                break;
            case 23:
                // The literal is boxed to an Integer, so readers of this state see 0 or 1, not a
                // Boolean.
                this.state.setValue(0);
                break;
            case 24:
                this.state.setValue(1);
                break;
            case 25:
                this.state.setValue(0);
                break;
            case 26:
                this.state.setValue(1);
                break;
            case 27:
                androidx.compose.runtime.MutableState mutableState4 = this.state;
                mutableState4.setValue(Boolean.valueOf(!((Boolean) mutableState4.getValue()).booleanValue()));
                break;
            case 28:
                androidx.compose.runtime.MutableState mutableState5 = this.state;
                mutableState5.setValue(Boolean.valueOf(!((Boolean) mutableState5.getValue()).booleanValue()));
                break;
            default:
                androidx.compose.runtime.MutableState mutableState6 = this.state;
                mutableState6.setValue(Boolean.valueOf(!((Boolean) mutableState6.getValue()).booleanValue()));
                break;
        }
        return Unit.INSTANCE;
    }
}
