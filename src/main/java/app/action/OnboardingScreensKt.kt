/*
 * Onboarding screens, one per step that needs the user, each drawn inside StepColumn, a padded,
 * centred column that scrolls. Each screen turns the caller's state into widgets and passes taps
 * back through the callbacks it is handed; none of them advances the flow on its own. Some pieces
 * are composable bodies of the glue (MeshScreenContent kinds 0, 4 and 5), which composable() casts
 * and runs in place. NicknameSetupScreen is the only screen that keeps state of its own: the typed
 * nickname and a fallback name remembered once.
 */
package app.action

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.callbacks.MeshScreenContent
import app.chat.BluetoothDisabledContent
import app.ui.compose.invokeComposable
import java.security.SecureRandom

/** The onboarding screens, one per step that needs the user. */
object OnboardingScreensKt {
    /**
     * Each list has 8 words, so with the 0–99 suffix there are 8 × 8 × 100 = 6400 possible names.
     */
    private val adjectives = listOf("quiet", "swift", "brave", "calm", "bright", "gentle", "lucky", "wild")
    private val animals = listOf("otter", "falcon", "fox", "heron", "lynx", "panda", "wren", "yak")

    /** A name such as "anon-calm-otter-42" for users who don't pick one. */
    @JvmStatic
    fun randomAnonymousName(): String {
        // nextInt(n) returns 0 to n−1, so every index is in range. For example, draws of 3, 0 and
        // 42 give "anon-calm-otter-42".
        val random = SecureRandom()
        return "anon-" + adjectives[random.nextInt(adjectives.size)] + "-" +
            animals[random.nextInt(animals.size)] + "-" + random.nextInt(100)
    }

    @Composable
    private fun StepColumn(modifier: Modifier, content: @Composable () -> Unit) {
        // The caller's modifier comes first. Padding is applied after verticalScroll, so the 24 dp
        // sits inside the scrolling area and moves with the content.
        Column(
            modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) { content() }
    }

    @Composable
    fun InitializingScreen(modifier: Modifier) {
        StepColumn(modifier) {
            Spacer(Modifier.height(48.dp))
            CircularProgressIndicator()
            Text("Getting things ready…")
        }
    }

    @Composable
    fun PermissionExplanationScreen(
        modifier: Modifier,
        categories: List<PermissionCategory>,
        onRequest: (Any?) -> Any,
        onContinue: () -> Any?
    ) {
        StepColumn(modifier) {
            Text("Before you start", style = MaterialTheme.typography.headlineSmall)
            Text("The app talks to nearby phones directly. It needs these permissions:")
            // Read here, during composition, because the click lambda below runs outside
            // composition, where LocalContext can't be read.
            val context = LocalContext.current
            // Each category gets its own kind-0 item. Its request lambda captures that category,
            // so onRequest learns which group was tapped.
            for (category in categories) {
                // Each group is drawn by the permission item of the composable glue (showPermissionItem).
                composable(MeshScreenContent(category, MaterialTheme.colorScheme, { onRequest(category) }, { openAppSettings(context) }, 0))
            }
            // Continue calls onContinue whatever the categories' state; any gating is left to the
            // caller.
            Button(onClick = { onContinue() }) { Text("Continue") }
        }
    }

    @Composable
    fun BluetoothCheckScreen(
        modifier: Modifier,
        status: BluetoothStatus,
        loading: Boolean,
        onEnable: () -> Any?,
        onRetry: () -> Any?,
        onSkip: () -> Any?
    ) {
        StepColumn(modifier) {
            // Loading is checked before status, so a spinner shows even when the status is
            // DISABLED.
            if (loading) {
                Text("Bluetooth", style = MaterialTheme.typography.headlineSmall)
                CircularProgressIndicator()
            } else if (status == BluetoothStatus.DISABLED) {
                // The glue's pulsing Bluetooth prompt: its button asks the system to turn Bluetooth on.
                val pulse = rememberInfiniteTransition()
                // Both animations come from one transition and use the same 1200 ms reversing
                // tween, so scale (0.85–1.15) and alpha (0.4–1) pulse in step.
                val scale = pulse.animateFloat(0.85f, 1.15f, infiniteRepeatable(tween(1200), RepeatMode.Reverse))
                val alpha = pulse.animateFloat(0.4f, 1f, infiniteRepeatable(tween(1200), RepeatMode.Reverse))
                composable(MeshScreenContent(MaterialTheme.colorScheme, { onEnable() }, scale, alpha, 5))
                // showBluetoothScreen calls onEnable(true) from the banner and onEnable(false)
                // from Retry. This lambda maps true to the caller's onEnable and false to onRetry.
                showBluetoothScreen({ askSystem: Boolean -> if (askSystem) onEnable() else onRetry() }, onSkip, MaterialTheme.colorScheme)
            } else {
                Text("Bluetooth", style = MaterialTheme.typography.headlineSmall)
                // ENABLED reaches this branch too and shows only the heading and Skip; the extra
                // line appears only for NOT_SUPPORTED.
                if (status == BluetoothStatus.NOT_SUPPORTED) {
                    Text("This device has no Bluetooth. You can still use internet chats.")
                }
                OutlinedButton(onClick = { onSkip() }) { Text("Skip") }
            }
        }
    }

    /**
     * What the Bluetooth step shows while Bluetooth is off: the Bluetooth-off banner, whose button
     * asks the system to turn it on ([onEnable] with true), Retry to check again ([onEnable] with
     * false), and Skip to go on without it.
     */
    @Composable
    fun showBluetoothScreen(onEnable: (Boolean) -> Any?, onSkip: () -> Any?, colorScheme: ColorScheme) {
        // fillMaxWidth rather than fillMaxSize, because this column sits inside StepColumn, which
        // already fills the screen and scrolls.
        Column(
            Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            BluetoothDisabledContent(
                colorScheme.error,
                "Bluetooth is off. Nearby chats need it to reach other phones.",
                { onEnable(true) }
            )
            OutlinedButton(onClick = { onEnable(false) }) { Text("Retry") }
            OutlinedButton(onClick = { onSkip() }) { Text("Skip") }
        }
    }

    /** showBluetoothScreen in its compiled form, as the composable glue calls it. */
    @JvmName("showBluetoothScreenCompiled")
    @Suppress("UNCHECKED_CAST")
    fun showBluetoothScreen(onEnable: Function1<*, *>, onSkip: Function0<*>, colorScheme: ColorScheme, composer: Composer, changed: Int) =
        invokeComposable(composer) { showBluetoothScreen(onEnable as (Boolean) -> Any?, onSkip, colorScheme) }

    @Composable
    fun LocationCheckScreen(
        modifier: Modifier,
        status: LocationStatus,
        loading: Boolean,
        onEnable: () -> Any?,
        onRetry: () -> Any?
    ) {
        StepColumn(modifier) {
            Text("Location services", style = MaterialTheme.typography.headlineSmall)
            // DISABLED and ENABLED share the else text; only NOT_AVAILABLE gets its own message.
            when (status) {
                LocationStatus.NOT_AVAILABLE -> Text("Location services are not available on this device.")
                else -> Text("Android needs location services on to scan for Bluetooth devices.")
            }
            // While loading, the spinner replaces both buttons, so neither onEnable nor onRetry
            // can fire until loading ends.
            if (loading) {
                CircularProgressIndicator()
            } else {
                Button(onClick = { onEnable() }) { Text("Open location settings") }
                OutlinedButton(onClick = { onRetry() }) { Text("Retry") }
            }
        }
    }

    @Composable
    fun NicknameSetupScreen(modifier: Modifier, onSave: (Any?) -> Any) {
        // Starts empty; the kind-4 field writes each edit back through the setter lambda passed
        // below.
        var nickname by remember { mutableStateOf("") }
        // Remembered so the name is drawn once when the screen enters composition. The hint shown
        // and the name saved on an empty field therefore stay the same across recompositions.
        val fallbackName = remember { randomAnonymousName() }
        StepColumn(modifier) {
            Text("Choose a nickname", style = MaterialTheme.typography.headlineSmall)
            // The glue's nickname field: the hint names the name an empty field stands for.
            composable(MeshScreenContent(fallbackName, MaterialTheme.colorScheme, nickname, { value: String -> nickname = value }, 4))
            // The value is trimmed before the empty check, so "  " saves fallbackName and " Ann "
            // saves "Ann".
            Button(onClick = { onSave(nickname.trim().ifEmpty { fallbackName }) }) { Text("Continue") }
        }
    }

    /** Runs a compiled composable body of the glue (a `(Composer, Int) -> Unit`) here. */
    @Composable
    @Suppress("UNCHECKED_CAST")
    private fun composable(content: (Composer, Int) -> Unit) {
        (content as @Composable () -> Unit)()
    }

    /** Opens this app's page in the system settings, where a permission refused for good can be granted. */
    private fun openAppSettings(context: Context) {
        // The URI has the form package:<packageName>. FLAG_ACTIVITY_NEW_TASK is set because the
        // context may not be an Activity, and Android requires the flag when starting an activity
        // from such a context.
        context.startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    @Composable
    fun ErrorScreen(modifier: Modifier, message: String, onRetry: () -> Any?) {
        // message is shown as given, with no fallback, so an empty string leaves a blank line
        // between the heading and the button.
        StepColumn(modifier) {
            Text("Something went wrong", style = MaterialTheme.typography.headlineSmall)
            Text(message)
            Button(onClick = { onRetry() }) { Text("Try again") }
        }
    }
}
