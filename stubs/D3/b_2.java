// Stand-in for an internal of the Firebase transport runtime (not served): the context holder its
// component is built from. Reached only by ModelActionRunner's library branch.
package D3;

import android.content.Context;

public final class b_2 {
    public final Context a;

    public b_2(Context context, char unused) {
        this.a = context;
    }
}
