/*
 * Java handle for a Go-side lifecycle manager object. Its only Java state is the integer reference
 * number, and getStatusJSON, run and wake act on the Go object that number names. Loading the
 * class calls Prisazo.touch, so Prisazo's static initializer (Seq.touch, then native _init) has
 * run before any native call.
 */
package prisazo;

import go.Seq;

import java.util.Arrays;

public final class LifecycleManager implements Seq.Proxy {
    static {
        Prisazo.touch();
    }
    
    /**
     * Final, so one Java instance stays bound to one Go reference for its whole lifetime.
     */
    private final int refnum;
    
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    /**
     * Wraps a reference number that already exists and registers this proxy with Seq under it.
     */
    public LifecycleManager(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    /**
     * Asks Go for a new object through __New, then registers the returned number the same way.
     */
    public LifecycleManager() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    
    private static native int __New();
    
    /**
     * GetStatusJSON returns current mode, triggers, and connected peers as JSON.
     */
    public native String getStatusJSON();
    
    /**
     * Run starts the lifecycle management loop.
     */
    public native void run();
    
    /**
     * Wake triggers a wake signal (called from platform).
     */
    public native void wake();
    
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof LifecycleManager)) {
            return false;
        }
        LifecycleManager that = (LifecycleManager) o;
        return true;
    }
    
    @Override
    public int hashCode() {
        // Arrays.hashCode of an empty array is 1, so every instance hashes alike, consistent with
        // equals accepting any LifecycleManager.
        return Arrays.hashCode(new Object[] {});
    }
    
    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("LifecycleManager").append("{");
        return b.append("}").toString();
    }
}
