package L3;

import androidx.compose.ui.Modifier;
import androidx.compose.ui.draw.ScaleKt;

/** Modifier.scale(scale), as the compiled glue calls it. */
public final class E2_2 {
    private E2_2() {
    }

    public static Modifier a(Modifier modifier, float scale) {
        return ScaleKt.scale(modifier, scale);
    }
}
