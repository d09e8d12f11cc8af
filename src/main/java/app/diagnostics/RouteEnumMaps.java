/*
 * Static tables, filled once when the class loads, that map ScopeMode and ConnectionState2
 * ordinals to small case numbers.
 */
package app.diagnostics;

import app.p2p.ConnectionState2;

// Ordinal lookup tables for switches over ScopeMode and ConnectionState2.
public abstract class RouteEnumMaps {
    public static final int[] $SwitchMap$app$diagnostics$ScopeMode;
    public static final int[] $SwitchMap$app$p2p$ConnectionState2;

    static {
        // Each array is sized to its enum's constant count, so every ordinal has a slot. Any slot
        // not written below keeps 0.
        int[] modes = new int[ScopeMode.values().length];
        try {
            // Ordinal 2 maps to case 1, ordinal 1 to case 2, and ordinal 0 to case 3.
            modes[2] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ScopeMode mode = ScopeMode.OVERALL;
            modes[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ScopeMode mode = ScopeMode.OVERALL;
            modes[0] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$diagnostics$ScopeMode = modes;
        // Ordinals 2, 1, 3 and 0 map to cases 1, 2, 3 and 4. The write to index 3 needs at least
        // four constants.
        int[] states = new int[ConnectionState2.values().length];
        try {
            states[2] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ConnectionState2 connectionState = ConnectionState2.STOPPED;
            states[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ConnectionState2 connectionState = ConnectionState2.STOPPED;
            states[3] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ConnectionState2 connectionState = ConnectionState2.STOPPED;
            states[0] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$p2p$ConnectionState2 = states;
    }
}
