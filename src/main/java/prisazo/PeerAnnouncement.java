/*
 * Proxy for a native record holding a peer ID string and a long timestamp, addressed by the refnum
 * handle. Getters and setters act on the native record directly, and equals, hashCode and toString
 * read both fields back on each call.
 */
package prisazo;

import go.Seq;

import java.util.Arrays;

public final class PeerAnnouncement implements Seq.Proxy {
    static {
        Prisazo.touch();
    }

    private final int refnum;

    @Override
    public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    public PeerAnnouncement(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }

    public PeerAnnouncement() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    private static native int __New();

    /**
     * Two announcements are equal when their peer IDs match null-safely and their timestamps are
     * the same long, regardless of handle.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof PeerAnnouncement)) {
            return false;
        }
        PeerAnnouncement that = (PeerAnnouncement)o;
        String thisPeerID = this.getPeerID();
        String thatPeerID = that.getPeerID();
        if (thisPeerID == null) {
            if (thatPeerID != null) {
                return false;
            }
        } else if (!thisPeerID.equals(thatPeerID)) {
            return false;
        }
        if (this.getTimestamp() != that.getTimestamp()) {
            return false;
        }
        return true;
    }

    public final native String getPeerID();

    public final native long getTimestamp();

    /**
     * Uses the same order as equals; with a null ID and timestamp 5, the hash is 31*(31*1+0)+5 =
     * 966.
     */
    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{
            getPeerID(),getTimestamp()        });
    }

    public final native void setPeerID(String PeerID);

    public final native void setTimestamp(long Timestamp);

    /**
     * Produces, for example, PeerAnnouncement{PeerID:null,Timestamp:5,}.
     */
    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("PeerAnnouncement").append("{");
        b.append("PeerID:").append(getPeerID()).append(",");
        b.append("Timestamp:").append(getTimestamp()).append(",");
        return b.append("}").toString();
    }
}
