/*
 * Stands in for a native subscription record through the handle refnum, exposing no fields to
 * Java. Because no fields are compared, equals returns true for any two TopicSubscription
 * instances. hashCode is the constant Arrays.hashCode gives an empty array, which is 1, and
 * toString always yields TopicSubscription{}.
 */
package prisazo;

import go.Seq;

import java.util.Arrays;

/**
 * TopicSubscription represents a subscription to a topic
 */
public final class TopicSubscription implements Seq.Proxy {
    static {
        // Prisazo is initialized before this class's native constructor can run.
        Prisazo.touch();
    }
    
    private final int refnum;
    
    @Override public final int incRefnum() {
       Seq.incGoRef(refnum, this);
       return refnum;
    }
    
    public TopicSubscription(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    /**
     * Gets a new native record from __New and registers the returned handle with Seq.trackGoRef.
     */
    public TopicSubscription() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    
    private static native int __New();
    
    
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof TopicSubscription)) {
            return false;
        }
        TopicSubscription that = (TopicSubscription)o;
        return true;
    }
    
    @Override public int hashCode() {
        return Arrays.hashCode(new Object[] {});
    }
    
    @Override public String toString() {
      StringBuilder b = new StringBuilder();
      b.append("TopicSubscription").append("{");
      return b.append("}").toString();
    }
}
