/*
 * Dispatches on caseIndex to one of ten bodies that all share this three-argument invoke. Most of
 * them treat p1 as the Composer and p2 as an Int of change flags, then emit Compose UI built from
 * the two captured values. Case 2 instead forwards to UndeliveredElements, and case 3 releases a
 * Mutex. Branches 0, 1, 4, 6, 7 and 8 can skip their body through skipToGroupEnd, while branch 5
 * and the default branch always emit.
 */
package app.ui.compose

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.action.PickerContent
import app.chat.LocationNotesSection
import app.chat.LocationRefreshAction
import app.chat.ResourceIcons
import app.chat.SettingsItemRenderer
import app.ui.status.LoadState
import app.ui.status.LoadStateError
import app.ui.status.NotesState
import app.ui.theme.AppFonts
import channels.UndeliveredElements
import com.pelrofen.zemzeme.geohash.LocationChannelManager
import com.pelrofen.zemzeme.nostr.LocationNotesManager
import content.ColorSchemeContent
import kotlinx.coroutines.sync.Mutex
import notes.StatusCardContent
import sync.SuspendLock
import kotlin.coroutines.CoroutineContext
import model.ListEntry

/**
 * Shared body of several three-argument lambdas; [caseIndex] selects which one runs.
 */
class ComposeLambdaWrapper(
    val caseIndex: Int,
    val value: Any?,
    val value2: Any?
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Takes the same three values in reverse order, with value2 typed as a Function0; both
     * constructors set the same fields, so a wrapper built either way dispatches identically.
     */
    constructor(value2: Function0<*>?, value: Any?, caseIndex: Int) : this(caseIndex, value, value2)

    /**
     * The casts on value and value2 are not checked at construction, so a type mismatch surfaces
     * only as a ClassCastException when the matching branch runs.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p0: Any?, p1: Any?, p2: Any?): Any? {
        // Any index outside 0 to 8, including negative ones, falls to the else branch, which
        // expects a MutableState and a NotesState.
        when (caseIndex) {
            0 -> {
                val scope = p0 as RowScope
                val composer = p1 as Composer
                var changed = p2 as Int
                // When the bits under mask 6 are unset, the scope's own change status is added: 4
                // if the composer reports the scope changed, otherwise 2. For example, changed 0
                // with an unchanged scope becomes 2.
                if ((changed and 6) == 0) {
                    changed = changed or
                        (if (composer.changed(scope)) 4 else 2)
                }
                // The body runs unless the masked flags equal 18 and the composer is skipping.
                // With changed 2 from the example, 2 and 19 is 2, so the body runs.
                if ((changed and 19) != 18 || !composer.skipping) {
                    (value as Function3<Any?, Any?, Any?, Any?>).invoke(scope, composer, changed and 14)
                    val item = Modifier.padding(horizontal = 16.dp)
                    invokeComposable(composer) { SettingsItemRenderer.render(value2 as Function0<Unit>, item) }
                } else {
                    // Skipping leaves both the inner lambda and the settings item out of this
                    // recomposition.
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            1 -> {
                val scope = p0 as RowScope
                val composer = p1 as Composer
                var changed = p2 as Int
                if ((changed and 6) == 0) {
                    changed = changed or
                        (if (composer.changed(scope)) 4 else 2)
                }
                if ((changed and 19) != 18 || !composer.skipping) {
                    (value as ComposableLambda).invoke(scope, composer, changed and 14)
                    val item = Modifier.padding(horizontal = 16.dp)
                    invokeComposable(composer) { SettingsItemRenderer.render(value2 as Function0<Unit>, item) }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            2 -> {
                // Only p2 is read here, as the coroutine context; p0 and p1 are ignored. The value
                // must be a one-argument function, which is handed value2 together with that
                // context.
                val context = p2 as CoroutineContext
                UndeliveredElements.call(value as Function1<Any?, Unit>, value2, context)
                return Unit
            }
            3 -> {
                // All three arguments are ignored and only the captured Mutex is used. Its owner
                // is cleared through the SuspendLock.OWNER updater before unlock runs with a null
                // owner.
                val ownerUpdater = SuspendLock.OWNER
                val lock = value as Mutex
                ownerUpdater.set(lock, null)
                lock.unlock(null)
                return Unit
            }
            4 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                // Here the masks are 17 and 16, so the body is skipped only when changed and 17
                // equals 16 and the composer is skipping. The p0 argument is never read.
                if ((changed and 17) != 16 || !composer.skipping) {
                    invokeComposable(composer) {
                        val padding = 20.dp
                        // The 20 dp value serves as the column's horizontal padding, and its
                        // children are centred and spaced 12 dp apart.
                        Column(Modifier.fillMaxWidth().padding(horizontal = padding), Arrangement.spacedBy(12.dp), Alignment.CenterHorizontally) {
                            val c = value as ColorScheme
                            val onClick = value2 as Function0<Unit>?
                            // The icon button shows only with a click listener.
                            if (onClick != null) {
                                IconButton(onClick, content = composableArg<@Composable () -> Unit>(ColorSchemeContent(c, 9)))
                            }
                            Text(stringResource(2131755045), color = c.onSurface.copy(alpha = 0.4f), fontSize = 12.sp, fontFamily = AppFonts.fontFamily)
                            // The trailing spacer reuses the 20 dp horizontal padding value as its size.
                            Spacer(Modifier.height(padding))
                        }
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            5 -> {
                // No change flags are checked in this branch, so it emits its Surface on every
                // invocation; p0 and p2 are not read.
                val composer = p1 as Composer
                val c = value as ColorScheme
                val border = BorderStroke(2.dp, Color(4278253055L))
                // The picker content is built before entering the composable block and handed to
                // Surface as its content slot. It is backed by the MutableState held in value2.
                val s = composableArg<@Composable () -> Unit>(PickerContent(9, value2 as MutableState<Any?>))
                invokeComposable(composer) {
                    Surface(shape = CircleShape, color = c.background, tonalElevation = 3.dp, shadowElevation = 6.dp, border = border, content = s)
                }
                return Unit
            }
            6 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if ((changed and 17) != 16 || !composer.skipping) {
                    invokeComposable(composer) {
                        // In this branch, value is the String passed to NotesState.render, and
                        // value2 is the LocationNotesManager that backs the refresh action.
                        val handler = value2 as LocationNotesManager
                        // The refresh action is rebuilt only on first composition or when a
                        // different manager instance arrives. Otherwise the remembered one is reused,
                        // so the callback keeps its identity.
                        val action = remember(handler) { LocationRefreshAction(handler, 1) }
                        NotesState.render(value as String, action as Function0<Unit>)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            7 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if ((changed and 17) != 16 || !composer.skipping) {
                    invokeComposable(composer) {
                        Box(Modifier.fillMaxWidth()) {
                            // The 24 dp spacing serves as horizontal padding, as bottom padding
                            // and as the gap above the button; the top padding is a separate 80
                            // dp.
                            val spacing = 24.dp
                            Column(
                                Modifier.fillMaxWidth().padding(horizontal = spacing).padding(top = 80.dp, bottom = spacing),
                                Arrangement.Center, Alignment.CenterHorizontally
                            ) {
                                Text(stringResource(2131755609), color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.titleMedium)
                                // A 16 dp spacer, then the description.
                                Spacer(Modifier.height(16.dp))
                                Text(stringResource(2131755604), color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium)
                                Spacer(Modifier.height(spacing))
                                // In this branch, value is the LocationChannelManager and value2
                                // is the Function0 given to the top IconButton.
                                val handler2 = value as LocationChannelManager
                                // As in case 6, the click handler is rebuilt only when the manager
                                // instance changes.
                                val onClick = remember(handler2) { LocationNotesSection(13, handler2) }
                                // The button's label comes from the shared
                                // ResourceIcons.BUTTON_CONTENT slot rather than from a lambda
                                // built here.
                                Button(onClick, content = ResourceIcons.BUTTON_CONTENT)
                            }
                            // The aligned content is emitted after the column, which makes it the
                            // box's second child, placed at TOP_CENTER.
                            IconButton(value2 as Function0<Unit>, Modifier.align(Alignment.TopCenter), content = ResourceIcons.ICON_CONTENT)
                        }
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            8 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if ((changed and 17) != 16 || !composer.skipping) {
                    invokeComposable(composer) {
                        // One text line is emitted per entry, and an empty list emits nothing.
                        for (entry in value as List<ListEntry>) {
                            // Keys longer than 8 characters are cut to their first 8, and shorter
                            // keys stay whole. For example, key "a1b2c3d4e5" with a null label
                            // yields "a1b2c3d4 • unknown".
                            val text = entry.key.take(8) + " \u2022 " + (entry.label ?: "unknown")
                            Text(text, color = (value2 as ColorScheme).onSurface.copy(alpha = 0.85f), fontSize = 11.sp, fontFamily = AppFonts.fontFamily)
                        }
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                // Like case 5, this branch has no skip check and reads only p1. Here value must be
                // the MutableState holding a LoadState, and value2 the NotesState.
                val composer = p1 as Composer
                val state = value as MutableState<Any?>
                invokeComposable(composer) {
                    // A null state is not a failure, so it falls through to the primary container
                    // colors.
                    val failed = (state.value as LoadState?) is LoadStateError
                    val containerColor = if (failed) MaterialTheme.colorScheme.errorContainer else MaterialTheme.colorScheme.primaryContainer
                    val contentColor = if (failed) MaterialTheme.colorScheme.onErrorContainer else MaterialTheme.colorScheme.onPrimaryContainer
                    val corner = 16.dp
                    // Only the bottom two corners are rounded, at 16 dp each. Tonal elevation is 0
                    // dp and shadow elevation 4 dp. StatusCardContent receives the same content
                    // color, the NotesState and the state, so the card's inner content matches the
                    // chosen colors.
                    Surface(Modifier.fillMaxWidth(), RoundedCornerShape(0.dp, 0.dp, corner, corner), containerColor, contentColor, 0.dp, 4.dp,
                        content = composableArg<@Composable () -> Unit>(StatusCardContent(contentColor, value2 as NotesState, state)))
                }
                return Unit
            }
        }
    }
}
