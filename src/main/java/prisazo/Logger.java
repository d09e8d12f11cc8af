/*
 * Java handle for a Go logger object. Here it offers only construction and reference tracking,
 * with refnum as its only state. Loading the class initializes the Prisazo package first.
 */
package prisazo;

import go.Seq;

import java.util.Arrays;

public final class Logger implements Seq.Proxy {
    static {
        Prisazo.touch();
    }
    
    private final int refnum;
    
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    public Logger(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    public Logger() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    
    private static native int __New();
    
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof Logger)) {
            return false;
        }
        Logger that = (Logger) o;
        return true;
    }
    
    @Override
    public int hashCode() {
        // An empty array hashes to 1 for every instance, consistent with equals accepting any
        // Logger.
        return Arrays.hashCode(new Object[] {});
    }
    
    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("Logger").append("{");
        return b.append("}").toString();
    }
}
