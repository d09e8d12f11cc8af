/*
 * Java handle to a Go-side engine with three native calls: run, runOneCycle, and a status report
 * returned as a JSON string. An instance is created through __New or wrapped from an existing
 * refnum, and it is registered with go.Seq either way. With no fields visible to Java, equals
 * holds for any two engines and toString prints only "FocusedDiscoveryEngine{}".
 */
package prisazo;

public final class FocusedDiscoveryEngine implements go.Seq.Proxy {
    static { Prisazo.touch(); }
    
    private final int refnum;
    
    @Override public final int incRefnum() {
        go.Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    public FocusedDiscoveryEngine(int refnum) { this.refnum = refnum; go.Seq.trackGoRef(refnum, this); }
    
    public FocusedDiscoveryEngine() { this.refnum = __New(); go.Seq.trackGoRef(refnum, this); }
    
    private static native int __New();
    
    public native void run();
    
    public native void runOneCycle();
    
    public native String getStatusJSON();
    
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof FocusedDiscoveryEngine)) {
            return false;
        }
        FocusedDiscoveryEngine that = (FocusedDiscoveryEngine)o;
        return true;
    }
    
    @Override public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] {
            
        });
    }
    
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("FocusedDiscoveryEngine").append("{");
        return b.append("}").toString();
    }
}
