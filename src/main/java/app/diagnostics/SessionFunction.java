/*
 * Composable content lambda that draws the diagnostics body. At construction it captures
 * twenty-eight values: a route name, a color scheme, a node, a context, a segment list, a
 * connection config, a timeout, a coroutine scope, a FileItemState session, a parameter map, an
 * action handler and seventeen MutableState holders. On each invoke it passes them all, in fixed
 * order, to DiagnosticsKt.DiagnosticsBody, with the Composer and the changed-flags integer
 * appended. No value is checked or changed along the way, so the captured order must match
 * DiagnosticsBody's parameter list exactly.
 */
package app.diagnostics;

import android.content.Context;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import java.util.List;
import java.util.Map;

import app.activity.ActionHandler;
import app.p2p.ConnectionConfig;
import app.p2p.Node;
import app.state.ColorScheme;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class SessionFunction implements Function2 {
    public final String routeName;
    public final ColorScheme routeSource;
    public final MutableState stateA;
    public final Node controller;
    public final Context context;
    public final List segments;
    public final ConnectionConfig config;
    public final long timeout;
    public final MutableState stateJ;
    public final MutableState stateK;
    public final MutableState stateL;
    public final MutableState stateM;
    public final MutableState stateN;
    public final MutableState stateP;
    public final MutableState stateQ;
    public final CoroutineScope scope;
    public final FileItemState session;
    public final MutableState stateX;
    public final Map params;
    public final MutableState stateZ;
    public final MutableState stateC;
    public final MutableState stateE;
    public final MutableState stateH;
    public final MutableState stateI;
    public final ActionHandler handler;
    public final MutableState stateL2;
    public final MutableState stateO;
    public final MutableState stateT;

    /**
     * The parameter order here is the order DiagnosticsBody receives. Adding or moving a value
     * means changing this constructor, the field list, the copies into locals and the call
     * together, or arguments of the same MutableState type will silently swap.
     */
    public SessionFunction(String str, ColorScheme themeTheme, MutableState mutableState, Node controller, Context context, List list, ConnectionConfig config, long j, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5, MutableState mutableState6, MutableState mutableState7, MutableState mutableState8, CoroutineScope scope, FileItemState fileItemState, MutableState mutableState9, Map map, MutableState mutableState10, MutableState mutableState11, MutableState mutableState12, MutableState mutableState13, MutableState mutableState14, ActionHandler handler, MutableState mutableState15, MutableState mutableState16, MutableState mutableState17) {
        this.routeName = str;
        this.routeSource = themeTheme;
        this.stateA = mutableState;
        this.controller = controller;
        this.context = context;
        this.segments = list;
        this.config = config;
        this.timeout = j;
        this.stateJ = mutableState2;
        this.stateK = mutableState3;
        this.stateL = mutableState4;
        this.stateM = mutableState5;
        this.stateN = mutableState6;
        this.stateP = mutableState7;
        this.stateQ = mutableState8;
        this.scope = scope;
        this.session = fileItemState;
        this.stateX = mutableState9;
        this.params = map;
        this.stateZ = mutableState10;
        this.stateC = mutableState11;
        this.stateE = mutableState12;
        this.stateH = mutableState13;
        this.stateI = mutableState14;
        this.handler = handler;
        this.stateL2 = mutableState15;
        this.stateO = mutableState16;
        this.stateT = mutableState17;
    }

    @Override
    public final Object invoke(Object obj0, Object obj1) {
        Composer composer = (Composer)obj0;
        int changed = (Integer)obj1;
        // The call below reads only these locals, one per field. Keep their order in step with the
        // fields when editing.
        String routeName = this.routeName;
        ColorScheme themeTheme = this.routeSource;
        MutableState mutableState = this.stateA;
        Node controller = this.controller;
        Context context = this.context;
        List list = this.segments;
        ConnectionConfig config = this.config;
        long j = this.timeout;
        MutableState mutableState2 = this.stateJ;
        MutableState mutableState3 = this.stateK;
        MutableState mutableState4 = this.stateL;
        MutableState mutableState5 = this.stateM;
        MutableState mutableState6 = this.stateN;
        MutableState mutableState7 = this.stateP;
        MutableState mutableState8 = this.stateQ;
        CoroutineScope coroutineScope = this.scope;
        FileItemState fileItemState = this.session;
        MutableState mutableState9 = this.stateX;
        Map map = this.params;
        MutableState mutableState10 = this.stateZ;
        MutableState mutableState11 = this.stateC;
        MutableState mutableState12 = this.stateE;
        MutableState mutableState13 = this.stateH;
        MutableState mutableState14 = this.stateI;
        ActionHandler actionHandler = this.handler;
        MutableState mutableState15 = this.stateL2;
        MutableState mutableState16 = this.stateO;
        MutableState mutableState17 = this.stateT;
        // The captured values come first, and the Composer and changed flags are always last.
        // DiagnosticsBody does the drawing, and this wrapper returns Unit whatever happens there.
        DiagnosticsKt.DiagnosticsBody(routeName, themeTheme, mutableState, controller, context, list, config, j, mutableState2, mutableState3, mutableState4, mutableState5, mutableState6, mutableState7, mutableState8, coroutineScope, fileItemState, mutableState9, map, mutableState10, mutableState11, mutableState12, mutableState13, mutableState14, actionHandler, mutableState15, mutableState16, mutableState17, composer, changed);
        return Unit.INSTANCE;
    }
}
