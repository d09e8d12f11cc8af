/*
 * Java handle for a Go configuration holding a base64 private key string and a port. Both are read
 * and written through native accessors on the object named by refnum. equals, hashCode and
 * toString read the current Go-side values, so proxies for different Go objects are equal when key
 * and port match.
 */
package prisazo;

import go.Seq;

import java.util.Arrays;

public final class NodeConfig implements Seq.Proxy {
    static {
        Prisazo.touch();
    }
    
    private final int refnum;
    
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    public NodeConfig(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    public NodeConfig() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    
    private static native int __New();
    
    public final native String getPrivateKeyBase64();
    
    public final native void setPrivateKeyBase64(String v);
    
    /**
     * The port crosses the binding as a long, and nothing on the Java side checks its range.
     */
    public final native long getPort();
    
    public final native void setPort(long v);
    
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof NodeConfig)) {
            return false;
        }
        NodeConfig that = (NodeConfig) o;
        String thisPrivateKeyBase64 = this.getPrivateKeyBase64();
        String thatPrivateKeyBase64 = that.getPrivateKeyBase64();
        if (thisPrivateKeyBase64 == null) {
            if (thatPrivateKeyBase64 != null)
                return false;
        } else {
            if (!thisPrivateKeyBase64.equals(thatPrivateKeyBase64))
                return false;
        }
        // The port is compared as a primitive long, after the null-safe key comparison.
        if (this.getPort() != that.getPort())
            return false;
        return true;
    }
    
    @Override
    public int hashCode() {
        // The key and the boxed port hash together, matching the two fields equals compares.
        return Arrays.hashCode(new Object[] { getPrivateKeyBase64(), getPort() });
    }
    
    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("NodeConfig").append("{");
        b.append("PrivateKeyBase64:").append(getPrivateKeyBase64()).append(",");
        b.append("Port:").append(getPort()).append(",");
        return b.append("}").toString();
    }
}
