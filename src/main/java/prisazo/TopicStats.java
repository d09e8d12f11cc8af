/*
 * Stands in for a native per-topic status record: mesh peer count, provider count, a
 * server-connected flag and a last-updated value, all reached through native accessors on the
 * handle refnum. Construction either wraps an existing handle or gets a new one from __New, and
 * registers it with Seq.trackGoRef. equals compares all four values, hashCode boxes the same four
 * in the same order, and toString lists them.
 */
package prisazo;

import go.Seq;

import java.util.Arrays;

/**
 * TopicStats for a topic
 */
public final class TopicStats implements Seq.Proxy {
    static {
        // Prisazo is initialized before any native method here is called.
        Prisazo.touch();
    }
    
    private final int refnum;
    
    @Override public final int incRefnum() {
       Seq.incGoRef(refnum, this);
       return refnum;
    }
    
    /**
     * Wraps a handle supplied by the caller instead of allocating a new native record.
     */
    public TopicStats(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    public TopicStats() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    
    private static native int __New();
    
    public final native long getMeshPeerCount();
    public final native void setMeshPeerCount(long meshPeerCount);
    
    public final native long getProviderCount();
    public final native void setProviderCount(long providerCount);
    
    public final native boolean getServerConnected();
    public final native void setServerConnected(boolean serverConnected);
    
    public final native long getLastUpdated();
    public final native void setLastUpdated(long lastUpdated);
    
    
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof TopicStats)) {
            return false;
        }
        TopicStats that = (TopicStats)o;
        if (this.getMeshPeerCount() != that.getMeshPeerCount())
            return false;
        if (this.getProviderCount() != that.getProviderCount())
            return false;
        // The flag is compared as a primitive boolean here and hashed as a Boolean in hashCode.
        if (this.getServerConnected() != that.getServerConnected())
            return false;
        if (this.getLastUpdated() != that.getLastUpdated())
            return false;
        return true;
    }
    
    @Override public int hashCode() {
        return Arrays.hashCode(new Object[] {getMeshPeerCount(), getProviderCount(), getServerConnected(), getLastUpdated()});
    }
    
    @Override public String toString() {
      StringBuilder b = new StringBuilder();
      b.append("TopicStats").append("{");
      b.append("MeshPeerCount:").append(getMeshPeerCount()).append(",");
      b.append("ProviderCount:").append(getProviderCount()).append(",");
      b.append("ServerConnected:").append(getServerConnected()).append(",");
      b.append("LastUpdated:").append(getLastUpdated()).append(",");
      // Output ends with a comma before the closing brace, for example
      // TopicStats{MeshPeerCount:2,ProviderCount:1,ServerConnected:true,LastUpdated:0,}.
      return b.append("}").toString();
    }
}
