/*
 * Proxy for a native object addressed by refnum, created through __New or by wrapping an existing
 * handle. Its only operation is close, which runs natively.
 */
package prisazo;

import go.Seq;

import java.util.Arrays;

public final class StreamHandler implements Seq.Proxy {
    static {
        Prisazo.touch();
    }

    private final int refnum;

    @Override
    public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    public StreamHandler(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }

    public StreamHandler() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    private static native int __New();

    /**
     * Java tracks no closed state, so repeated or late calls are passed to native code as is.
     */
    public native void close() ;

    /**
     * All instances compare equal and hash to 1, since no state is read.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof StreamHandler)) {
            return false;
        }
        StreamHandler that = (StreamHandler)o;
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
        b.append("StreamHandler").append("{");
        return b.append("}").toString();
    }
}
