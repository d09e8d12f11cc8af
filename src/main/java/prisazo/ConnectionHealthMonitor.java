/*
 * Java handle to a Go-side monitor that is created through __New or wrapped from an existing
 * refnum. After that it is driven only by the native start and stop calls. It has no fields
 * visible to Java, so any two instances compare equal, hashCode hashes an empty array and toString
 * prints "ConnectionHealthMonitor{}".
 */
package prisazo;

public final class ConnectionHealthMonitor implements go.Seq.Proxy {
    static { Prisazo.touch(); }
    
    private final int refnum;
    
    @Override public final int incRefnum() {
        go.Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    public ConnectionHealthMonitor(int refnum) { this.refnum = refnum; go.Seq.trackGoRef(refnum, this); }
    
    /**
     * Allocates the Go value before tracking it, so the proxy is registered before start can be
     * called on it.
     */
    public ConnectionHealthMonitor() { this.refnum = __New(); go.Seq.trackGoRef(refnum, this); }
    
    private static native int __New();
    
    public native void start();
    
    public native void stop();
    
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof ConnectionHealthMonitor)) {
            return false;
        }
        ConnectionHealthMonitor that = (ConnectionHealthMonitor)o;
        return true;
    }
    
    @Override public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] {
            
        });
    }
    
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("ConnectionHealthMonitor").append("{");
        return b.append("}").toString();
    }
}
