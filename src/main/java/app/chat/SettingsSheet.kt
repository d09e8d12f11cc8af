package app.chat

import android.app.Application
import android.content.Intent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PowerSettingsNew
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.core.app.NotificationManagerCompat
import app.action.CardItemContent
import app.ble.advertise.GattRepositoryHolder
import app.ble.advertise.TransportRuntimeState
import app.callbacks.AppLog
import app.callbacks.OnboardingContent
import app.mesh.MeshServicePrefs
import app.p2p.AppPreferences
import app.p2p.P2PManager
import com.pelrofen.zemzeme.nostr.NostrRelayManager
import com.pelrofen.zemzeme.nostr.RelayDirectory
import app.service.SessionGuard
import app.service.forceFinish
import app.ui.compose.composableArg
import com.pelrofen.zemzeme.MainActivity
import com.pelrofen.zemzeme.service.MeshForegroundService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import app.diagnostics.WriteFileCoroutine
import network.NetworkModePreferences
import tor.TorManager

/** Whether the settings sheet is open (the top bar's settings button opens it). */
object SettingsSheetState {
    val visible = mutableStateOf(false)
}

/**
 * The settings sheet: SettingsListBuilder's sections (header, nickname, features, appearance, app
 * lock, general, app icon, relays, Tor status, storage, about, logs and the quit footer), then the
 * transports' rows.
 */
@Composable
fun SettingsSheet(activity: MainActivity) {
    if (!SettingsSheetState.visible.value) return
    val close = { SettingsSheetState.visible.value = false }
    Dialog(onDismissRequest = close, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Surface(Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
            Column {
                app.ui.status.StatusBanner()
                SettingsList(activity, close)(this)
            }
        }
    }
}

/** The settings list under its frame's name (bottomSheetContent calls it with the list's 30 values). */
typealias SheetListContent = SettingsListBuilder

/** The sheet's body: bottomSheetContent's frame (the list under a header that fades in as it scrolls, with the close button). */
@Suppress("UNCHECKED_CAST")
@Composable
private fun SettingsList(activity: MainActivity, close: () -> Unit): @Composable ColumnScope.() -> Unit {
    val palette = MaterialTheme.colorScheme
    val scope = rememberCoroutineScope()
    val nickname = activity.chatViewModel.nickname.collectAsState().value ?: ""
    val version = remember { runCatching { activity.packageManager.getPackageInfo(activity.packageName, 0).versionName }.getOrNull() ?: "?" }
    val torMode = remember { mutableStateOf<Any?>(NetworkModePreferences.modeFlow.value) }
    // The Tor card's status follows the controller's state as it changes, not as this list last composed.
    val torStatus = remember { mutableStateOf<Any?>(TorManager.controller().state.value.status) }
    LaunchedEffect(Unit) { TorManager.controller().state.collect { torStatus.value = it.status } }
    val mesh = remember { mutableStateOf<GattRepositoryHolder?>(activity.meshService) }
    val runtime = produceState<TransportRuntimeState?>(null, mesh.value) { ChannelStateSyncCoroutine(mesh).sync(this) }
    val runtimeState = remember { mutableStateOf<Any?>(null) }
    runtimeState.value = runtime.value
    val appPreferences = remember { AppPreferences(activity) }
    // The relays card: its switch, the relays' status and list, the last error.
    val relaysOn = remember { mutableStateOf<Any?>(NostrRelayManager.isEnabled()) }
    val relays = NostrRelayManager.shared.relays.collectAsState().value
    NostrRelayManager.shared.isConnected.collectAsState()
    val relayStatus = remember { mutableStateOf<Any?>(null) }
    relayStatus.value = relayStatusOf(NostrRelayManager.shared)
    val relayList = remember { mutableStateOf<Any?>(null) }
    relayList.value = RelayDirectory.relays
    val relayError = remember { mutableStateOf<Any?>(null) }
    relayError.value = relays.firstNotNullOfOrNull { it.lastError }
    // The logs card: saving (the zip, then the document picker) and sharing.
    val exporting = remember { mutableStateOf<Any?>(false) }
    val exportedFile = remember { mutableStateOf<Any?>(null) }
    val sharing = remember { mutableStateOf<Any?>(false) }
    val logsError = remember { mutableStateOf<Any?>(null) }
    val exportLauncher = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("application/zip")) { uri ->
        val zip = exportedFile.value as java.io.File?
        if (uri != null && zip != null) {
            scope.launch(Dispatchers.IO, block = WriteFileCoroutine(activity, uri, zip, null) as suspend CoroutineScope.() -> Unit)
        }
    }
    val onNickname: (Any?) -> Unit = { name -> activity.chatViewModel.setNickname(name as String) }
    val listState = rememberLazyListState()
    // The header's background shows once the list scrolls under it.
    val headerAlpha = remember { derivedStateOf { if (listState.firstVisibleItemIndex > 0) 1f else (listState.firstVisibleItemScrollOffset / 64f).coerceAtMost(1f) } }
    return bottomSheetContent(
        listState, palette, onNickname, nickname, activity, false, false, runtimeState, appPreferences, scope,
        relayList, true, relayStatus, true, true, relayStatus.value == LocationDaemonStatus.CONNECTING, relayError, relaysOn,
        P2PManager.getInstance(activity), false, NostrRelayManager.getInstance(activity), torStatus, exportLauncher,
        { quit(activity.application, activity.meshService) }, version, torMode, relaysOn.value == true,
        exporting, exportedFile, sharing, logsError, headerAlpha, close
    )
}

/** The connectivity rows (P2P, Nostr, routing) with their banners, on the transports' current state. */
@Composable
fun Connectivity(activity: android.content.Context, palette: androidx.compose.material3.ColorScheme, scope: CoroutineScope, appPreferences: AppPreferences) {
    val p2p = remember { app.p2p.P2PManager.getInstance(activity) }
    val relays = remember { com.pelrofen.zemzeme.nostr.NostrRelayManager.getInstance(activity) }
    val toggles = transport.TransportSettings.toggles.collectAsState().value
    val routing = remember { mutableStateOf(app.routing.RoutingPreferences.load(activity)) }
    routing.value = app.routing.RoutingPreferences.mode.collectAsState().value
    val bleToggle = remember { mutableStateOf(toggles.bleEnabled) }
    bleToggle.value = toggles.bleEnabled
    val busy = remember { mutableStateOf(false) }
    val restartPending = remember { mutableStateOf(false) }
    val peerCount = remember { mutableStateOf(0) }
    peerCount.value = p2p.getNode().peerCount.collectAsState().value
    val p2pState = p2p.state.collectAsState().value
    val peerId = p2p.getNode().localPeerId.collectAsState().value ?: ""
    val routingStatus = remember { mutableStateOf("") }
    val online = remember(busy.value) {
        activity.getSystemService(android.net.ConnectivityManager::class.java)?.activeNetworkInfo?.isConnected == true
    }
    // Read again when a switch's work ends (busy flips), as the P2P switch's prefs are not observed.
    val p2pOn = busy.value.let { appPreferences.load().enabled }
    ConnectivityScreen(
        online, bleToggle, activity, p2pOn, toggles.nostrEnabled,
        routing, peerId, appPreferences, scope, busy, p2p, palette, relays, false, p2pState == app.p2p.ConnectionState2.RUNNING,
        peerCount, restartPending, relays.isConnected.collectAsState().value, routingStatus
    )
}

private val quitScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

/** Quit: the app's full shutdown (forceFinish), from the settings footer or the service's notification. */
fun quit(application: Application, mesh: GattRepositoryHolder?) {
    val token = SessionGuard.counter.get()
    quitScope.launch {
        forceFinish(this, application, mesh, {
            application.stopService(Intent(application, MeshForegroundService::class.java))
        }, NotificationManagerCompat.from(application), token, { AppLog.info("Quit: shutdown complete, ending the process") })
    }
}
