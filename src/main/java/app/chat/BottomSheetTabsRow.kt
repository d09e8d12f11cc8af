/*
 * Draws the parts of the QR and verification sheet: a tab that shows a QR code for a value, the
 * header row with a close button, the remove-verification label and a camera scan tab. Each
 * composable has a @JvmStatic twin that takes a Composer and a changed mask. The twin ignores the
 * mask, turns a Long colour into a Color with colorArg, and runs the composable inside
 * invokeComposable. The scan tab hands scannerCameraEffect its executor, scanning flag and
 * analyzer, and posts each code it finds to the main thread before the caller sees it.
 */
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
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import com.pelrofen.zemzeme.R
import app.ui.compose.TopBarHelper
import java.util.Locale
import java.util.concurrent.Executors
import kotlinx.coroutines.flow.MutableStateFlow

/** Parts of the QR / verification sheet's tabs. */
object BottomSheetTabsRow {
    /** The "my QR" tab: [heading] over the code of [value] (nothing to show while it is null), drawn in [color]. */
    @Composable
    fun QrTab(heading: String, value: String?, color: Color) {
        Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally) {
            Text(heading, color = color, fontFamily = AppFonts.fontFamily, style = MaterialTheme.typography.titleMedium)
            // While value is null, only the heading is drawn, so the tab can appear before there
            // is anything to encode.
            if (value != null) {
                // The white rounded backing with 16 dp of padding keeps a light margin around the
                // code, whatever colour the code is drawn in.
                Box(Modifier.background(Color.White, RoundedCornerShape(16.dp)).padding(16.dp)) { QrCode(value, 240.dp, color) }
            }
        }
    }

    /** [QrTab] in the compiled form the tabs call. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun qrTab(heading: String, value: String?, color: Long, composer: Composer, changed: Int) =
        invokeComposable(composer) { QrTab(heading, value, colorArg(color)) }

    /** The sheet's header row: the "secure and verified" heading in [color] at the start, the close button at the end. */
    @Composable
    fun Header(color: Color, onClose: () -> Unit, modifier: Modifier) {
        Row(modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            // Locale.ROOT keeps the uppercasing the same on every device locale, so a locale such
            // as Turkish cannot change how the letter i is cased.
            Text(stringResource(R.string.bottom_sheet_secure_and_verified).uppercase(Locale.ROOT), color = color, fontSize = 14.sp,
                fontFamily = AppFonts.fontFamily)
            TopBarHelper.CloseButton(onClose, null, currentComposer, 0, 2)
        }
    }

    /**
     * Compiled-form entry for Header: the colour arrives as a Long and goes through colorArg, and
     * changed is never read.
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun header(color: Long, onClose: () -> Unit, modifier: Modifier, composer: Composer, changed: Int) =
        invokeComposable(composer) { Header(colorArg(color), onClose, modifier) }

    /** The remove-verification button's label. */
    @JvmField
    val buttonLabel: Function3<RowScope, Composer, Int, Unit> = { _, composer, _ ->
        invokeComposable(composer) { Text(stringResource(R.string.verification_remove)) }
    }

    /** The scan tab: the camera reads QR codes (ScanAnalyzer); each one found goes to [onScanned] on the main thread. */
    @Composable
    fun ScanTab(color: Color, onScanned: (Any?) -> Unit) {
        val context = LocalContext.current
        val owner = LocalLifecycleOwner.current
        // The analyzer below is remembered once, so it reads the callback through this updated
        // state and always calls the onScanned from the latest recomposition.
        val current by rememberUpdatedState(onScanned)
        // Remembered so that one executor lasts for the whole composition instead of a new one on
        // every recomposition.
        val executor = remember { Executors.newSingleThreadExecutor() }
        val scanning = remember { MutableStateFlow(false) }
        // The analyzer reports from the camera executor's thread, so each result is posted to the
        // main executor before the callback runs.
        val analyzer = remember { ScanAnalyzer { code -> ContextCompat.getMainExecutor(context).execute { current(code) } } }
        // With Unit as the key, the effect is set up once when the tab enters composition and
        // disposed when it leaves; scannerCameraEffect decides what is bound and released.
        DisposableEffect(Unit, scannerCameraEffect(context, ProcessCameraProvider.getInstance(context), scanning, executor, analyzer, owner))
        Column(Modifier.fillMaxWidth().padding(16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            Text("Point the camera at a QR code", color = color, fontFamily = AppFonts.fontFamily)
        }
    }

    /**
     * Compiled-form entry for ScanTab, which converts the Long colour with colorArg.
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun scanTab(color: Long, onScanned: (Any?) -> Unit, composer: Composer, changed: Int) =
        invokeComposable(composer) { ScanTab(colorArg(color), onScanned) }

}
