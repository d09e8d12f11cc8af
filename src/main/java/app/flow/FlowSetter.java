/*
 * Collects a flow by writing each emitted value into one MutableState, so the state holds the
 * latest emission. Every kind stores the value as it arrives; kinds 4 and above first cast it to
 * TransportRuntimeState, so a value of another type fails there.
 */
package app.flow;

import kotlin.Unit;

import androidx.compose.runtime.MutableState;

import app.ble.advertise.TransportRuntimeState;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class FlowSetter implements FlowCollector {
    public final MutableState target;

    public FlowSetter(MutableState state, int i) {
        this.kind = i;
        this.target = state;
    }

    public final int kind;

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        // Unit is returned directly, so emit never suspends the collector.
        switch (this.kind) {
            case 0:
                this.target.setValue(obj);
                return Unit.INSTANCE;
            case 1:
                this.target.setValue(obj);
                return Unit.INSTANCE;
            case 2:
                this.target.setValue(obj);
                return Unit.INSTANCE;
            case 3:
                this.target.setValue(obj);
                return Unit.INSTANCE;
            default:
                TransportRuntimeState transportRuntimeState = (TransportRuntimeState) obj;
                this.target.setValue(transportRuntimeState);
                return Unit.INSTANCE;
        }
    }
}
