/*
 * Draws one settings section per instance, chosen by the integer kind fixed at construction: 0
 * feeds AppearanceSettingsCard, 1 AppLockSettingsCard, 2 AppIconSettingsCard, 3
 * StorageSettingsCard, and any other value AboutSettingsCard. Each branch draws a dimmed label
 * above a full-width rounded Surface and hands the card body to that composable, along with state
 * holders it creates with remember. The kind 1 branch also drives a small dialog flow: dialogState
 * picks which AlertDialog shows, and its buttons read and write the shared pinInput, firstPin,
 * pinError and appLockEnabled holders. The companion's render is a standalone icon button that
 * needs no instance.
 */
package app.chat

import android.content.Context
import android.os.Build
import androidx.biometric.BiometricManager
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.material.icons.outlined.Info
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import theme.ThemeManager
import app.ui.theme.AppFonts
import app.icon.IconAlias
import app.mesh.PinManager
import com.pelrofen.zemzeme.MainActivity
import app.ui.status.NotesState
import java.io.File
import java.util.Locale

/**
 * The primary constructor is private, so callers go through the two secondary constructors; kind
 * never changes after construction, so an instance always renders the same branch.
 */
class SettingsItemRenderer private constructor(val kind: Int, val theme: ColorScheme, val context: Context) {

    /**
     * With no kind given, kind is 0, so this instance renders the AppearanceSettingsCard branch.
     */
    constructor(theme: ColorScheme, context: Context) : this(0, theme, context)

    /**
     * Takes the same values in a different order, so overload resolution can tell the two
     * secondary constructors apart.
     */
    constructor(context: Context, theme: ColorScheme, kind: Int) : this(kind, theme, context)

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        when (kind) {
            0 -> {
                Column(
                    modifier = Modifier.padding(horizontal = 20.dp)
                ) {
                    Text(
                        text = stringResource(2131755846),
                        modifier = Modifier.padding(start = 16.dp, bottom = 8.dp),
                        color = theme.onBackground.copy(alpha = 0.5f),
                        letterSpacing = 0.5.sp,
                        style = MaterialTheme.typography.labelSmall
                    )
                    // Collecting ThemeManager.themeMode makes this item recompose when the mode
                    // changes; the State holder itself is passed so the card reads the current
                    // value.
                    val themeMode = ThemeManager.themeMode.collectAsState()
                    Surface(
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(16.dp),
                        color = theme.surface
                    ) {
                        AppearanceSettingsCard(context, themeMode)
                    }
                }
            }
            1 -> {
                // The as? cast yields null when the composition's context is not a MainActivity,
                // and that null is passed on to both cards that take activity.
                val activity = LocalContext.current as? MainActivity
                // Read from PinManager.prefs only on first composition; a null prefs counts as
                // disabled, and later writes to the preference are not seen unless this holder is
                // also updated.
                val appLockEnabled = remember {
                    mutableStateOf(PinManager.prefs?.getBoolean("app_lock_enabled", false) ?: false)
                }
                // NONE hides every dialog below; each dismiss and cancel path sets it back to
                // NONE.
                val dialogState = remember { mutableStateOf(PinDialogState.NONE) }
                val pinInput = remember { mutableStateOf("") }
                // Carries the PIN from the set step into the confirm step, since pinInput is
                // shared by both dialogs.
                val firstPin = remember { mutableStateOf("") }
                val pinError = remember { mutableStateOf<String?>(null) }
                // Labels are resolved once here and passed down as plain strings to the dialog
                // buttons.
                val setPinLabel = stringResource(2131755112)
                val confirmPinLabel = stringResource(2131755113)
                val disableLabel = stringResource(2131755124)
                val biometricTitle = stringResource(2131755104)
                val biometricSubtitle = stringResource(2131755103)
                val biometricCancel = stringResource(2131755117)
                val biometricManager = remember { BiometricManager.from(context) }
                // canAuthenticate() runs once per composition entry, so a change in biometric
                // enrolment while this item stays composed is not reflected.
                val biometricAvailable = remember {
                    biometricManager.canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS
                }
                Column(
                    modifier = Modifier.padding(horizontal = 20.dp)
                ) {
                    Text(
                        text = stringResource(2131755116),
                        modifier = Modifier.padding(start = 16.dp, bottom = 8.dp),
                        color = theme.onBackground.copy(alpha = 0.5f),
                        letterSpacing = 0.5.sp,
                        style = MaterialTheme.typography.labelSmall
                    )
                    Surface(
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(16.dp),
                        color = theme.surface
                    ) {
                        AppLockSettingsCard(
                            biometricAvailable, activity, scope, context, biometricTitle, biometricSubtitle,
                            biometricCancel, appLockEnabled, pinInput, pinError, dialogState
                        )
                    }
                }
                // The three dialog blocks test the same holder for different values, so at most
                // one of them shows at a time.
                if (dialogState.value == PinDialogState.SET_PIN) {
                    AlertDialog(
                        onDismissRequest = { dialogState.value = PinDialogState.NONE },
                        confirmButton = { SetPinConfirmButton(setPinLabel, pinInput, pinError, firstPin, dialogState) },
                        dismissButton = { DialogCancelButton(onClick = { dialogState.value = PinDialogState.NONE }) },
                        title = { SetPinTitle() },
                        text = { PinEntryField(pinInput, pinError) }
                    )
                }
                // Same pinInput and pinError holders as the set dialog, plus firstPin, so its
                // confirm button has both entries.
                if (dialogState.value == PinDialogState.CONFIRM_PIN) {
                    AlertDialog(
                        onDismissRequest = { dialogState.value = PinDialogState.NONE },
                        confirmButton = {
                            ConfirmPinButton(confirmPinLabel, pinInput, firstPin, appLockEnabled, dialogState, pinError)
                        },
                        dismissButton = { DialogCancelButton(onClick = { dialogState.value = PinDialogState.NONE }) },
                        title = { ConfirmPinTitle() },
                        text = { ConfirmPinEntryField(pinInput, pinError) }
                    )
                }
                // Unlike the other two dialogs, its text slot also receives biometricAvailable,
                // the activity and the context.
                if (dialogState.value == PinDialogState.VERIFY_DISABLE) {
                    AlertDialog(
                        onDismissRequest = { dialogState.value = PinDialogState.NONE },
                        confirmButton = {
                            DisableAppLockConfirmButton(disableLabel, pinInput, appLockEnabled, dialogState, pinError)
                        },
                        dismissButton = { DialogCancelButton(onClick = { dialogState.value = PinDialogState.NONE }) },
                        title = { DisableAppLockTitle() },
                        text = {
                            DisableAppLockContent(
                                biometricAvailable, activity, context, pinInput, pinError, appLockEnabled, dialogState
                            )
                        }
                    )
                }
            }
            2 -> {
                Column(
                    modifier = Modifier.padding(horizontal = 20.dp)
                ) {
                    // Locale.ROOT keeps the casing independent of the device locale; under a
                    // Turkish locale a lowercase i would otherwise become a dotted capital İ.
                    Text(
                        text = stringResource(2131755550).uppercase(Locale.ROOT),
                        modifier = Modifier.padding(start = 16.dp, bottom = 8.dp),
                        color = theme.onBackground.copy(alpha = 0.5f),
                        letterSpacing = 0.5.sp,
                        style = MaterialTheme.typography.labelSmall
                    )
                }
                // A non-null value opens the confirmation dialog below, and setting it back to
                // null closes it.
                val selectedIcon = remember { mutableStateOf<IconAlias?>(null) }
                Column(
                    modifier = Modifier.padding(horizontal = 20.dp)
                ) {
                    Surface(
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(16.dp),
                        color = theme.surface
                    ) {
                        AppIconSettingsCard(context, selectedIcon, theme)
                    }
                }
                // Copied to a local val so the null check smart-casts icon for the lambdas passed
                // to the dialog.
                val icon = selectedIcon.value
                if (icon != null) {
                    // Icon 1 has a fixed mipmap; the others are looked up by name
                    val iconRes = if (icon.index == 1) {
                        2131624336
                    } else {
                        // getIdentifier returns 0 when no mipmap has that name; for example index
                        // 3 looks up "ic_icon_3".
                        context.resources.getIdentifier("ic_icon_${icon.index}", "mipmap", context.packageName)
                    }
                    // With resource 0 the icon slot is null, so the dialog shows with no icon.
                    val iconContent: (@Composable () -> Unit)? = if (iconRes != 0) {
                        { AppIconPreview(context, iconRes, icon) }
                    } else {
                        null
                    }
                    AlertDialog(
                        onDismissRequest = { selectedIcon.value = null },
                        confirmButton = { AppIconConfirmButton(context, icon, selectedIcon) },
                        dismissButton = { DialogCancelButton(onClick = { selectedIcon.value = null }) },
                        icon = iconContent,
                        title = { AppIconDialogTitle(icon) },
                        text = { AppIconDialogText() }
                    )
                }
            }
            3 -> {
                // The scope is tied to this item's composition, so coroutines that
                // StorageSettingsCard launches are cancelled when the item leaves composition.
                val coroutineScope = rememberCoroutineScope()
                // Computed once per composition entry; a failed source-dir lookup or a failed
                // length call both leave 0, which renders as "0.0 B".
                val apkSize = remember {
                    val sourceDir = try {
                        context.applicationInfo.sourceDir
                    } catch (e: Exception) {
                        println("Failed to get APK source path: ${e.message}")
                        null
                    }
                    var size = 0L
                    if (sourceDir != null) {
                        try {
                            size = File(sourceDir).length()
                        } catch (e: Exception) {
                            // size stays 0
                        }
                    }
                    size
                }
                val apkSizeText = remember {
                    val units = arrayOf("B", "KB", "MB", "GB")
                    var value = apkSize.toDouble()
                    var unitIndex = 0
                    // Divides by 1024 until the value is below 1024 or the unit reaches GB:
                    // 5,242,880 bytes gives 5120 KB, then 5.0 MB. The cap means sizes past 1024 GB
                    // stay in GB, such as "2048.0 GB".
                    while (value >= 1024.0 && unitIndex < 3) {
                        value /= 1024.0
                        unitIndex++
                    }
                    // String.format uses the default locale here, so the decimal separator follows
                    // the device, for example "5,0 MB".
                    String.format("%.1f %s", value, units[unitIndex])
                }
                Column(
                    modifier = Modifier.padding(horizontal = 20.dp)
                ) {
                    Text(
                        text = stringResource(2131755069),
                        modifier = Modifier.padding(start = 16.dp, bottom = 8.dp),
                        color = theme.onBackground.copy(alpha = 0.5f),
                        letterSpacing = 0.5.sp,
                        style = MaterialTheme.typography.labelSmall
                    )
                    Surface(
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(16.dp),
                        color = theme.surface
                    ) {
                        StorageSettingsCard(apkSizeText, coroutineScope, context)
                    }
                    Text(
                        text = stringResource(2131755072),
                        modifier = Modifier.padding(start = 16.dp, top = 8.dp),
                        color = theme.onBackground.copy(alpha = 0.5f),
                        fontSize = 12.sp,
                        fontFamily = AppFonts.fontFamily
                    )
                }
            }
            else -> {
                // Remembered so recomposition reuses the same NotesState; its state is collected
                // so the About card recomposes on changes.
                val statusManager = remember { NotesState.getInstance(context) }
                val status = statusManager.state.collectAsState()
                val versionText = remember {
                    var text = "unknown"
                    try {
                        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
                        val versionName = packageInfo.versionName
                        // On SDK 28 and up longVersionCode is read; below that the int versionCode
                        // is widened to Long. For versionName "1.2" and code 42 this gives "1.2
                        // (build 42)", and a null versionName shows as "?". Any exception, such as
                        // a failed package lookup, leaves "unknown".
                        text = (versionName ?: "?") + " (build " + (if (Build.VERSION.SDK_INT >= 28) {
                            packageInfo.longVersionCode
                        } else {
                            packageInfo.versionCode.toLong()
                        }) + ")"
                    } catch (e: Exception) {
                        // text stays "unknown"
                    }
                    text
                }
                Column(
                    modifier = Modifier.padding(horizontal = 20.dp)
                ) {
                    Text(
                        text = stringResource(2131755847).uppercase(Locale.ROOT),
                        modifier = Modifier.padding(start = 16.dp, bottom = 8.dp),
                        color = theme.onBackground.copy(alpha = 0.5f),
                        letterSpacing = 0.5.sp,
                        style = MaterialTheme.typography.labelSmall
                    )
                    Surface(
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(16.dp),
                        color = theme.surface
                    ) {
                        AboutSettingsCard(versionText, theme, statusManager, context, status)
                    }
                }
            }
        }
    }

    /**
     * Holds render so it can be called without a SettingsItemRenderer instance.
     */
    companion object {
        // Settings rows' trailing button (ComposeLambdaWrapper cases 0 and 1).
        /** A row's trailing info button; a tap runs [onClick]. */
        @Composable
        fun render(onClick: () -> Unit, modifier: Modifier) {
            // The caller's modifier goes on the IconButton, and the relays_about string becomes
            // the icon's content description for screen readers.
            androidx.compose.material3.IconButton(onClick, modifier) {
                androidx.compose.material3.Icon(androidx.compose.material.icons.Icons.Outlined.Info, stringResource(com.pelrofen.zemzeme.R.string.relays_about))
            }
        }
    }
}
