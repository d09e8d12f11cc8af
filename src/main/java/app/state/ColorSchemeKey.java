package app.state;

import androidx.compose.material3.ColorScheme;
import androidx.compose.material3.ColorSchemeKt;
import androidx.compose.runtime.ProvidableCompositionLocal;

/** material3's LocalColorScheme (internal to Kotlin source), which MaterialTheme.colorScheme reads. */
public final class ColorSchemeKey {
    private ColorSchemeKey() {
    }

    public static final ProvidableCompositionLocal<ColorScheme> LOCAL = ColorSchemeKt.getLocalColorScheme();
    public static final ProvidableCompositionLocal<ColorScheme> local = LOCAL;

    /** [LOCAL] under the name the QR sheet's tabs (BottomSheetTabs) read. */
    public static final ProvidableCompositionLocal<ColorScheme> localColorScheme = LOCAL;
}
