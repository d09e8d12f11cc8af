// Stand-in for an internal of the Firebase transport runtime (not served): its component, whose
// provider hands out the runtime (e_2). Reached only by ModelActionRunner's library branch.
package R3;

public final class f_2 {
    public final Provider a;

    public f_2(D3.b_2 context) {
        this.a = () -> new e_2(context.a);
    }

    public interface Provider {
        Object a_4();
    }
}
