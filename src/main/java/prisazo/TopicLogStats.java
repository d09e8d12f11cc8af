/*
 * Wraps a native topic record of three long counters through the integer handle refnum, so Java
 * never stores the values itself. Every getter and setter crosses into native code. equals,
 * hashCode and toString read the live values through those getters on each call, so their results
 * can change between calls if the native record is changed.
 */
package prisazo;

import go.Seq;

import java.util.Arrays;

/**
 * TopicLogStats for a topic
 */
public final class TopicLogStats implements Seq.Proxy {
    static {
        // Referencing Prisazo forces its class initialization before any native method here can run.
        Prisazo.touch();
    }
    
    /**
     * Handle to the native record; both constructors register it with Seq.trackGoRef so the native
     * side ties it to this Java object.
     */
    private final int refnum;
    
    @Override public final int incRefnum() {
       Seq.incGoRef(refnum, this);
       return refnum;
    }
    
    public TopicLogStats(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    /**
     * Asks native code for a new record and keeps its handle, while the int constructor wraps a
     * handle it is given.
     */
    public TopicLogStats() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    
    private static native int __New();
    
    public final native long getMsgSent();
    public final native void setMsgSent(long msgSent);
    
    public final native long getMsgReceived();
    public final native void setMsgReceived(long msgReceived);
    
    public final native long getPeerCount();
    public final native void setPeerCount(long peerCount);
    
    
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof TopicLogStats)) {
            return false;
        }
        TopicLogStats that = (TopicLogStats)o;
        if (this.getMsgSent() != that.getMsgSent())
            return false;
        if (this.getMsgReceived() != that.getMsgReceived())
            return false;
        if (this.getPeerCount() != that.getPeerCount())
            return false;
        return true;
    }
    
    @Override public int hashCode() {
        // Values are boxed to Long in the order equals compares them, so instances that equals
        // reports equal also hash alike.
        return Arrays.hashCode(new Object[] {getMsgSent(), getMsgReceived(), getPeerCount()});
    }
    
    @Override public String toString() {
      StringBuilder b = new StringBuilder();
      b.append("TopicLogStats").append("{");
      b.append("MsgSent:").append(getMsgSent()).append(",");
      b.append("MsgReceived:").append(getMsgReceived()).append(",");
      b.append("PeerCount:").append(getPeerCount()).append(",");
      return b.append("}").toString();
    }
}
