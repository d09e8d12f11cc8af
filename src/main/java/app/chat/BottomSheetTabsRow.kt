package app.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.qr.QrCode
import app.ui.compose.colorArg
import app.ui.compose.invokeComposable
import app.ui.theme.AppFonts

/** Parts of the QR / verification sheet's tabs. */
object BottomSheetTabsRow {
    /** The "my QR" tab: [heading] over the code of [value] (nothing to show while it is null), drawn in [color]. */
    @Composable
    fun QrTab(heading: String, value: String?, color: Color) {
        Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally) {
            Text(heading, color = color, fontFamily = AppFonts.fontFamily, style = MaterialTheme.typography.titleMedium)
            if (value != null) {
                Box(Modifier.background(Color.White, RoundedCornerShape(16.dp)).padding(16.dp)) { QrCode(value, 240.dp, color) }
            }
        }
    }

    /** [QrTab] in the compiled form the tabs call. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun qrTab(heading: String, value: String?, color: Long, composer: Composer, changed: Int) =
        invokeComposable(composer) { QrTab(heading, value, colorArg(color)) }
}
