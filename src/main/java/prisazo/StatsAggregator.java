/*
 * Opaque proxy for a native object addressed by refnum. It can allocate a fresh object through
 * __New or wrap an existing handle, but it exposes no fields or operations.
 */
package prisazo;

import go.Seq;

import java.util.Arrays;

public final class StatsAggregator implements Seq.Proxy {
    static {
        Prisazo.touch();
    }

    private final int refnum;

    @Override
    public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    public StatsAggregator(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }

    public StatsAggregator() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    private static native int __New();

    /**
     * No state is read, so every instance equals every other, hashCode is always 1 and toString is
     * always StatsAggregator{}.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof StatsAggregator)) {
            return false;
        }
        StatsAggregator that = (StatsAggregator)o;
        return true;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{
        });
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("StatsAggregator").append("{");
        return b.append("}").toString();
    }
}
