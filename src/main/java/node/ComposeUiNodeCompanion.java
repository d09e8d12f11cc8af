package node;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/** ComposeUiNode.Companion's node factory and setters ([NodeOps]) under the names the QR sheet's tabs read. */
public final class ComposeUiNodeCompanion {
    private ComposeUiNodeCompanion() {
    }

    public static final Function0 Constructor = NodeOps.constructor;
    public static final Function2 SetMeasurePolicy = NodeOps.setMeasurePolicy;
    public static final Function2 SetResolvedCompositionLocals = NodeOps.setCompositionLocalMap;
    public static final Function2 SetCompositeKeyHash = NodeOps.setCompositeKeyHash;
    public static final Function2 SetModifier = NodeOps.setModifier;
}
