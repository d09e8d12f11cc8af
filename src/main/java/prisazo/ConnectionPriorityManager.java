/*
 * Java handle to a Go-side manager that is configured only through native calls. A single focus
 * peer and a single focus topic are set by ID and cleared separately, and friend peers and active
 * topics are passed in as JSON strings. start and stop control it, isHealthy reports a boolean,
 * and getFocusPeer and getFocusTopic read the current focus back. Java keeps only the refnum, so
 * equality and hashing see no state and any two instances compare equal.
 */
package prisazo;

public final class ConnectionPriorityManager implements go.Seq.Proxy {
    static { Prisazo.touch(); }
    
    private final int refnum;
    
    @Override public final int incRefnum() {
        go.Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    public ConnectionPriorityManager(int refnum) { this.refnum = refnum; go.Seq.trackGoRef(refnum, this); }
    
    /**
     * The no-argument constructor allocates through __New, while the int constructor adopts an
     * existing handle.
     */
    public ConnectionPriorityManager() { this.refnum = __New(); go.Seq.trackGoRef(refnum, this); }
    
    private static native int __New();
    
    public native void setFocusPeer(String peerID);
    
    public native void setFocusTopic(String topicID);
    
    public native void clearFocusPeer();
    
    public native void clearFocusTopic();
    
    public native void setFriendPeers(String peersJSON);
    
    public native void setActiveTopics(String topicsJSON);
    
    public native String getFocusPeer();
    
    public native String getFocusTopic();
    
    public native void start();
    
    public native void stop();
    
    public native boolean isHealthy();
    
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof ConnectionPriorityManager)) {
            return false;
        }
        ConnectionPriorityManager that = (ConnectionPriorityManager)o;
        return true;
    }
    
    @Override public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] {
            
        });
    }
    
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("ConnectionPriorityManager").append("{");
        return b.append("}").toString();
    }
}
