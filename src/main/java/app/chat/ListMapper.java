/*
 * Adapts a ValueMapper to java.util.function.Function, casting each mapped result to List.
 */
package app.chat;

import java.util.List;
import java.util.function.Function;

public final class ListMapper implements Function {
    public final int mode;
    public final Q5.c_2 source;

    public ListMapper(int mode, Q5.c_2 source) {
        this.mode = mode;
        this.source = source;
    }

    @Override
    public final Object apply(Object p0) {
        switch (this.mode) {
            case 0:
                break;
            default:
                // source must actually be a ValueMapper or the cast throws ClassCastException, and
                // a non-List result fails the List cast; mode 0 reaches the same mapping after the
                // switch.
                List result = (List) ((ValueMapper) this.source).map(p0);
                return result;
        }
        List result2 = (List) ((ValueMapper) this.source).map(p0);
        return result2;
    }
}
