/*
 * Collects source into the downstream collector wrapped as an e6.x_2, with variant 1 when kind is
 * 0 and variant 2 otherwise. It passes the continuation through and returns
 * H5.a_2.COROUTINE_SUSPENDED.
 */
package app.chat;

public final class FlowProducerAdapter implements e6.d_2 {
    // Selects the collector variant that wraps the downstream collector.
    public final int kind;

    public final e6.U_2 source;

    public FlowProducerAdapter(e6.U_2 source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object h(e6.e_2 collector, G5.d_2 continuation) {
        switch (this.kind) {
            case 0:
                this.source.h(new e6.x_2(collector, 1), continuation);
                return H5.a_2.COROUTINE_SUSPENDED;
            default:
                this.source.h(new e6.x_2(collector, 2), continuation);
                return H5.a_2.COROUTINE_SUSPENDED;
        }
    }
}
