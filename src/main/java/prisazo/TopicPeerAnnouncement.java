/*
 * Stands in for a native peer announcement record holding a peer ID, topic name, action and
 * timestamp, reached through the integer handle refnum. Each field is accessed through a pair of
 * native getter and setter methods. The object is registered with Seq.trackGoRef when it is built,
 * either around a handle it is given or around one from __New. equals, hashCode and toString each
 * fetch the current values from native code.
 */
package prisazo;

import go.Seq;

import java.util.Arrays;

/**
 * TopicPeerAnnouncement represents a peer announcement
 */
public final class TopicPeerAnnouncement implements Seq.Proxy {
    static {
        // Prisazo is initialized before any native call on this class.
        Prisazo.touch();
    }
    
    /**
     * Final after construction, so one Java instance always addresses the same native record.
     */
    private final int refnum;
    
    @Override public final int incRefnum() {
       Seq.incGoRef(refnum, this);
       return refnum;
    }
    
    public TopicPeerAnnouncement(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    public TopicPeerAnnouncement() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    
    private static native int __New();
    
    public final native String getPeerID();
    public final native void setPeerID(String peerID);
    
    public final native String getTopicName();
    public final native void setTopicName(String topicName);
    
    public final native String getAction();
    public final native void setAction(String action);
    
    public final native long getTimestamp();
    public final native void setTimestamp(long timestamp);
    
    
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof TopicPeerAnnouncement)) {
            return false;
        }
        TopicPeerAnnouncement that = (TopicPeerAnnouncement)o;
        // Null-aware comparison: two null IDs match, and a null against a non-null does not. The
        // same pattern repeats for topic name and action.
        if (this.getPeerID() == null) {
            if (that.getPeerID() != null)
                return false;
        } else if (!this.getPeerID().equals(that.getPeerID()))
            return false;
        if (this.getTopicName() == null) {
            if (that.getTopicName() != null)
                return false;
        } else if (!this.getTopicName().equals(that.getTopicName()))
            return false;
        if (this.getAction() == null) {
            if (that.getAction() != null)
                return false;
        } else if (!this.getAction().equals(that.getAction()))
            return false;
        if (this.getTimestamp() != that.getTimestamp())
            return false;
        return true;
    }
    
    @Override public int hashCode() {
        // Arrays.hashCode treats null elements as zero, so null strings hash without error; the
        // timestamp is boxed to Long.
        return Arrays.hashCode(new Object[] {getPeerID(), getTopicName(), getAction(), getTimestamp()});
    }
    
    @Override public String toString() {
      StringBuilder b = new StringBuilder();
      b.append("TopicPeerAnnouncement").append("{");
      b.append("PeerID:").append(getPeerID()).append(",");
      b.append("TopicName:").append(getTopicName()).append(",");
      b.append("Action:").append(getAction()).append(",");
      b.append("Timestamp:").append(getTimestamp()).append(",");
      return b.append("}").toString();
    }
}
