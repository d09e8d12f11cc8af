/*
 * Forwards a Modifier, a long, a header callback and two composable callbacks, with the Composer,
 * to ResourceIcons.SidebarSection from a Kotlin two-argument function.
 */
package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SidebarSectionContent implements Function2 {
    public final androidx.compose.ui.Modifier modifier;
    public final long padding;
    public final Function0 header;
    public final Function2 content;
    public final Function2 footer;

    public SidebarSectionContent(androidx.compose.ui.Modifier modifier2, long j, Function0 function0, Function2 function2, Function2 function22, int i) {
        modifier = modifier2;
        padding = j;
        header = function0;
        content = function2;
        footer = function22;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        ((Integer) obj2).getClass();
        // The changed value comes from the fixed 3457, not from the Integer argument, which is
        // only null-checked.
        int changed = K0.b_2.E(3457);
        Function2 function2 = footer;
        ResourceIcons.SidebarSection(modifier, padding, header, content, function2, composer, changed);
        return Unit.INSTANCE;
    }
}
