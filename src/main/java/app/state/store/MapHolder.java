/*
 * Gives each instance its own HashMap, created empty and never replaced.
 */
package app.state.store;

import java.util.HashMap;

public final class MapHolder {
    public final HashMap map = new HashMap();
}
