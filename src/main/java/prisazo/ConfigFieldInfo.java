/*
 * Java proxy for a Go-side record of three strings: title, description and impact. The accessors
 * are native and go through refnum, so each call reads the value from the Go side. Either
 * constructor registers the handle with go.Seq, and the no-argument one first creates a new Go
 * value through __New. equals compares the three strings in order and stops at the first mismatch,
 * while hashCode and toString read the same three fields.
 */
package prisazo;

public final class ConfigFieldInfo implements go.Seq.Proxy {
    static { Prisazo.touch(); }
    
    private final int refnum;
    
    @Override public final int incRefnum() {
        go.Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    public ConfigFieldInfo(int refnum) { this.refnum = refnum; go.Seq.trackGoRef(refnum, this); }
    
    public ConfigFieldInfo() { this.refnum = __New(); go.Seq.trackGoRef(refnum, this); }
    
    private static native int __New();
    
    public final native String getTitle();
    public final native void setTitle(String v);
    
    public final native String getDescription();
    public final native void setDescription(String v);
    
    public final native String getImpact();
    public final native void setImpact(String v);
    
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof ConfigFieldInfo)) {
            return false;
        }
        ConfigFieldInfo that = (ConfigFieldInfo)o;
        {
            // Each string is compared null-safely: two nulls match, null against non-null fails,
            // and otherwise String.equals decides.
            String a = getTitle();
            String b = that.getTitle();
            if (a == null) { if (b != null) { return false; }
            } else if (!a.equals(b)) { return false; }
        }
        {
            String a = getDescription();
            String b = that.getDescription();
            if (a == null) { if (b != null) { return false; }
            } else if (!a.equals(b)) { return false; }
        }
        {
            String a = getImpact();
            String b = that.getImpact();
            if (a == null) { if (b != null) { return false; }
            } else if (!a.equals(b)) { return false; }
        }
        return true;
    }
    
    @Override public int hashCode() {
        // Arrays.hashCode maps a null element to 0, so a record whose three strings are all null
        // still hashes without throwing, giving ((31+0)*31+0)*31+0 = 29791.
        return java.util.Arrays.hashCode(new Object[] {
            getTitle(),
            getDescription(),
            getImpact()
        });
    }
    
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("ConfigFieldInfo").append("{");
        b.append("Title:").append(getTitle()).append(",");
        b.append("Description:").append(getDescription()).append(",");
        b.append("Impact:").append(getImpact()).append(",");
        return b.append("}").toString();
    }
}
