/*
 * Opaque proxy for a native object known only by its handle, with no fields or operations of its
 * own. It can only wrap an existing handle, since no allocating constructor is declared.
 */
package prisazo;

import go.Seq;

import java.util.Arrays;

public final class RoutingDiscovery implements Seq.Proxy {
    static {
        Prisazo.touch();
    }

    private final int refnum;

    @Override
    public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    public RoutingDiscovery(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }

    /**
     * No state is read, so all instances are equal and hash to 1.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof RoutingDiscovery)) {
            return false;
        }
        RoutingDiscovery that = (RoutingDiscovery)o;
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
        b.append("RoutingDiscovery").append("{");
        return b.append("}").toString();
    }
}
