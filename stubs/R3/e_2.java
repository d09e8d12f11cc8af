// Stand-in for an internal of the Firebase transport runtime (not served): the runtime the
// component hands out. Reached only by ModelActionRunner's library branch.
package R3;

import android.content.Context;

public final class e_2 {
    public final Context context;

    public e_2(Context context) {
        this.context = context;
    }
}
