/*
 * Builds the body of a bottom sheet as a lambda to be run inside a ColumnScope. The lambda stacks
 * two layers in a Box: a full-size lazy list filled by SheetListContent, then a 64 dp header bar
 * with a close button drawn over it. The list content is wrapped in remember, so it is rebuilt
 * only when one of its listed keys changes. The header's background alpha is read from alphaState
 * on each composition, so the bar fades as that state changes.
 */
package app.chat

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.pelrofen.zemzeme.nostr.NostrRelayManager
import components.CloseButton
import kotlinx.coroutines.CoroutineScope
import launcher.ResultLauncher
import app.p2p.AppPreferences
import app.p2p.P2PManager

/**
 * Returns a composable lambda instead of emitting UI directly, so the caller decides where it
 * runs. The state parameter is not a remember key; it goes straight to the LazyColumn, so it keeps
 * its scroll position while the content is rebuilt.
 */
fun bottomSheetContent(
    state: LazyListState,
    textStyle: ColorScheme,
    listener: (Any?) -> Unit,
    title: String,
    context: Context,
    showIcon: Boolean,
    isDark: Boolean,
    onSelect: MutableState<Any?>,
    relayPool: AppPreferences,
    identityHolder: CoroutineScope,
    onCopy: MutableState<Any?>,
    showBadge: Boolean,
    onDismiss: MutableState<Any?>,
    isCompact: Boolean,
    isLoading: Boolean,
    isEnabled: Boolean,
    onFavorite: MutableState<Any?>,
    onBlock: MutableState<Any?>,
    sessionStore: P2PManager,
    isOwner: Boolean,
    relayManager: NostrRelayManager,
    onShare: MutableState<Any?>,
    peerState: ResultLauncher,
    peerAction: () -> Unit,
    subtitle: String,
    onRetry: MutableState<Any?>,
    isVisible: Boolean,
    onOpen: MutableState<Any?>,
    onClose: MutableState<Any?>,
    onConfirm: MutableState<Any?>,
    onCancel: MutableState<Any?>,
    alphaState: State<Float>,
    footerAction: () -> Unit,
): @Composable ColumnScope.() -> Unit = {
    Box(
        modifier = Modifier.fillMaxWidth(),
    ) {
        // The list content is only rebuilt when one of these inputs changes.
        val content =
            remember(
                textStyle,
                listener,
                title,
                context,
                showIcon,
                isDark,
                onSelect,
                relayPool,
                identityHolder,
                onCopy,
                showBadge,
                onDismiss,
                isCompact,
                isLoading,
                isEnabled,
                onFavorite,
                onBlock,
                sessionStore,
                isOwner,
                relayManager,
                onShare,
                peerState,
                peerAction,
                isVisible,
                subtitle,
            ) {
                // These arguments are positional, and their order differs from this function's own
                // parameter order. Any edit must follow the callee's signature, because a swap
                // between two parameters of the same type, such as two MutableState values or two
                // Booleans, would still compile. The result becomes the LazyColumn's content
                // lambda.
                SheetListContent(
                    listener,
                    textStyle,
                    subtitle,
                    title,
                    context,
                    showIcon,
                    isDark,
                    relayPool,
                    identityHolder,
                    onCopy,
                    onRetry,
                    onSelect,
                    isVisible,
                    showBadge,
                    onDismiss,
                    isCompact,
                    isLoading,
                    onBlock,
                    sessionStore,
                    relayManager,
                    isEnabled,
                    onFavorite,
                    isOwner,
                    onShare,
                    peerState,
                    onOpen,
                    onClose,
                    onConfirm,
                    onCancel,
                    peerAction,
                )
            }
        // The 80 dp top padding clears the 64 dp header with 16 dp to spare, so at scroll position
        // zero the first item is not hidden under the bar. The 20 dp spacing applies between items
        // only.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = state,
            contentPadding = PaddingValues(top = 80.dp, bottom = 32.dp),
            verticalArrangement = Arrangement.spacedBy(20.dp),
            content = content,
        )
        // Header bar whose background fades in with the given alpha.
        Box(
            modifier =
                Modifier
                    .align(Alignment.TopCenter)
                    .fillMaxWidth()
                    .height(64.dp)
                    .background(MaterialTheme.colorScheme.background.copy(alpha = alphaState.value)),
        ) {
            // The header Box comes after the LazyColumn, so it is drawn on top of the list.
            // footerAction is the close callback, and the button sits at the bar's end with 16 dp
            // horizontal padding.
            CloseButton(
                footerAction,
                Modifier.align(Alignment.CenterEnd).padding(horizontal = 16.dp),
            )
        }
    }
}
