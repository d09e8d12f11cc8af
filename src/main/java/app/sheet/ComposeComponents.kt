/*
 * Draws the app's animated canvases (a particle spinner, create and join bursts, a node mesh),
 * plays Lottie assets, hosts two modal bottom sheets, and supplies small form widgets. Every
 * animation reads LocalReducedMotion and, when it is set, shows a fixed value or a single frame.
 * Each sheet keeps its field state in remembered MutableState objects and hands those objects to a
 * content composable, which reads and writes them, so input survives recomposition while the sheet
 * stays open. Colors come from MaterialTheme and from appColors, imported as meshColors.
 */
package app.sheet

import android.app.ActivityManager
import android.content.Context
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.theme.LocalIsTablet
import app.ui.theme.LocalReducedMotion
import app.ui.theme.appColors as meshColors
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieClipSpec
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import java.util.Locale

/**
 * Builds the particle field once and redraws the canvas from the integer time state, which the
 * ticker coroutine advances. sizeRef holds the latest size so the running ticker sees changes
 * without restarting. Under reduced motion no ticker is launched, so time stays 0 and a still
 * frame is drawn.
 */
@Composable fun showLoadingSpinner(size: Float, modifier: Modifier) {
    val reducedMotion = LocalReducedMotion.current
    val primary = MaterialTheme.colorScheme.primary
    val isTablet = LocalIsTablet.current
    val density = LocalDensity.current.density
    val context = LocalContext.current
    // Fewer particles on low-density screens and low-RAM devices.
    val dotCount = remember(density, context) {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        if (density <= 1.5f || manager.isLowRamDevice) 2.0f else 3.5f
    }

    val connRadius = if (isTablet) 0.1f else 0.06f
    val dotRadius = if (isTablet) 0.06f else 0.035f

    // Remembered without keys, so the field is built with the dotCount of the first composition
    // and kept after that.
    val particles = remember { ParticleField(dotCount) }
    val sizeRef = rememberUpdatedState(size)
    val time = remember { mutableIntStateOf(0) }

    if (!reducedMotion) {
        // Keyed on Unit, so the loop starts once when this branch enters composition. It is
        // cancelled when the composable leaves, or when reducedMotion becomes true and the branch
        // drops out.
        LaunchedEffect(Unit) { ticker(particles, sizeRef, time) }
    }

    Canvas(modifier) {
        drawParticleNetwork(particles, density, primary, connRadius, time, dotRadius)
    }
}

/**
 * t runs linearly from 0 to 1 over 3000 ms and restarts. Under reduced motion it is fixed at 0.5,
 * so the burst is drawn at its midpoint. The State object is passed, not its value, so the draw
 * code reads the current value each frame.
 */
@Composable fun showCreatingAnimation(modifier: Modifier) {
    val reducedMotion = LocalReducedMotion.current
    val primary = MaterialTheme.colorScheme.primary; val secondary = MaterialTheme.colorScheme.secondary
    val t: State<Float> = if (!reducedMotion) rememberInfiniteTransition("create").animateFloat(
        0f, 1f,
        infiniteRepeatable(tween(3000, easing = LinearEasing), RepeatMode.Restart), "createTime"
    ) else remember { mutableFloatStateOf(0.5f) }
    Canvas(modifier) {
        drawCreateBurst(primary, secondary, reducedMotion, t)
    }
}

/**
 * Runs two independent transitions. Progress goes from 0 to 1 over 4 s, and sweep goes from 0 to
 * 2π over 2 s, so the sweep makes two full turns per progress cycle. Under reduced motion they are
 * fixed at 0.6 and 0.
 */
@Composable fun showJoiningAnimation(modifier: Modifier) {
    val reducedMotion = LocalReducedMotion.current
    val primary = MaterialTheme.colorScheme.primary; val secondary = MaterialTheme.colorScheme.secondary
    val progress: State<Float> = if (!reducedMotion) rememberInfiniteTransition("join").animateFloat(
        0f, 1f,
        infiniteRepeatable(tween(4000, easing = LinearEasing), RepeatMode.Restart), "joinTime"
    ) else remember { mutableFloatStateOf(0.6f) }
    val sweep: State<Float> = if (!reducedMotion) rememberInfiniteTransition("sweep").animateFloat(
        0f, (2f * Math.PI).toFloat(),
        infiniteRepeatable(tween(2000, easing = LinearEasing), RepeatMode.Restart), "sweepAngle"
    ) else remember { mutableFloatStateOf(0f) }
    Canvas(modifier) {
        drawJoinBurst(primary, secondary, reducedMotion, progress, sweep)
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun showCreateSheet(
    onDismiss: () -> Unit,
    onConfirm: (String, String, Boolean) -> Unit
) {
    // skipPartiallyExpanded makes the sheet open straight to full height, with no half-open stop.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val name = remember { mutableStateOf("") }
    val nameError = remember { mutableStateOf(false) }
    val password = remember { mutableStateOf("") }
    val passwordVisible = remember { mutableStateOf(false) }
    val submitting = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    val colors = meshColors()

    // Remembered without keys, so it keeps the onDismiss of the first composition. It clears
    // submitting before dismissing, but only for dismiss requests from the sheet itself.
    // createContent receives the raw onDismiss, which does not reset submitting.
    val onDismissCallback = remember { { submitting.value = false; onDismiss() } }
    ModalBottomSheet(
        onDismissRequest = onDismissCallback,
        sheetState = sheetState,
        shape = RoundedCornerShape(28.dp, 28.dp, 0.dp, 0.dp),
        containerColor = MaterialTheme.colorScheme.surface,
        dragHandle = { showProgressRow() }
    ) {
        createContent(
            colors = colors,
            scope = scope,
            onConfirm = onConfirm,
            onDismiss = onDismiss,
            name = name,
            submitting = submitting,
            nameError = nameError,
            password = password,
            passwordVisible = passwordVisible
        )
    }
}

/**
 * title, message and visible are copied into state only on the first composition, so later changes
 * to these parameters do not reach authContent. hasTitle is recomputed from the parameter on every
 * composition. Each remembered state is passed under authContent's own parameter name, for example
 * value as onMessageChange, enabled as loading and autoScrolling as focused.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun showAlertDialog(
    title: String = "",
    message: String = "",
    visible: Boolean = false,
    onDismiss: () -> Unit,
    onConfirm: (String, String, Boolean, String) -> Unit
) {
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val isTitleBlank = title.isBlank()
    val hasTitle = !isTitleBlank
    val currentTitle = remember { mutableStateOf(title) }
    val currentMessage = remember { mutableStateOf(message) }
    val currentVisible = remember { mutableStateOf(visible) }
    val value = remember { mutableStateOf("") }
    val autoScrolling = remember { mutableStateOf(false) }
    val selected = remember { mutableStateOf(false) }
    val enabled = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    val colors = meshColors()
    val focusRequester = remember { FocusRequester() }

    // A prefilled title moves focus straight to the next field.
    if (!isTitleBlank) {
        // Runs once per entry into composition. If the title later becomes blank, the branch
        // leaves and the effect is cancelled.
        LaunchedEffect(Unit) {
            focusRequester.requestFocus()
        }
    }

    // Like the create sheet's callback, it captures the first onDismiss and resets only selected
    // before calling it.
    val onDismissCallback = remember { { selected.value = false; onDismiss() } }
    ModalBottomSheet(
        onDismissRequest = onDismissCallback,
        sheetState = sheetState,
        shape = RoundedCornerShape(28.dp, 28.dp, 0.dp, 0.dp),
        containerColor = MaterialTheme.colorScheme.surface,
        dragHandle = { showProgressRow() }
    ) {
        authContent(
            colors = colors,
            hasTitle = hasTitle,
            focusRequester = focusRequester,
            scope = scope,
            onConfirm = onConfirm,
            onDismiss = onDismiss,
            title = currentTitle,
            message = currentMessage,
            onMessageChange = value,
            loading = enabled,
            focused = autoScrolling,
            selected = selected,
            visible = currentVisible
        )
    }
}

/**
 * Loads a fixed asset under lottie/. composition.value is null until loading finishes. Under
 * reduced motion, speedMultiplier is used as a fixed progress, so one frame is shown. Otherwise it
 * is the clip's minimum progress, iterations is the maximum, and size is the repeat count, where
 * the default Int.MAX_VALUE equals Lottie's IterateForever.
 */
@Composable
fun showConnectionStatus(speedMultiplier: Float, iterations: Float, modifier: Modifier, size: Int = Int.MAX_VALUE, placeholderText: String) {
    val asset = "lottie/".plus("connection_status.json")
    val composition = rememberLottieComposition(LottieCompositionSpec.Asset(asset))
    if (LocalReducedMotion.current) {
        LottieAnimation(
            composition = composition.value,
            progress = { speedMultiplier },
            modifier = modifier
        )
    } else {
        LottieAnimation(
            composition = composition.value,
            modifier = modifier,
            clipSpec = LottieClipSpec.Progress(speedMultiplier, iterations),
            iterations = size
        )
    }
}

/**
 * Resolves assetName under lottie/. Under reduced motion, progress is pinned to 1f, which shows
 * the final frame. The lambda is remembered so the same instance is kept across recompositions.
 * Otherwise maxDurationMs is given as the iteration count, and its default Int.MAX_VALUE repeats
 * forever.
 */
@Composable
fun showLottieAnimation(assetName: String, modifier: Modifier, maxDurationMs: Int = Int.MAX_VALUE, fallbackIcon: String) {
    val asset = "lottie/".plus(assetName)
    val composition = rememberLottieComposition(LottieCompositionSpec.Asset(asset))
    if (LocalReducedMotion.current) {
        LottieAnimation(
            composition = composition.value,
            progress = remember { { 1f } },
            modifier = modifier
        )
    } else {
        LottieAnimation(composition = composition.value, modifier = modifier, iterations = maxDurationMs)
    }
}

@Composable
fun showMeshAnimation(modifier: Modifier, nodeCount: Int, speed: Float = 3f) {
    val reducedMotion = LocalReducedMotion.current
    val primary = MaterialTheme.colorScheme.primary; val secondary = MaterialTheme.colorScheme.secondary
    // Spread nodes over the unit square with fixed pseudo-random offsets.
    val nodes = remember {
        List(nodeCount) { index ->
            MeshNode(
                x = ((index * 37 + 13) % 100) / 100f, y = ((index * 53 + 7) % 100) / 100f,
                phase = index * 0.9f,
                color = if (index % 2 == 0) primary else secondary
            )
        }
    }
    // Runs from 0 to 2π over 5 s even under reduced motion. drawMesh receives the reducedMotion
    // flag alongside it.
    val time = rememberInfiniteTransition("mesh").animateFloat(
        0f, (2f * Math.PI).toFloat(),
        infiniteRepeatable(tween(5000, easing = LinearEasing), RepeatMode.Restart), "meshTime"
    )
    Canvas(modifier) {
        drawMesh(nodes, reducedMotion, speed, time)
    }
}

/**
 * Clamps t to 0..1, then accelerates quadratically up to 0.5 and decelerates after. Both branches
 * meet at 0.5 → 0.5. For example, 0.25 → 0.125, 0.75 → −1 + 2.5 × 0.75 = 0.875, and 1.5 clamps to
 * 1.
 */
fun easeInOutQuad(t: Float): Float { val c = t.coerceIn(0f, 1f); return if (c < 0.5f) 2f * c * c else -1f + (4f - 2f * c) * c }

/**
 * Draws a centered 36 × 4 dp pill at 15% onSurface alpha. Both sheets use it as their drag handle.
 */
@Composable fun showProgressRow() {
    Box(
        Modifier.fillMaxWidth().padding(top = 12.dp, bottom = 8.dp),
        contentAlignment = Alignment.Center
    ) {
        Box(
            Modifier.width(36.dp).height(4.dp)
                .clip(RoundedCornerShape(2.dp))
                .background(MaterialTheme.colorScheme.onSurface.copy(alpha = 0.15f))
        )
    }
}

/**
 * Tints the card with the accent color at 8% alpha, so it stays light over any surface.
 */
@Composable fun showInfoCard() {
    val colors = meshColors()
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(8.dp),
        color = colors.accent.copy(alpha = 0.08f)
    ) {
        infoCardContent(colors)
    }
}

/**
 * Renders an uppercase caption above a single-line outlined text field. The caller owns value and
 * must feed each onValueChange result back in. Password fields are masked unless passwordVisible
 * is set, and they request a password keyboard.
 */
@Composable fun showActionButton(
    label: String,
    value: String,
    onValueChange: (String) -> Unit,
    isPassword: Boolean = false,
    passwordVisible: Boolean = false,
    onToggleVisibility: (() -> Unit)? = null,
    enabled: Boolean,
    focusRequester: FocusRequester? = null
) {
    val colors = meshColors()
    Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        // Locale.ROOT keeps the uppercasing the same on every device locale. Under a Turkish
        // locale, for example, "i" would otherwise become a dotted capital.
        Text(
            text = label.uppercase(Locale.ROOT),
            modifier = Modifier.padding(bottom = 6.dp),
            color = colors.mutedText,
            fontSize = 12.sp,
            fontWeight = androidx.compose.ui.text.font.FontWeight.Bold,
            letterSpacing = 1.sp
        )
        val visualTransformation = if (isPassword && !passwordVisible) PasswordVisualTransformation() else VisualTransformation.None
        val keyboardOptions = if (isPassword) KeyboardOptions(keyboardType = KeyboardType.Password) else KeyboardOptions.Default
        // The visibility toggle appears only when the field is a password and a callback is given.
        // Otherwise the slot is null, so no icon space is reserved.
        val trailingIcon: (@Composable () -> Unit)? =
            if (isPassword && onToggleVisibility != null) {
                { passwordToggle(onToggleVisibility, enabled, passwordVisible, colors) }
            } else {
                null
            }
        // Attaches the focus requester only when one is supplied. Appending a plain Modifier
        // leaves the chain unchanged.
        OutlinedTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier.fillMaxWidth()
                .then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier),
            enabled = enabled,
            placeholder = { fieldPlaceholder(colors) },
            trailingIcon = trailingIcon,
            visualTransformation = visualTransformation,
            keyboardOptions = keyboardOptions,
            singleLine = true,
            shape = RoundedCornerShape(14.dp),
            colors = OutlinedTextFieldDefaults.colors(
                focusedContainerColor = MaterialTheme.colorScheme.surface,
                unfocusedContainerColor = MaterialTheme.colorScheme.surface,
                focusedBorderColor = colors.accent.copy(alpha = 0.4f),
                unfocusedBorderColor = colors.outline
            )
        )
    }
}

@Composable fun showToggleItem(
    label: String, selected: Boolean, enabled: Boolean, onClick: () -> Unit
) {
    // Disabled once selected, so tapping the current choice does nothing. It is also disabled
    // whenever enabled is false.
    val buttonEnabled = enabled && !selected
    // A transparent container and zero padding leave all visuals to toggleItemContent.
    Button(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth().height(52.dp),
        enabled = buttonEnabled,
        shape = RoundedCornerShape(16.dp),
        colors = ButtonDefaults.buttonColors(containerColor = androidx.compose.ui.graphics.Color.Transparent),
        contentPadding = PaddingValues(0.dp)
    ) {
        toggleItemContent(enabled, selected, label)
    }
}

@Composable fun showListItem(title: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit, enabled: Boolean) {
    val colors = meshColors()
    val shape = RoundedCornerShape(14.dp)
    val containerColor = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.3f)
    // Tapping anywhere on the surface asks for the opposite of checked. The tap is ignored when
    // enabled is false. The checked state lives with the caller, which must pass the new value
    // back in. listItemContent receives the same callback.
    Surface(
        onClick = { if (enabled) onCheckedChange(!checked) },
        modifier = Modifier.fillMaxWidth(),
        shape = shape,
        color = containerColor
    ) {
        listItemContent(colors, title, checked, enabled, onCheckedChange)
    }
}

// ToggleDismissAction: the Boolean a flag state holds.
fun readBoolean(state: androidx.compose.runtime.MutableState<*>): Boolean = state.value as Boolean
