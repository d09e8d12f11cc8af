/*
 * Java handle to a Go-side tracker that exposes no fields to Java. It can only be wrapped from an
 * existing refnum. After that it can be asked for its stats as a JSON string, or given daily in
 * and out counts for a date string. With no fields to compare, equals holds for any two trackers,
 * hashCode hashes an empty array and toString prints only the type name.
 */
package prisazo;

public final class BandwidthTracker implements go.Seq.Proxy {
    static { Prisazo.touch(); }
    
    private final int refnum;
    
    @Override public final int incRefnum() {
        go.Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    public BandwidthTracker(int refnum) { this.refnum = refnum; go.Seq.trackGoRef(refnum, this); }
    
    public native String getStatsJSON();
    
    public native void restoreDailyCache(String dateISO, long inBytes, long outBytes);
    
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof BandwidthTracker)) {
            return false;
        }
        BandwidthTracker that = (BandwidthTracker)o;
        return true;
    }
    
    @Override public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] {
            
        });
    }
    
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("BandwidthTracker").append("{");
        return b.append("}").toString();
    }
}
