/*
 * Fills a lazy list with the settings screen. Each call adds keyed items in one fixed order, from
 * a header down to a footer, and the username item is added only when a click listener is
 * supplied. The constructor holds the palette, context, coroutine scope, preferences and the many
 * shared MutableState objects that the sections read or write. The relay section receives several
 * of these states through unchecked casts to concrete element types. The stored sync settings are
 * loaded again on every call to invoke.
 */
package app.chat

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.MutableState
import app.action.CardItemContent
import app.callbacks.OnboardingContent
import app.diagnostics.FileItemState
import app.qr.ComposableBlock
import app.p2p.AppPreferences
import app.p2p.P2PManager
import app.ui.compose.ComposeLambdaWrapper
import app.ui.compose.composableArg
import content.ColorSchemeContent
import com.pelrofen.zemzeme.nostr.NostrRelayManager
import kotlinx.coroutines.CoroutineScope

class SettingsListBuilder(
    val usernameClickListener: ((Any?) -> Unit)?, val palette: ColorScheme,
    val headerTitle: String, val usernameText: String, val context: Context,
    val isCompact: Boolean, val isDebug: Boolean, val appPreferences: AppPreferences,
    val scope: CoroutineScope, val notificationsState: MutableState<Any?>,
    val torState: MutableState<Any?>, val vpnState: MutableState<Any?>,
    val useTor: Boolean, val useProxy: Boolean, val relayStatusState: MutableState<Any?>,
    val isOnline: Boolean, val isPrivate: Boolean, val relaysState: MutableState<Any?>,
    val networkSettings: P2PManager, val relayManager: NostrRelayManager,
    val isDebugState: Boolean, val statusState: MutableState<Any?>, val hasGroup: Boolean,
    val peersState: MutableState<Any?>, val logsState: androidx.activity.compose.ManagedActivityResultLauncher<String, android.net.Uri?>,
    val logManager: MutableState<Any?>, val exportState: MutableState<Any?>,
    val shareState: MutableState<Any?>, val updatesState: MutableState<Any?>,
    val footerClickListener: (() -> Unit)?
) : (LazyListScope) -> Unit {
    /**
     * Items are emitted in a fixed order, which is the on-screen order. Every key must stay unique
     * within this list, or LazyColumn throws at runtime. Each item composes its content lambda.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(lazyListScope: LazyListScope) {
        // The header content is built and then invoked inside the item scope, so it composes as
        // that item's body.
        lazyListScope.item(key = "header") { CardItemContent(palette, headerTitle, 1)(this) }
        if (usernameClickListener != null) {
            // A null listener leaves out the whole username item, not just its click handling, so
            // every item after it moves up one position.
            lazyListScope.item(key = "username", content = composableArg<@Composable LazyItemScope.() -> Unit>(OnboardingContent(palette, usernameText, usernameClickListener, 1)))
        }
        lazyListScope.item(key = "features") { ColorSchemeContent(palette, 8)(currentComposer, 0) }
        lazyListScope.item(key = "appearance") { SettingsItemRenderer(palette, context)(this) }
        lazyListScope.item(key = "security") { SettingsItemRenderer(context, palette, 1)(this) }
        // The general section gets the notifications, Tor and VPN states. The notifications and
        // Tor states are shared with the relay section and the Tor card below.
        lazyListScope.item(key = "settings") { GeneralSettingsSection(palette, notificationsState, torState, vpnState, context, scope, appPreferences, isCompact, isDebug) }
        // "appearance", "security", "icon_switch", "share_app" and "updates" all use
        // SettingsItemRenderer, and only the final numeric argument and the argument order differ
        // between them.
        lazyListScope.item(key = "icon_switch") { SettingsItemRenderer(context, palette, 2)(this) }
        // The relays section adds its own item; its P2P arguments take the P2P manager.
        lazyListScope.RelaySettingsSection(context, palette, useTor, useProxy, relayStatusState as MutableState<LocationDaemonStatus>, isOnline, isPrivate, relaysState as MutableState<Boolean>, networkSettings, scope, notificationsState as MutableState<List<String>>, networkSettings, relayManager, isDebugState, statusState as MutableState<String?>, hasGroup, peersState as MutableState<String?>)
        // The Tor card follows the Tor mode (torState, as the general section sets it).
        lazyListScope.item(key = "tor_status", content = composableArg<@Composable LazyItemScope.() -> Unit>(OnboardingContent(2, torState, peersState, palette)))
        // Because of the generic casts above, a state whose value has a different type fails only
        // when that value is read inside the relay section, not at the cast.
        lazyListScope.item(key = "share_app") { SettingsItemRenderer(context, palette, 3)(this) }
        // The sync settings card: three sliders over the stored sync settings and their summary.
        val sync = FileItemState.getInstance().loadSyncSettings(context)
        // The loading happens while invoke builds the list, outside composition. The three slider
        // values come from that one loaded object and are passed together with the object itself.
        lazyListScope.item(key = "sync_settings", content = composableArg<@Composable LazyItemScope.() -> Unit>(ComposableBlock(palette, sync, sync.syncMaxPackets, sync.syncFilterBytes, sync.syncFalsePositiveRate, 2)))
        lazyListScope.item(key = "updates") { SettingsItemRenderer(context, palette, 4)(this) }
        // The logs section receives the activity result launcher along with the log, export, share
        // and updates states.
        lazyListScope.item(key = "logs") { LogsSection(palette, scope, context, logsState, logManager, exportState, shareState, updatesState) }
        // The footer is the last item, and footerClickListener may be null when it is passed to
        // the wrapper.
        lazyListScope.item(key = "footer", content = composableArg<@Composable LazyItemScope.() -> Unit>(ComposeLambdaWrapper(footerClickListener, palette, 4)))
    }
}
