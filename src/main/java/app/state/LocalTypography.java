package app.state;

import androidx.compose.material3.Typography;
import androidx.compose.material3.TypographyKt;
import androidx.compose.runtime.ProvidableCompositionLocal;

/** material3's LocalTypography (internal to Kotlin source), which MaterialTheme.typography reads. */
public final class LocalTypography {
    private LocalTypography() {
    }

    public static final ProvidableCompositionLocal<Typography> local = TypographyKt.getLocalTypography();
}
