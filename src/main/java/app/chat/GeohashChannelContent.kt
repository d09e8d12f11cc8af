/*
 * Supplies the body of a padded content slot, taking the padding and the Compose flags, and emits
 * one full-size box holding a lazy list and a fading overlay. Most constructor values are state
 * holders or objects that are handed on unchanged to GeohashListContent, which builds the list's
 * item lambda. That lambda is remembered between recompositions and rebuilt only when one of the
 * compared inputs changes. The overlay's visibility comes from visibleState, which OverlayContent
 * also receives.
 */
package app.chat

import android.content.SharedPreferences
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp
import com.pelrofen.zemzeme.geohash.GeohashChannel
import app.bridge.AppColors

class GeohashChannelContent(
    val selectedState: MutableState<Any?>,
    val enabled: Boolean,
    val listState: ChatViewModel,
    val nicknameState: MutableState<Any?>,
    val avatarState: MutableState<Any?>,
    val unreadState: MutableState<Any?>,
    val mutedState: MutableState<Any?>,
    val repository: AppColors,
    val pubkey: String,
    val topicState: MutableState<Any?>,
    val nameState: MutableState<Any?>,
    val prefs: SharedPreferences,
    val callbacks: () -> Unit,
    val channel: GeohashChannel,
    val channelName: String,
    val pinnedState: MutableState<Any?>,
    val readState: MutableState<Any?>,
    val notifyState: MutableState<Any?>,
    val favoriteState: MutableState<Any?>,
    val blockedState: MutableState<Any?>,
    val isGroup: Boolean,
    val members: List<Any?>,
    val typingState: MutableState<Any?>,
    val messages: List<Any?>,
    val draftState: MutableState<Any?>,
    val pending: List<Any?>,
    val replyState: MutableState<Any?>,
    val editState: MutableState<Any?>,
    val mentionState: MutableState<Any?>,
    val reactionState: MutableState<Any?>,
    val lastSeenState: MutableState<Any?>,
    val hideState: MutableState<Any?>,
    val sortState: MutableState<Any?>,
    val filterState: MutableState<Any?>,
    val scrollState: MutableState<Any?>,
    val countState: MutableState<Any?>,
    val visibleState: MutableState<Any?>
) : Function3<PaddingValues, Composer, Int, Unit> {
    /**
     * The mask carries one flag group per parameter; only padding is an explicit parameter, so
     * only its bits are filled in before the skip decision.
     */
    override fun invoke(
        padding: PaddingValues,
        composer: Composer,
        mask: Int
    ): Unit {
        var m = mask
        // When the caller left the padding bits (mask 6) unset, the composer is asked directly: 4
        // marks the padding as changed and 2 marks it as the same.
        if ((mask and 6) == 0) {
            m = m or (if (composer.changed(padding)) 4 else 2)
        }
        // The body is skipped only when the bits under 0x13 equal 18; any other combination,
        // including the forcing bit 0, emits the box again.
        if (composer.shouldExecute((m and 0x13) != 18, m and 1)) {
            // Full-size box node holding the list and the overlay
            val fillModifier = Modifier.fillMaxSize()
            // A TopStart box policy whose children are not constrained to a minimum size, so the
            // list and the overlay both sit in the top-left corner.
            val measurePolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
            val keyHash = composer.compositeKeyHash
            val localMap = composer.currentCompositionLocalMap
            val materialized = composer.materializeModifier(fillModifier)
            val factory = ComposeUiNode.Constructor
            // Opens the box's layout node; on first composition it is created from the factory,
            // otherwise the existing node is reused, and endNode below closes it.
            composer.startReusableNode()
            if (composer.inserting) composer.createNode(factory)
            else composer.useNode()
            Updater<ComposeUiNode>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
            // The key hash is written only on insertion or when it differs from the remembered
            // one, which avoids re-applying an unchanged value.
            if (composer.inserting || composer.rememberedValue() != keyHash) {
                composer.updateRememberedValue(keyHash)
                composer.apply(keyHash, ComposeUiNode.SetCompositeKeyHash)
            }
            Updater<ComposeUiNode>(composer).set(materialized, ComposeUiNode.SetModifier)

            // The padding goes on the list and not on the box, so the overlay still covers the
            // full unpadded area.
            val padModifier = fillModifier.padding(padding)
            val contentPadding = PaddingValues(bottom = 16.dp)

            // The list content is rebuilt only when one of these inputs changes
            val invalid = composer.changed(selectedState) or
                // Each term uses the non-short-circuit `or`, so every changed check runs on every
                // pass and consumes its own remembered slot in the same order. mentionState,
                // reactionState, lastSeenState, hideState, sortState, filterState, scrollState and
                // countState are passed in but not compared, so swapping only one of those holders
                // reuses the old lambda.
                composer.changed(enabled) or
                composer.changedInstance(listState) or
                composer.changed(nicknameState) or
                composer.changed(avatarState) or
                composer.changed(unreadState) or
                composer.changed(mutedState) or
                composer.changedInstance(repository) or
                composer.changed(pubkey) or
                composer.changed(topicState) or
                composer.changed(nameState) or
                composer.changedInstance(prefs) or
                composer.changed(callbacks) or
                composer.changed(channel) or
                composer.changed(channelName) or
                composer.changed(pinnedState) or
                composer.changed(readState) or
                composer.changed(notifyState) or
                composer.changed(favoriteState) or
                composer.changed(blockedState) or
                composer.changed(isGroup) or
                composer.changedInstance(members) or
                composer.changed(typingState) or
                composer.changedInstance(messages) or
                composer.changed(draftState) or
                composer.changedInstance(pending) or
                composer.changed(replyState) or
                composer.changed(editState)
            // On first composition this is Composer.Empty, which forces the lambda to be built
            // even when nothing is reported changed.
            var innerContent = composer.rememberedValue()
            if (invalid || innerContent === Composer.Empty) {
                // The arguments follow GeohashListContent's own parameter order, not the order of
                // this constructor, so changes to either signature must keep this call matching.
                innerContent = GeohashListContent(
                    members, messages, pending, selectedState, enabled, mentionState, listState,
                    nicknameState, reactionState, repository, pubkey, prefs, callbacks, avatarState,
                    unreadState, mutedState, topicState, nameState, lastSeenState, hideState, channel,
                    channelName, pinnedState, readState, isGroup, notifyState, favoriteState,
                    blockedState, typingState, draftState, sortState, filterState, scrollState,
                    countState, replyState, editState
                )
                composer.updateRememberedValue(innerContent)
            }

            // The remembered value is stored untyped and cast back to the list-content lambda it
            // was built as.
            LazyColumn(
                modifier = padModifier,
                contentPadding = contentPadding,
                content = innerContent as LazyListScope.() -> Unit
            )
            // visibleState must hold a Boolean at this point, or the cast fails; showing and
            // hiding the overlay both fade over 150 ms.
            AnimatedVisibility(
                visible = visibleState.value as Boolean,
                enter = fadeIn(tween(150)),
                exit = fadeOut(tween(150)),
                content = rememberComposableLambda(
                    1427514418,
                    true,
                    OverlayContent(2, visibleState)
                ) as @Composable AnimatedVisibilityScope.() -> Unit
            )
            // Closes the box node opened by startReusableNode, after both children have been
            // emitted into it.
            composer.endNode()
        } else composer.skipToGroupEnd()
    }
}
