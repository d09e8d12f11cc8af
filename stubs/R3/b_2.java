// Stand-in for an internal of the Firebase transport runtime (not served): the holder of its
// process-wide component. Reached only by ModelActionRunner's library branch.
package R3;

public final class b_2 {
    public static f_2 a;

    private b_2() {
    }
}
