/*
 * Dispatches, by mode, to one of seven composable calls that share a single click callback. Modes
 * 0 to 3 read the bits of the incoming Integer to pick a branch, while modes 4, 5 and any other
 * value ignore it and forward to BootstrapPulse, SettingsKt or SplashScreenKt with fixed flag
 * constants. Mode 0 creates a mode-1 instance with the same callback and passes it, wrapped by
 * S0.j.d, into the call that receives backIcon.
 */
package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import splash.SplashScreenKt;

public final class MultiScreenLambda implements Function2 {
    public final int mode;
    public final Q5.a_2 onClick;

    /**
     * The first int is not stored; only mode and onClick are kept.
     */
    public MultiScreenLambda(int i, int mode,
            Q5.a_2 onClick) {
        this.mode = mode;
        this.onClick = onClick;
    }

    /**
     * Used by mode 0 to build its nested mode-1 content.
     */
    public MultiScreenLambda(Q5.a_2 onClick, int mode) {
        this.mode = mode;
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        switch (this.mode) {
        case 2:
            K0.o_2 it = (K0.o_2) p0;
            int changed = (Integer) p1;
            // The condition uses the low bit of changed and whether its two low bits differ from
            // 2: changed 2 gives 0 and false, 3 gives 1 and true, 0 gives 0 and true; the else
            // branch calls R instead.
            if (it.O(changed & 1, (changed & 3) != 2)) {
                S0.d_2 deleteIcon = ResourceIcons.deleteIcon;
                // Modes 2 and 3 make the same call and differ only in passing deleteIcon or
                // editIcon.
                H0.N2.k(this.onClick, null, false, null, null, null, deleteIcon, it, 805306368, 510);
            } else {
                it.R();
            }
            return Unit.INSTANCE;
        case 1:
            K0.o_2 it2 = (K0.o_2) p0;
            int changed2 = (Integer) p1;
            if (it2.O(changed2 & 1, (changed2 & 3) != 2)) {
                S0.d_2 content = ResourceIcons.closeIcon;
                H0.N2.g(this.onClick, null, false, null, content, it2, 196608, 30);
            } else {
                it2.R();
            }
            return Unit.INSTANCE;
        case 0:
            K0.o_2 it0 = (K0.o_2) p0;
            int changed3 = (Integer) p1;
            if (it0.O(changed3 & 1, (changed3 & 3) != 2)) {
                H0.y_2.c(ResourceIcons.backIcon, null, S0.j.d(1541823164, new MultiScreenLambda(this.onClick, 1), it0), null, 0.0f, null, null, it0, 390, 250);
            } else {
                it0.R();
            }
            return Unit.INSTANCE;
        case 4:
            K0.o_2 it4 = (K0.o_2) p0;
            ((Integer) p1).intValue();
            // The constants here, 7 in mode 4, 1 in mode 5 and 55 in the default, are fixed per
            // target and never depend on the caller's Integer.
            int flags = K0.b_2.E(7);
            BootstrapPulse.showBootstrapPulse(this.onClick, it4, flags);
            return Unit.INSTANCE;
        case 5:
            K0.o_2 it5 = (K0.o_2) p0;
            ((Integer) p1).intValue();
            int flags2 = K0.b_2.E(1);
            SettingsKt.settingsAction(this.onClick, it5, flags2);
            return Unit.INSTANCE;
        case 3:
            K0.o_2 it3 = (K0.o_2) p0;
            int changed4 = (Integer) p1;
            if (it3.O(changed4 & 1, (changed4 & 3) != 2)) {
                S0.d_2 editIcon = ResourceIcons.editIcon;
                H0.N2.k(this.onClick, null, false, null, null, null, editIcon, it3, 805306368, 510);
            } else {
                it3.R();
            }
            return Unit.INSTANCE;
        default:
            K0.o_2 it6 = (K0.o_2) p0;
            ((Integer) p1).intValue();
            int flags3 = K0.b_2.E(55);
            SplashScreenKt.splashScreen(this.onClick, it6, flags3);
            return Unit.INSTANCE;
        }
    }
}
