package androidx.compose.foundation.layout;

/** The BoxScope that Box hands its content (BoxScopeInstance, internal to Kotlin callers), as the compiled glue reads it. */
public final class b_2 {
    private b_2() {
    }

    public static final BoxScope a = BoxScopeInstance.INSTANCE;
}
