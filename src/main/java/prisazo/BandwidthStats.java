/*
 * Java proxy for a Go-side record of sixteen traffic figures: current and average rates in and out
 * as doubles, session duration as a double, and long counters for session, daily, projected hourly
 * and total traffic. Every accessor is native and reaches the Go value through refnum, and the
 * Java object holds no copies of these fields. Either constructor registers the proxy with go.Seq.
 * equals, hashCode and toString then read all sixteen fields through the getters each time they
 * run.
 */
package prisazo;

public final class BandwidthStats implements go.Seq.Proxy {
    static { Prisazo.touch(); }
    
    private final int refnum;
    
    /**
     * Raises the Go-side reference count for this handle through go.Seq.incGoRef and returns the
     * same refnum for the caller to pass on.
     */
    @Override public final int incRefnum() {
        go.Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    /**
     * Adopts a handle that already exists on the Go side, and trackGoRef ties this Java object to
     * that refnum.
     */
    public BandwidthStats(int refnum) { this.refnum = refnum; go.Seq.trackGoRef(refnum, this); }
    
    /**
     * Gets a new Go value from __New first and only then tracks it, so the refnum is registered
     * before any accessor can run.
     */
    public BandwidthStats() { this.refnum = __New(); go.Seq.trackGoRef(refnum, this); }
    
    private static native int __New();
    
    public final native double getCurrentRateIn();
    public final native void setCurrentRateIn(double v);
    
    public final native double getCurrentRateOut();
    public final native void setCurrentRateOut(double v);
    
    public final native long getSessionIn();
    public final native void setSessionIn(long v);
    
    public final native long getSessionOut();
    public final native void setSessionOut(long v);
    
    public final native long getSessionTotal();
    public final native void setSessionTotal(long v);
    
    /**
     * SessionDuration is a double, unlike the other session figures, which are longs.
     */
    public final native double getSessionDuration();
    public final native void setSessionDuration(double v);
    
    public final native long getDailyIn();
    public final native void setDailyIn(long v);
    
    public final native long getDailyOut();
    public final native void setDailyOut(long v);
    
    public final native long getDailyTotal();
    public final native void setDailyTotal(long v);
    
    public final native long getProjectedHourlyIn();
    public final native void setProjectedHourlyIn(long v);
    
    public final native long getProjectedHourlyOut();
    public final native void setProjectedHourlyOut(long v);
    
    public final native long getProjectedHourlyTotal();
    public final native void setProjectedHourlyTotal(long v);
    
    public final native double getAvgRateIn();
    public final native void setAvgRateIn(double v);
    
    public final native double getAvgRateOut();
    public final native void setAvgRateOut(double v);
    
    public final native long getTotalIn();
    public final native void setTotalIn(long v);
    
    public final native long getTotalOut();
    public final native void setTotalOut(long v);
    
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof BandwidthStats)) {
            return false;
        }
        BandwidthStats that = (BandwidthStats)o;
        // The double fields are compared with !=, so NaN in the same field makes two records
        // unequal, and 0.0 and -0.0 count as equal.
        if (getCurrentRateIn() != that.getCurrentRateIn()) { return false; }
        if (getCurrentRateOut() != that.getCurrentRateOut()) { return false; }
        if (getSessionIn() != that.getSessionIn()) { return false; }
        if (getSessionOut() != that.getSessionOut()) { return false; }
        if (getSessionTotal() != that.getSessionTotal()) { return false; }
        if (getSessionDuration() != that.getSessionDuration()) { return false; }
        if (getDailyIn() != that.getDailyIn()) { return false; }
        if (getDailyOut() != that.getDailyOut()) { return false; }
        if (getDailyTotal() != that.getDailyTotal()) { return false; }
        if (getProjectedHourlyIn() != that.getProjectedHourlyIn()) { return false; }
        if (getProjectedHourlyOut() != that.getProjectedHourlyOut()) { return false; }
        if (getProjectedHourlyTotal() != that.getProjectedHourlyTotal()) { return false; }
        if (getAvgRateIn() != that.getAvgRateIn()) { return false; }
        if (getAvgRateOut() != that.getAvgRateOut()) { return false; }
        if (getTotalIn() != that.getTotalIn()) { return false; }
        if (getTotalOut() != that.getTotalOut()) { return false; }
        return true;
    }
    
    @Override public int hashCode() {
        // Boxes the fields in the same order that equals checks them and passes the array to
        // Arrays.hashCode, so each of the sixteen values affects the hash.
        return java.util.Arrays.hashCode(new Object[] {
            getCurrentRateIn(),
            getCurrentRateOut(),
            getSessionIn(),
            getSessionOut(),
            getSessionTotal(),
            getSessionDuration(),
            getDailyIn(),
            getDailyOut(),
            getDailyTotal(),
            getProjectedHourlyIn(),
            getProjectedHourlyOut(),
            getProjectedHourlyTotal(),
            getAvgRateIn(),
            getAvgRateOut(),
            getTotalIn(),
            getTotalOut()
        });
    }
    
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        // Each field is written as Name:value followed by a comma, including the last, giving for
        // example "BandwidthStats{CurrentRateIn:0.0,...,TotalOut:0,}".
        b.append("BandwidthStats").append("{");
        b.append("CurrentRateIn:").append(getCurrentRateIn()).append(",");
        b.append("CurrentRateOut:").append(getCurrentRateOut()).append(",");
        b.append("SessionIn:").append(getSessionIn()).append(",");
        b.append("SessionOut:").append(getSessionOut()).append(",");
        b.append("SessionTotal:").append(getSessionTotal()).append(",");
        b.append("SessionDuration:").append(getSessionDuration()).append(",");
        b.append("DailyIn:").append(getDailyIn()).append(",");
        b.append("DailyOut:").append(getDailyOut()).append(",");
        b.append("DailyTotal:").append(getDailyTotal()).append(",");
        b.append("ProjectedHourlyIn:").append(getProjectedHourlyIn()).append(",");
        b.append("ProjectedHourlyOut:").append(getProjectedHourlyOut()).append(",");
        b.append("ProjectedHourlyTotal:").append(getProjectedHourlyTotal()).append(",");
        b.append("AvgRateIn:").append(getAvgRateIn()).append(",");
        b.append("AvgRateOut:").append(getAvgRateOut()).append(",");
        b.append("TotalIn:").append(getTotalIn()).append(",");
        b.append("TotalOut:").append(getTotalOut()).append(",");
        return b.append("}").toString();
    }
}
