/*
 * Draws one of eight pieces of Compose UI from a single function object. The object holds five
 * untyped slots and a kind number, and it is invoked with the composer. Compose calls invoke,
 * which runs content, and content switches on kind and casts each slot to the type its branch
 * expects. The secondary constructors fill the slots in the order the kind 0 and kind 7 branches
 * read them. Several branches build their click handlers once inside remember, so these survive
 * recomposition until a key changes.
 */
package app.core

import about.AboutLambdas
import about.ExportClick
import about.PreferenceToggleClick
import about.SettingsModel
import about.UpdateButtonLabel
import android.content.Context
import android.content.SharedPreferences
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.SystemUpdate
import androidx.compose.material.icons.filled.Tune
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.chat.UnknownSourcesAction
import app.diagnostics.FileItemState
import app.ui.compose.composableArg
import app.ui.compose.invokeComposable
import app.ui.status.Downloading
import app.ui.status.Installing
import app.ui.status.LoadState
import app.ui.status.LoadStateCancelled
import app.ui.status.LoadStateEmpty
import app.ui.status.LoadStateError
import app.ui.status.LoadStateFailed
import app.ui.status.LoadStateLoaded
import app.ui.status.LoadStateLoading
import app.ui.status.NotesState
import app.ui.status.UpToDate
import app.ui.theme.AppFonts
import cards.CardBody
import entries.Entry
import exportui.ExportLambdas
import kotlinx.coroutines.CoroutineScope
import screens.CardContent
import sync.SliderChange

/**
 * Shared composable body; [kind] selects which piece of UI is emitted.
 */
class UpdateContent(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val fourth: Any?,
    @JvmField val fifth: Any?,
    @JvmField val kind: Int
) : Function2<Any?, Any?, Any?> {

    /**
     * Puts the painter, modifier, color filter, alignment and content scale into the five slots in
     * the order kind 0 reads them; the flags argument is not stored, and kind is always 0.
     */
    constructor(
        image: Painter,
        modifier: Modifier,
        paint: ColorFilter?,
        alignment: Alignment,
        scaleMode: ContentScale,
        flags: Int
    ) : this(image as Any, modifier, paint, alignment, scaleMode, 0)

    /**
     * The title, message, dismiss callback, confirm callback and label go into the slots
     * unchanged; kind 7 matches no numbered branch, so content draws it through its else branch.
     */
    constructor(
        title: String,
        message: String,
        onDismiss: Function0<*>,
        onConfirm: Function0<*>,
        label: String
    ) : this(title, message, onDismiss, onConfirm, label, 7)

    /** In every branch o1 is the composer; the body runs in source form with it in hand. */
    override fun invoke(o1: Any?, o2: Any?): Any? {
        // Casting o1 to Composer throws ClassCastException if any other object is passed; o2 is
        // not read.
        invokeComposable(o1 as Composer) { content() }
        return Unit
    }

    /**
     * The unchecked casts are the generic ones, MutableState<Any?> and
     * ActivityResultLauncher<String>, which cannot be checked at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    private fun content() {
        // Each branch casts the slots to its own types, so a slot of the wrong type fails only
        // when that branch is composed; every kind other than 0 to 6 lands in the else branch.
        when (kind) {
            // The color filter sits in the third slot but is passed by name, because Image takes
            // it after alignment and content scale; the content description is null.
            0 -> Image(first as Painter, null, second as Modifier, fourth as Alignment, fifth as ContentScale, colorFilter = third as ColorFilter?)
            1 -> {
                val palette = second as ColorScheme
                val font = AppFonts.fontFamily
                Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    // The row holds the icon and the title; the version, hint and status texts go
                    // into the column below the row.
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                        Icon(Icons.Filled.SystemUpdate, null, tint = palette.primary)
                        Text(stringResource(2131755847), fontSize = 14.sp, fontWeight = FontWeight.SemiBold, fontFamily = font)
                    }
                    Text(stringResource(2131755420, first as String), color = palette.primary, fontSize = 12.sp, fontWeight = FontWeight.SemiBold, fontFamily = font)
                    val onSurface = palette.onSurface
                    Text(stringResource(2131755425), color = onSurface.copy(alpha = 0.7f), fontSize = 11.sp, fontFamily = font)
                    // The LoadState is read through the holder's value, so assigning a new state
                    // to it recomposes this card; the same holder is passed to the click action
                    // below.
                    val stateHolder = fifth as MutableState<Any?>
                    val state = stateHolder.value as LoadState?
                    // No state is Idle; a cancelled install waits for the user (Pending); a refused
                    // install and a failed check or download are Failed.
                    val statusText = when (state) {
                        // The when has no else branch, so it must cover every LoadState subtype
                        // plus null; for the Empty case a null found item formats with an empty
                        // string.
                        null -> stringResource(2131755928)
                        is LoadStateLoading -> stringResource(2131755923)
                        is LoadStateEmpty -> stringResource(2131755922, (third as NotesState).found?.name ?: "")
                        // The percentage is truncated: progress 0.456 shows as 45.
                        is Downloading -> stringResource(2131755924, (state.progress * 100).toInt())
                        is LoadStateLoaded -> stringResource(2131755929, state.details.name)
                        is Installing -> stringResource(2131755926)
                        is UpToDate -> stringResource(2131755930)
                        is LoadStateCancelled -> stringResource(2131755927)
                        is LoadStateFailed -> stringResource(2131755925, state.message)
                        is LoadStateError -> stringResource(2131755925, state.message)
                    }
                    val primary = palette.primary
                    // Loading and Empty use the theme primary; Downloading, Installing and
                    // Cancelled share one fixed color; Loaded and UpToDate share a second; the two
                    // failure states share a third; with no state the text is onSurface at 60%
                    // alpha.
                    val statusColor = when (state) {
                        null -> onSurface.copy(alpha = 0.6f)
                        is LoadStateLoading, is LoadStateEmpty -> primary
                        is Downloading, is Installing, is LoadStateCancelled -> Color(4294939904L)
                        is LoadStateLoaded, is UpToDate -> Color(4283215696L)
                        is LoadStateFailed, is LoadStateError -> Color(4294916912L)
                    }
                    Text(statusText, color = statusColor, fontSize = 12.sp, fontFamily = font)
                    // The progress bar appears only while downloading.
                    if (state is Downloading) {
                        val progress = state.progress
                        // a negative progress means the total size is not known yet
                        if (progress >= 0.0f) {
                            // The determinate bar reads progress through a lambda, so it draws the
                            // value captured in this composition.
                            LinearProgressIndicator({ progress }, Modifier.fillMaxWidth(), palette.primary, palette.surfaceVariant)
                        } else {
                            // The indeterminate overload animates on its own and takes no
                            // progress.
                            LinearProgressIndicator(Modifier.fillMaxWidth(), palette.primary, palette.surfaceVariant)
                        }
                    }
                    // The button is enabled with no state, after a failure or error, when up to
                    // date, and when Loaded; it is disabled while Loading, Empty, Downloading,
                    // Installing or Cancelled.
                    val actionable = state == null || state is LoadStateFailed || state is LoadStateError || state is UpToDate
                    val readyToInstall = state is LoadStateLoaded
                    val buttonEnabled = actionable || readyToInstall
                    // When ready to install, the button takes the same fixed color as the Loaded
                    // status text; otherwise it uses the theme primary, and its content color is
                    // always white.
                    val buttonColors = ButtonDefaults.buttonColors(if (readyToInstall) Color(4283215696L) else primary, Color.White)
                    // The third slot is the same NotesState already read for the Empty status
                    // text.
                    val controller = third as NotesState
                    val context = fourth as Context
                    // The click handler captures controller, context, readyToInstall and the state
                    // holder. A change in any of them rebuilds it.
                    val onClick = remember(controller, context, readyToInstall, stateHolder) {
                        UnknownSourcesAction(controller, context, readyToInstall, stateHolder)
                    }
                    // The button label is built from the controller and readyToInstall, so the
                    // text changes along with what the click does.
                    Button({ onClick.invoke() }, Modifier.fillMaxWidth(), buttonEnabled, colors = buttonColors,
                        content = composableArg<@Composable RowScope.() -> Unit>(UpdateButtonLabel(controller, readyToInstall)))
                }
            }
            2 -> {
                val preferences = first as SharedPreferences
                val settingsModel = second as SettingsModel
                val onDone = third as Function0<*>
                // Only the first three slots are keys; the two MutableState holders from fourth
                // and fifth are captured when the handler is first built. The trailing 1 is passed
                // straight to PreferenceToggleClick.
                val onClick = remember(preferences, settingsModel, onDone) {
                    PreferenceToggleClick(preferences, settingsModel, onDone, fourth as MutableState<Any?>, fifth as MutableState<Any?>, 1)
                }
                TextButton({ onClick.invoke() }, content = AboutLambdas.confirmLabel)
            }
            3 -> {
                // The scale is read from the State in the first slot on every recomposition, and
                // any Number is accepted. Scale comes after padding in the chain, so it resizes
                // the content inside the 32 dp margin about its center.
                val dialogModifier = Modifier.fillMaxWidth().padding(32.dp).scale(((first as State<*>).value as Number).toFloat())
                Box(dialogModifier) {
                    val palette = second as ColorScheme
                    // The surface has 28 dp corners, the theme surface color and an 8 dp shadow;
                    // its content is CardContent with the dismiss callback, the enter and exit
                    // transitions and kind 5.
                    Surface(Modifier.fillMaxWidth(), RoundedCornerShape(28.dp), palette.surface, shadowElevation = 8.dp,
                        content = composableArg<@Composable () -> Unit>(
                            CardContent(palette, third as Function0<*>, fourth as EnterTransition, fifth as ExitTransition, 5)))
                }
            }
            4 -> {
                val palette = first as ColorScheme
                val font = AppFonts.fontFamily
                Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                        Icon(Icons.Filled.Tune, null, tint = Color(4288423856L))
                        Text(stringResource(2131755465), fontSize = 14.sp, fontWeight = FontWeight.SemiBold, fontFamily = font)
                    }
                    val sizeState = third as MutableState<*>
                    val onSurface = palette.onSurface
                    // The size label shows the state's value truncated to an Int; the slider below
                    // is fed the same truncated value.
                    Text(stringResource(2131755434, (sizeState.value as Number).toInt()), color = onSurface.copy(alpha = 0.7f), fontSize = 11.sp, fontFamily = font)
                    val model = second as FileItemState
                    // Each slider has its own remembered SliderChange, keyed only on the model.
                    // The index 0, 1 or 2 chooses which setting it writes.
                    val onSizeChange = remember(model) { SliderChange(model, 0) }
                    // 99 steps split the range 10 to 1000 into 100 intervals of 9.9, so the thumb
                    // snaps to 10, 19.9, 29.8 and so on.
                    Slider((sizeState.value as Number).toInt().toFloat(), onSizeChange, valueRange = 10.0f..1000.0f, steps = 99)
                    val capacityState = fourth as MutableState<*>
                    Text(stringResource(2131755432, (capacityState.value as Number).toInt()), color = onSurface.copy(alpha = 0.7f), fontSize = 11.sp, fontFamily = font)
                    val onCapacityChange = remember(model) { SliderChange(model, 1) }
                    // With steps 0 the capacity slider moves continuously from 128 to 1024; only
                    // the integer part is shown and fed back.
                    Slider((capacityState.value as Number).toInt().toFloat(), onCapacityChange, valueRange = 128.0f..1024.0f, steps = 0)
                    val rateState = fifth as MutableState<*>
                    Text(stringResource(2131755466, (rateState.value as Number).toDouble()), color = onSurface.copy(alpha = 0.7f), fontSize = 11.sp, fontFamily = font)
                    val onRateChange = remember(model) { SliderChange(model, 2) }
                    // 49 steps split the range 0.1 to 5.0 into 50 intervals of 0.098; unlike the
                    // other two sliders, this value keeps its fraction.
                    Slider((rateState.value as Number).toDouble().toFloat(), onRateChange, valueRange = 0.1f..5.0f, steps = 49)
                    val rate = (rateState.value as Number).toDouble()
                    // hash count: ceil(log2(1 / p)) with p the rate in percent, kept within [1e-6, 0.25]
                    val hashes = remember(rate) {
                        // Worked example: a rate of 1.0 gives p = 0.01, 1/p = 100, log2 100 ≈
                        // 6.64, so the count is 7. At the slider ends, 0.1 gives 10 and 5.0 gives
                        // 5. The 0.25 cap keeps 1/p at 4 or more, so the count is never below 2.
                        val computed = Math.ceil(Math.log(1.0 / (rate / 100.0).coerceIn(1e-06, 0.25)) / Math.log(2.0)).toInt()
                        if (computed < 1) 1 else computed
                    }
                    val capacity = (capacityState.value as Number).toInt()
                    // Bits per hash depend on capacity and on the rate (through hashes).
                    val perHashValue = remember(rate, capacity) {
                        // capacity is at most 1024 from the slider, so bits stay far below Int
                        // overflow.
                        val bits = capacity * 8
                        val divisor = hashes + 2
                        // Integer division, floored on both sides: bits at least 8, divisor at
                        // least 3. Example: capacity 512 and 7 hashes give 4096 / 9 = 455.
                        val perHash = (if (bits < 8) 8 else bits) / (if (divisor < 3) 3 else divisor)
                        if (perHash < 1) 1 else perHash
                    }
                    // Both derived numbers are passed as strings into the format resource.
                    Text(stringResource(2131755422, hashes.toString(), perHashValue.toString()), color = onSurface.copy(alpha = 0.7f), fontSize = 11.sp, fontFamily = font)
                }
            }
            5 -> {
                // The entry, scope, action, open callback and context are all handed to
                // CardBody with kind 3.
                val body = CardBody(first as Entry, second as CoroutineScope, third as Function2<*, *, *>, fourth as Function0<*>, fifth as Context, 3)
                // The card fills the width with 12 dp corners, and CardBody supplies its column
                // content.
                Card(Modifier.fillMaxWidth(), RoundedCornerShape(12.dp), content = composableArg<@Composable ColumnScope.() -> Unit>(body))
            }
            6 -> {
                val context = first as Context
                val launcher = second as ActivityResultLauncher<String>
                val otherLauncher = third as ActivityResultLauncher<String>
                val onClick = remember(context, launcher, otherLauncher) {
                    // The launchers reach ExportClick in a different order from their slots: third
                    // goes second and second goes fourth. The two state holders are captured on
                    // first build and are not keys.
                    ExportClick(context, otherLauncher, fourth as MutableState<Any?>, launcher, fifth as MutableState<Any?>)
                }
                TextButton({ onClick.invoke() }, content = ExportLambdas.buttonContent)
            }
            else -> {
                // The card color is read from the theme surface here, with 8 dp elevation and 16
                // dp corners.
                val cardColors = CardDefaults.cardColors(MaterialTheme.colorScheme.surface)
                // The title, message, two callbacks and label from the second constructor go to
                // CardBody's five-argument constructor.
                val body = CardBody(first as String, second as String, third as Function0<*>, fourth as Function0<*>, fifth as String)
                Card(Modifier.fillMaxWidth(), RoundedCornerShape(16.dp), cardColors, CardDefaults.cardElevation(8.dp),
                    content = composableArg<@Composable ColumnScope.() -> Unit>(body))
            }
        }
    }
}
