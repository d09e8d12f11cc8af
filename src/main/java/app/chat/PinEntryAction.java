/*
 * Runs one of two PIN dialog actions chosen by kind. Kind 0 checks a newly typed PIN: exactly six
 * characters moves it into confirmedPin, clears input and error, and sets step to CONFIRM_PIN; any
 * other length puts message into error and leaves input untouched. Any other kind checks the input
 * with PinManager.verifyPin and, on a match, disables the PIN, erases the three stored PIN keys
 * and resets AppLock.
 */
package app.chat;

import kotlin.Unit;
import androidx.compose.runtime.MutableState;
import kotlin.jvm.functions.Function0;
import app.mesh.PinManager;

public final class PinEntryAction implements Function0 {
    public final int kind;
    public final String message;
    public final MutableState input;
    public final MutableState error;
    public final MutableState confirmedPin;
    public final MutableState step;

    public PinEntryAction(String message, MutableState input, MutableState error, MutableState confirmedPin, MutableState step, int kind) {
        this.kind = kind;
        this.message = message;
        this.input = input;
        this.error = error;
        this.confirmedPin = confirmedPin;
        this.step = step;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                int length = ((String) this.input.getValue()).length();
                MutableState mutableState = this.error;
                // Length is counted in chars, so a five-char entry such as 12345 sets the error
                // while 123456 advances. The check does not look at which characters were typed.
                if (length != 6) {
                    mutableState.setValue(message);
                } else {
                    String str = (String) this.input.getValue();
                    this.confirmedPin.setValue(str);
                    this.input.setValue("");
                    mutableState.setValue(null);
                    this.step.setValue(PinDialogState.CONFIRM_PIN);
                }
                return Unit.INSTANCE;
            default:
                if (PinManager.verifyPin((String) this.input.getValue())) {
                    PinManager.setPinEnabled(false);
                    android.content.SharedPreferences securePrefs = PinManager.prefs;
                    // With no prefs object the key removal is skipped, but the PIN is still
                    // disabled and AppLock is still reset.
                    if (securePrefs != null) {
                        android.content.SharedPreferences.Editor editor = securePrefs.edit();
                        editor.remove("pin_hash");
                        editor.remove("pin_salt");
                        editor.remove("pin_length");
                        editor.apply();
                    }
                    app.lock.AppLock.reset();
                    this.error.setValue(Boolean.FALSE);
                    this.confirmedPin.setValue(PinDialogState.NONE);
                } else {
                    // On a mismatch, message is stored in step and input is emptied for another
                    // attempt.
                    this.step.setValue(message);
                    this.input.setValue("");
                }
                return Unit.INSTANCE;
        }
    }
}
