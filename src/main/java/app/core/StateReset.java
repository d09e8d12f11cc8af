/*
 * Wraps one MutableState in a no-argument callback whose kind picks the action. Kinds 0 and 1 read
 * the state, returning its PairedValue as a Pair or its DisplayValue; every other kind writes to
 * it and returns Unit, setting a fixed true, false, null or ChatSettings.NONE, a random anonymous
 * name, dropping the last character of a string, or, for kind 29 and above, flipping a boolean.
 * The state's current value must have the type its kind casts to.
 */
package app.core;

import kotlin.Unit;

import kotlin.Pair;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

import app.action.OnboardingScreensKt;

import app.chat.ChatSettings;

import display.DisplayValue;

import kotlin.text.StringsKt;

import com.pelrofen.zemzeme.MainActivity;

public final class StateReset implements Function0 {
    public final MutableState state;

    public StateReset(int i, MutableState mutableState) {
        this.kind = i;
        this.state = mutableState;
    }

    public final int kind;

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        MutableState state = this.state;
        switch (this.kind) {
            case 0:
                // The value is read once per component, so each half comes from the state as it
                // stands at that read.
                return new Pair(((PairedValue) state.getValue()).first, ((PairedValue) state.getValue()).second);
            case 1:
                return (DisplayValue) state.getValue();
            case 2:
                int flags = MainActivity.flags;
                state.setValue(Boolean.FALSE);
                return unit;
            case 3:
                // Each call draws a new random name and replaces the current one.
                state.setValue(OnboardingScreensKt.randomAnonymousName());
                return unit;
            case 4:
                state.setValue(null);
                return unit;
            case 5:
                state.setValue(null);
                return unit;
            case 6:
                state.setValue(null);
                return unit;
            case 7:
                state.setValue(ChatSettings.NONE);
                return unit;
            case 8:
                state.setValue(ChatSettings.NONE);
                return unit;
            case 9:
                state.setValue(ChatSettings.NONE);
                return unit;
            case 10:
                state.setValue(Boolean.FALSE);
                return unit;
            case 11:
                state.setValue(ChatSettings.NONE);
                return unit;
            case 12:
                state.setValue(ChatSettings.NONE);
                return unit;
            case 13:
                state.setValue(Boolean.FALSE);
                return unit;
            case 14:
                state.setValue(Boolean.FALSE);
                return unit;
            case 15:
                state.setValue(ChatSettings.NONE);
                return unit;
            case 16:
                state.setValue(null);
                return unit;
            case 17:
                state.setValue(Boolean.FALSE);
                return unit;
            case 18:
                // An empty string is left unchanged; otherwise one character is removed from the
                // end, e.g. "abc" becomes "ab", so repeated calls erase backwards.
                if (((String) state.getValue()).length() > 0) {
                    state.setValue(StringsKt.dropLast((String) state.getValue(), 1));
                }
                return unit;
            case 19:
                state.setValue(Boolean.TRUE);
                return unit;
            case 20:
                state.setValue(Boolean.FALSE);
                return unit;
            case 21:
                state.setValue(Boolean.FALSE);
                return unit;
            case 22:
                state.setValue(Boolean.TRUE);
                return unit;
            case 23:
                state.setValue(Boolean.TRUE);
                return unit;
            case 24:
                state.setValue(Boolean.FALSE);
                return unit;
            case 25:
                state.setValue(Boolean.FALSE);
                return unit;
            case 26:
                state.setValue(Boolean.FALSE);
                return unit;
            case 27:
                state.setValue(Boolean.TRUE);
                return unit;
            case 28:
                state.setValue(Boolean.FALSE);
                return unit;
            default:
                // Kinds 29 and above invert the stored boolean, e.g. true becomes false; a null
                // value throws when unboxed.
                state.setValue(!((Boolean) state.getValue()).booleanValue());
                return unit;
        }
    }
}
