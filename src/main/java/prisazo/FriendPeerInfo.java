/*
 * Java proxy for a Go-side record holding a peer ID string, a last-activity long and a tag string.
 * The native getters and setters reach the Go value through refnum. Both constructors register the
 * proxy with go.Seq, and the no-argument one does so after allocating a new value with __New.
 * equals checks the peer ID, then last activity, then the tag, and hashCode and toString read the
 * same three fields in that order.
 */
package prisazo;

public final class FriendPeerInfo implements go.Seq.Proxy {
    static { Prisazo.touch(); }
    
    private final int refnum;
    
    @Override public final int incRefnum() {
        go.Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    public FriendPeerInfo(int refnum) { this.refnum = refnum; go.Seq.trackGoRef(refnum, this); }
    
    public FriendPeerInfo() { this.refnum = __New(); go.Seq.trackGoRef(refnum, this); }
    
    private static native int __New();
    
    public final native String getPeerID();
    public final native void setPeerID(String v);
    
    public final native long getLastActivity();
    public final native void setLastActivity(long v);
    
    public final native String getTag();
    public final native void setTag(String v);
    
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof FriendPeerInfo)) {
            return false;
        }
        FriendPeerInfo that = (FriendPeerInfo)o;
        {
            // Strings are matched null-safely: both null passes, one null fails, and otherwise
            // String.equals decides.
            String a = getPeerID();
            String b = that.getPeerID();
            if (a == null) { if (b != null) { return false; }
            } else if (!a.equals(b)) { return false; }
        }
        // The long is compared by value, so two records with equal strings but different activity
        // numbers are unequal.
        if (getLastActivity() != that.getLastActivity()) { return false; }
        {
            String a = getTag();
            String b = that.getTag();
            if (a == null) { if (b != null) { return false; }
            } else if (!a.equals(b)) { return false; }
        }
        return true;
    }
    
    @Override public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] {
            getPeerID(),
            getLastActivity(),
            getTag()
        });
    }
    
    /**
     * Every field, including the last, is followed by a comma, giving for example
     * "FriendPeerInfo{PeerID:null,LastActivity:0,Tag:null,}" when both strings are null.
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("FriendPeerInfo").append("{");
        b.append("PeerID:").append(getPeerID()).append(",");
        b.append("LastActivity:").append(getLastActivity()).append(",");
        b.append("Tag:").append(getTag()).append(",");
        return b.append("}").toString();
    }
}
