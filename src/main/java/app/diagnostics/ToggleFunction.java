/*
 * Composable lambda that shows the diagnostics dialog using a captured enabled flag, action
 * callback and GattRepositoryHolder. Both kind branches make the same DiagnosticsDialog call, so
 * kind has no effect on the output.
 */
package app.diagnostics;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.ble.advertise.GattRepositoryHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ToggleFunction implements Function2 {
    public final int kind;
    public final boolean enabled;
    public final Function0 action;
    public final GattRepositoryHolder session;

    /**
     * kind comes from the last parameter, not from the int just before it.
     */
    public ToggleFunction(boolean enabled, Function0 action, GattRepositoryHolder session, int i, int kind) {
        this.kind = kind;
        this.enabled = enabled;
        this.action = action;
        this.session = session;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        Composer composer = (Composer)obj;
        ((Integer)obj2).getClass();

        // The incoming changed integer was only unboxed above, so a null throws and the value is
        // otherwise replaced.
        switch (kind) {
            case 0:
                {
                    // The mask is rebuilt from the fixed constant 49 on every call instead of the
                    // caller's flags.
                    int changed = RecomposeScopeImplKt.updateChangedFlags(49);
                    Function0 actionHandler = this.action;
                    GattRepositoryHolder statsController2 = this.session;
                    DiagnosticsKtKt.DiagnosticsDialog(this.enabled, actionHandler, statsController2, composer, changed);
                    return Unit.INSTANCE;
                }
            default:
                {
                    int changed = RecomposeScopeImplKt.updateChangedFlags(49);
                    Function0 actionHandler = this.action;
                    GattRepositoryHolder statsController2 = this.session;
                    DiagnosticsKtKt.DiagnosticsDialog(this.enabled, actionHandler, statsController2, composer, changed);
                    return Unit.INSTANCE;
                }
        }
    }
}
