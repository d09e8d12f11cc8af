/*
 * Java proxy for a Go-side record holding a topic ID string and a last-activity long. Every getter
 * and setter is native, so the field values live on the Go side and are reached through the
 * integer refnum. Each constructor registers the proxy with go.Seq.trackGoRef: one wraps an
 * existing handle and the other first gets a new one from __New. equals, hashCode and toString
 * read the fields through the getters on every call, so their results follow any setter call.
 */
package prisazo;

public final class ActiveTopicInfo implements go.Seq.Proxy {
    static { Prisazo.touch(); }
    
    private final int refnum;
    
    @Override public final int incRefnum() {
        go.Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    public ActiveTopicInfo(int refnum) { this.refnum = refnum; go.Seq.trackGoRef(refnum, this); }
    
    public ActiveTopicInfo() { this.refnum = __New(); go.Seq.trackGoRef(refnum, this); }
    
    private static native int __New();
    
    public final native String getTopicID();
    public final native void setTopicID(String v);
    
    public final native long getLastActivity();
    public final native void setLastActivity(long v);
    
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof ActiveTopicInfo)) {
            return false;
        }
        ActiveTopicInfo that = (ActiveTopicInfo)o;
        {
            String a = getTopicID();
            String b = that.getTopicID();
            // A null topic ID matches only another null, and any other pair is compared with
            // String.equals.
            if (a == null) { if (b != null) { return false; }
            } else if (!a.equals(b)) { return false; }
        }
        if (getLastActivity() != that.getLastActivity()) { return false; }
        return true;
    }
    
    @Override public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] {
            getTopicID(),
            getLastActivity()
        });
    }
    
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("ActiveTopicInfo").append("{");
        b.append("TopicID:").append(getTopicID()).append(",");
        b.append("LastActivity:").append(getLastActivity()).append(",");
        return b.append("}").toString();
    }
}
