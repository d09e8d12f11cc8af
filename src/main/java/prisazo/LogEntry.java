/*
 * Java view of a Go log record with timestamp, level, component, event and message. Each field is
 * read and written through native accessors on the Go object named by refnum, not stored in Java.
 * equals, hashCode and toString call those getters on each use, so they see the Go-side values at
 * call time. Two proxies with different refnums compare equal when all five fields match.
 */
package prisazo;

import go.Seq;

import java.util.Arrays;

public final class LogEntry implements Seq.Proxy {
    static {
        Prisazo.touch();
    }
    
    private final int refnum;
    
    /**
     * Increments the Go-side reference count for refnum and returns the number, for handing this
     * proxy back across the binding.
     */
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    public LogEntry(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    public LogEntry() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    
    private static native int __New();
    
    public final native long getTimestamp();
    
    public final native void setTimestamp(long v);
    
    public final native String getLevel();
    
    public final native void setLevel(String v);
    
    public final native String getComponent();
    
    public final native void setComponent(String v);
    
    public final native String getEvent();
    
    public final native void setEvent(String v);
    
    public final native String getMessage();
    
    public final native void setMessage(String v);
    
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof LogEntry)) {
            return false;
        }
        LogEntry that = (LogEntry) o;
        // The timestamp is a primitive long, so it is compared with != before the string fields.
        if (this.getTimestamp() != that.getTimestamp())
            return false;
        String thisLevel = this.getLevel();
        String thatLevel = that.getLevel();
        // Each string field is compared null-safely. Two nulls match, and null against non-null
        // does not. Otherwise String.equals decides.
        if (thisLevel == null) {
            if (thatLevel != null)
                return false;
        } else {
            if (!thisLevel.equals(thatLevel))
                return false;
        }
        String thisComponent = this.getComponent();
        String thatComponent = that.getComponent();
        if (thisComponent == null) {
            if (thatComponent != null)
                return false;
        } else {
            if (!thisComponent.equals(thatComponent))
                return false;
        }
        String thisEvent = this.getEvent();
        String thatEvent = that.getEvent();
        if (thisEvent == null) {
            if (thatEvent != null)
                return false;
        } else {
            if (!thisEvent.equals(thatEvent))
                return false;
        }
        String thisMessage = this.getMessage();
        String thatMessage = that.getMessage();
        if (thisMessage == null) {
            if (thatMessage != null)
                return false;
        } else {
            if (!thisMessage.equals(thatMessage))
                return false;
        }
        return true;
    }
    
    @Override
    public int hashCode() {
        // The timestamp is boxed to a Long so all five values hash together. These are the same
        // fields equals checks, so equal entries hash alike.
        return Arrays.hashCode(new Object[] { getTimestamp(), getLevel(), getComponent(), getEvent(), getMessage() });
    }
    
    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("LogEntry").append("{");
        // Null strings print as "null", and every field, the last included, is followed by a
        // comma, e.g. LogEntry{Timestamp:5,Level:INFO,...,Message:hi,}.
        b.append("Timestamp:").append(getTimestamp()).append(",");
        b.append("Level:").append(getLevel()).append(",");
        b.append("Component:").append(getComponent()).append(",");
        b.append("Event:").append(getEvent()).append(",");
        b.append("Message:").append(getMessage()).append(",");
        return b.append("}").toString();
    }
}
