/*
 * Composable lambda that redraws the stats section from the values captured at construction. On
 * each invoke it calls DiagnosticsKtKt.StatsSection with the route name, segments, parameter map,
 * extras, scope mode, label and five Function1 callbacks, plus the Composer. The incoming changed
 * integer is only unboxed, so a null throws, and it has no other effect.
 */
package app.diagnostics;

import java.util.List;
import java.util.Map;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SetupFunction implements Function2 {
    public final String routeName;
    public final List segments;
    public final Map params;
    public final List extras;
    public final ScopeMode mode;
    public final String label;
    public final Function1 onStart;
    public final Function1 onStop;
    public final Function1 onError;
    public final Function1 onReady;
    public final Function1 onDone;

    public SetupFunction(String routeName, List segments, Map params, List extras, ScopeMode mode, String label, Function1 onStart, Function1 onStop, Function1 onError, Function1 onReady, Function1 onDone, int i) {
        this.routeName = routeName;
        this.segments = segments;
        this.params = params;
        this.extras = extras;
        this.mode = mode;
        this.label = label;
        this.onStart = onStart;
        this.onStop = onStop;
        this.onError = onError;
        this.onReady = onReady;
        this.onDone = onDone;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer)obj;
        ((Integer)obj2).getClass();
        // The flags come from the fixed constant 100663297 rather than the caller's value, so
        // every recomposition passes the same changed mask. The final 0 fills StatsSection's last
        // argument.
        int changed = RecomposeScopeImplKt.updateChangedFlags(100663297);
        // onReady and onDone fill the tenth and eleventh argument slots, after onError.
        Function1 actionHandler = this.onReady;
        Function1 actionHandler2 = this.onDone;
        DiagnosticsKtKt.StatsSection(this.routeName, this.segments, this.params, this.extras, this.mode, this.label, this.onStart, this.onStop, this.onError, actionHandler, actionHandler2, composer, changed, 0);
        return Unit.INSTANCE;
    }
}
