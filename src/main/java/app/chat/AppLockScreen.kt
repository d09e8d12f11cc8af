/*
 * Shows a PIN entry screen whose state lives in remembered values and is driven by three effects.
 * rateLimitJob runs again on every change to the entered PIN, and CooldownTicker restarts whenever
 * the lockout end time changes. A third effect shows the wrong-PIN text when busy turns on. The
 * keypad changes pin only when no check or lockout blocks it.
 */
package app.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.mesh.PinManager
import com.pelrofen.zemzeme.R

/**
 * The lock screen over the app while the app lock holds: PIN dots, the keypad, and the passcode
 * check with its 2.5 s block after a wrong PIN and 30 s lockout after every fifth (rateLimitJob).
 */
@Composable
fun AppLockScreen(onUnlocked: () -> Unit) {
    val pin = remember { mutableStateOf("") }
    val lockoutSeconds = remember { mutableIntStateOf(0) }
    val failures = remember { mutableIntStateOf(0) }
    val busy = remember { mutableStateOf(false) }
    val lockoutUntil = remember { mutableLongStateOf(0L) }
    val status = remember { mutableStateOf("") }
    val length = remember { PinManager.pinLength() }
    val wrongPin = stringResource(R.string.app_lock_wrong_pin)
    // Keyed on the PIN text, so each key press cancels the run for the previous text and starts
    // one for the new text.
    LaunchedEffect(pin.value) { rateLimitJob(length, onUnlocked, pin, lockoutSeconds, failures, busy, lockoutUntil) }
    LaunchedEffect(lockoutUntil.longValue) { CooldownTicker(lockoutUntil, lockoutSeconds, status).run() }
    // Only sets the message; it is not cleared when busy ends, which is left to the first digit of
    // the next entry.
    LaunchedEffect(busy.value) { if (busy.value) status.value = wrongPin }
    val colors = MaterialTheme.colorScheme
    Column(
        Modifier.fillMaxSize().background(colors.background).padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(stringResource(R.string.app_locked_title), style = MaterialTheme.typography.titleLarge)
        Text(stringResource(R.string.app_lock_enter_pin), style = MaterialTheme.typography.bodyMedium)
        // Example: length 4 and PIN 12 show ●●○○. coerceAtLeast keeps repeat from getting a
        // negative count.
        Text("●".repeat(pin.value.length) + "○".repeat((length - pin.value.length).coerceAtLeast(0)))
        // While a lockout counts down, its message replaces the status text.
        val message = if (lockoutSeconds.intValue > 0) {
            stringResource(R.string.app_lock_lockout, lockoutSeconds.intValue)
        } else status.value
        Text(message, color = colors.error, style = MaterialTheme.typography.bodySmall)
        SectionListContent(
            listOf(listOf("1", "2", "3"), listOf("4", "5", "6"), listOf("7", "8", "9"), listOf("", "0", "back")),
            onBack = { if (!busy.value) pin.value = pin.value.dropLast(1) },
            onSelect = { key ->
                if (!busy.value && lockoutSeconds.intValue == 0 && pin.value.length < length) {
                    if (pin.value.isEmpty()) status.value = ""
                    pin.value += key
                }
            },
            toggleIconColor = colors.onSurface,
            textColor = colors.surfaceVariant
        )
    }
}
