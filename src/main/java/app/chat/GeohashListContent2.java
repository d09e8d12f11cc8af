/*
 * Forwards ten captured values and the Composer to LocationChannelsKt.LocationChannelList from a
 * Kotlin two-argument function. The values go in the same order the constructor takes them,
 * followed by a changed value built from version.
 */
package app.chat;

import app.p2p.ConnectionState;
import com.pelrofen.zemzeme.geohash.ChannelID;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class GeohashListContent2 implements Function2 {
    public final ArrayList items;
    public final Set selected;
    public final Map counts;
    public final boolean expanded;
    public final ChannelID channel;
    public final List entries;
    public final ConnectionState area;
    public final boolean loading;
    public final Function0 onSelect;
    public final androidx.compose.ui.Modifier.Companion modifier;
    public final int version;

    public GeohashListContent2(ArrayList arrayList, Set set, Map map, boolean z, ChannelID channelID, List list, ConnectionState connectionState, boolean z2, Function0 function0, androidx.compose.ui.Modifier.Companion modifierCompanion, int i) {
        items = arrayList;
        selected = set;
        counts = map;
        expanded = z;
        channel = channelID;
        entries = list;
        area = connectionState;
        loading = z2;
        onSelect = function0;
        modifier = modifierCompanion;
        version = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        ((Integer) obj2).getClass();
        // The Integer argument is only null-checked. version gets its lowest bit forced on before
        // passing through K0.b_2.E, so versions 2 and 3 give the same input.
        int changed = K0.b_2.E(version | 1);
        ArrayList arrayList = items;
        Function0 function0 = onSelect;
        androidx.compose.ui.Modifier.Companion modifierCompanion = modifier;
        // Argument order must stay in step with LocationChannelList's parameter list. The two
        // booleans, expanded and loading, share a type, so swapping them would still compile.
        LocationChannelsKt.LocationChannelList(arrayList, selected, counts, expanded, channel, entries, area, loading, function0, modifierCompanion, composer, changed);
        return Unit.INSTANCE;
    }
}
