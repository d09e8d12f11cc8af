/*
 * Stands in for a native topic message record whose sender, content and timestamp fields are read
 * and written through native accessors on the handle refnum. The int constructor keeps a handle it
 * is given, and the no-argument one gets a new handle from __New. Both register the handle with
 * Seq.trackGoRef. equals, hashCode and toString query the native side on every call.
 */
package prisazo;

import go.Seq;

import java.util.Arrays;

/**
 * TopicMessage represents a message in a topic
 */
public final class TopicMessage implements Seq.Proxy {
    static {
        // Prisazo is initialized before any native method of this class runs.
        Prisazo.touch();
    }
    
    private final int refnum;
    
    /**
     * Increments the count kept for refnum via Seq.incGoRef and returns that same handle.
     */
    @Override public final int incRefnum() {
       Seq.incGoRef(refnum, this);
       return refnum;
    }
    
    public TopicMessage(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    public TopicMessage() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    
    private static native int __New();
    
    public final native String getSenderID();
    public final native void setSenderID(String senderID);
    
    public final native String getContent();
    public final native void setContent(String content);
    
    public final native long getTimestamp();
    public final native void setTimestamp(long timestamp);
    
    
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof TopicMessage)) {
            return false;
        }
        TopicMessage that = (TopicMessage)o;
        // String fields may be null, so a null sender matches only a null sender; otherwise
        // String.equals decides.
        if (this.getSenderID() == null) {
            if (that.getSenderID() != null)
                return false;
        } else if (!this.getSenderID().equals(that.getSenderID()))
            return false;
        if (this.getContent() == null) {
            if (that.getContent() != null)
                return false;
        } else if (!this.getContent().equals(that.getContent()))
            return false;
        if (this.getTimestamp() != that.getTimestamp())
            return false;
        return true;
    }
    
    @Override public int hashCode() {
        return Arrays.hashCode(new Object[] {getSenderID(), getContent(), getTimestamp()});
    }
    
    @Override public String toString() {
      StringBuilder b = new StringBuilder();
      b.append("TopicMessage").append("{");
      b.append("SenderID:").append(getSenderID()).append(",");
      b.append("Content:").append(getContent()).append(",");
      // Every field, the last included, is followed by a comma, for example
      // TopicMessage{SenderID:a,Content:b,Timestamp:5,}.
      b.append("Timestamp:").append(getTimestamp()).append(",");
      return b.append("}").toString();
    }
}
