// Stand-in for gomobile's go.Seq runtime (golang.org/x/mobile bind), which loads libgojni and
// tracks references between Java and Go. Here no native library is loaded: the prisazo natives are
// Robolectric shadows over gojni.LoopbackNode, and a handle's refnum is all that ties it to its node.
package go;

public final class Seq {
    private Seq() {}

    /** Java objects that Go holds or Go objects that Java wraps. */
    public interface GoObject {
        int incRefnum();
    }

    public interface Proxy extends GoObject {}

    public static void touch() {}

    public static void incGoRef(int refnum, GoObject obj) {}

    /** Go objects arrive as refnums of 0 or less; anything else is a Java object's. */
    public static void trackGoRef(int refnum, GoObject obj) {
        if (refnum > 0) throw new RuntimeException("trackGoRef called with Java refnum " + refnum);
    }
}
