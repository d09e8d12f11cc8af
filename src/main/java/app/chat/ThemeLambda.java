/*
 * Defers a call to ResourceIcons.themeContent for a stored ThemeOwner, using the Composer it is
 * invoked with.
 */
package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ThemeLambda implements Function2 {
    public final int mode;
    public final ThemeOwner owner;

    /**
     * The middle int is not stored; mode comes from the third argument.
     */
    public ThemeLambda(ThemeOwner owner, int i,
            int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {

        // Mode 0 breaks out and runs the identical call below, so every mode ends in one
        // themeContent call with the flag computed from 55.
        switch (this.mode) {
            case 0:
                break;
            default:
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) p0;
                ((Integer) p1).intValue();
                int flags = K0.b_2.E(55);
                ResourceIcons.themeContent(this.owner, composer, flags);
                return Unit.INSTANCE;
        }

        androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) p0;
        ((Integer) p1).intValue();
        int flags2 = K0.b_2.E(55);
        ResourceIcons.themeContent(this.owner, composer2, flags2);
        return Unit.INSTANCE;
    }
}
