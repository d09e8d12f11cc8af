/*
 * Implements a single two-argument function whose behaviour is fixed at construction by a branch
 * id, with two captured values, first and second, supplying each branch's inputs. invoke switches
 * on that id. Branch 0 takes a geohash and a name and saves the rename. Branch 6 compares two
 * GeoPerson values and returns an Int. Every other branch treats p0 as the Composer and p1 as the
 * changed flags and emits Compose UI, either directly or by delegating to a screen, panel or sheet
 * component. All casts are unchecked, so the caller must pair each id with first and second of the
 * types that branch expects.
 */
@file:OptIn(InternalComposeApi::class)

package app.callbacks

import F1.N_2
import H0.J3_2
import H0.N2
import H0.g4_2
import H0.j1_2
import H0.p4_2
import H0.z1_2
import K3.Q5_2
import L3.V2_2
import android.content.Context
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.lifecycle.Lifecycle
import app.permission.MutablePermissionState
import kotlinx.coroutines.flow.StateFlow
import com.pelrofen.zemzeme.MainActivity
import com.pelrofen.zemzeme.R
import com.pelrofen.zemzeme.geohash.ChannelID
import com.pelrofen.zemzeme.geohash.GeohashCallbacks
import com.pelrofen.zemzeme.nostr.NostrRelayManager
import common.CommonComponents
import n0.h0_2
import panels.PanelComponents
import app.chat.Authenticator
import screens.ComposableItem
import screens.DetailItem
import app.chat.GeoPerson
import screens.ScreenComponents
import screens.ScreenViewModel
import screens.TextComponents
import sheets.SheetComponents
import sorting.SortLambdas
import app.ui.theme.AppTheme
import app.ui.theme.AppFonts
import transport.PeerGroup
import transport.TransportSettings
import app.p2p.TransportToggles

/**
 * One class serves many call sites. _branchId selects the behaviour inside invoke, and first and
 * second carry the values that branch casts and uses. It never changes after construction, so an
 * instance always runs the same branch.
 */
class ComposeLambda(
    val _branchId: Int,
    val first: Any?,
    val second: Any?
) : Function2<Any?, Any?, Any?> {

    /**
     * Drops its first argument, so ComposeLambda(9, 3, a, b) behaves exactly like ComposeLambda(3,
     * a, b).
     */
    constructor(ignored: Int, branchId: Int, first: Any?, second: Any?) : this(branchId, first, second)

    /**
     * Every branch assigns result before the when ends, so the function returns Unit for all
     * branches except branch 6, which returns the comparison Int. A value of the wrong type in p0,
     * p1, first or second throws ClassCastException at the cast in its branch.
     */
    @Suppress("UNCHECKED_CAST", "UNUSED_VARIABLE")
    override fun invoke(p0: Any?, p1: Any?): Any? {
        val modifierCompanion = Modifier
        // This sentinel is compared by identity with rememberedValue() to tell "nothing stored in
        // this slot yet" apart from a stored value.
        val empty = Composer.Empty
        var result: Any? = null
        when (_branchId) {
            0 -> {
                // Rename callback: p0 is the geohash and p1 the entered name. first must be the
                // MainActivity and second a Context for the toast.
                val geohash = p0 as String
                val name = p1 as String?
                val mainActivity = first as MainActivity
                val context = second as Context
                // A null, empty or whitespace-only name saves the geohash itself as the name, so
                // entering "  " for geohash "u4pru" stores "u4pru". In both paths the toast is
                // shown only when saveGeohashName returns a non-null value, and that value is what
                // the message reports.
                if (!name.isNullOrBlank()) {
                    mainActivity.mainViewModel.saveGeohashName(geohash, name)
                        ?.let { Toast.makeText(context, mainActivity.getString(R.string.user_renamed_to, it), Toast.LENGTH_LONG).show() }
                } else {
                    mainActivity.mainViewModel.saveGeohashName(geohash, geohash)
                        ?.let { Toast.makeText(context, mainActivity.getString(R.string.user_renamed_to, it), Toast.LENGTH_LONG).show() }
                }
                result = Unit
            }
            1 -> {
                val composer = p0 as Composer
                val changed = p1 as Int
                // The incoming changed flags are ignored here and in branches 2, 4, 5, 10, 12 and
                // 15, which each pass the result of K0.b_2.E with a fixed argument to the
                // delegated composable instead.
                val i = K0.b_2.E(1)
                (first as MainActivity).MainContent(second as Modifier, composer, i)
                result = Unit
            }
            2 -> {
                val composer = p0 as Composer
                val changed = p1 as Int
                val i = K0.b_2.E(1)
                V2_2.a(first as MutablePermissionState, second as Lifecycle.Event, composer, i)
                result = Unit
            }
            3 -> {
                val composer = p0 as Composer
                val changed = p1 as Int
                // The body runs unless the low two bits of changed equal 2 while the composer is
                // skipping. For changed = 6, 6 and 3 = 2, so a skipping composer jumps to the
                // group end and keeps the earlier output. For changed = 0 the body always runs.
                if (changed and 3 != 2 || !composer.skipping) {
                    val onChange = second as Function1<Any?, Unit>
                    // rememberedValue() reads the next slot in order, so the number and order of
                    // remember reads here must stay the same on every recomposition, or later
                    // slots are read from the wrong place.
                    val changedCallback = composer.changed(onChange)
                    var cached = composer.rememberedValue()
                    if (changedCallback || cached === empty) {
                        // The GeohashCallbacks wrapper is rebuilt only when onChange differs from
                        // the last composition or no slot value exists yet. Otherwise the stored
                        // wrapper is reused, so EditableLabel receives a stable callback.
                        cached = GeohashCallbacks(2, onChange)
                        composer.updateRememberedValue(cached)
                    }
                    val callback = cached as Function1<Any?, Unit>
                    val modifier = androidx.compose.foundation.layout.a_2.m(modifierCompanion, 16f, 12f)
                    TextComponents.EditableLabel(first as String, callback, modifier, composer, 384)
                } else {
                    composer.skipToGroupEnd()
                }
                result = Unit
            }
            4 -> {
                val composer = p0 as Composer
                val changed = p1 as Int
                val i = K0.b_2.E(49)
                ScreenComponents.AuthenticatorPanel(first as Authenticator, second as Function0<Unit>, composer, i)
                result = Unit
            }
            5 -> {
                val composer = p0 as Composer
                val changed = p1 as Int
                val i = K0.b_2.E(49)
                TextComponents.Label(first as String, second as Modifier, composer, i)
                result = Unit
            }
            6 -> {
                // Comparator body. The result is negative when person sorts before other, positive
                // when after, and 0 only when rank, lastSeen, lowercased name and id all match.
                val person = p0 as GeoPerson
                val other = p1 as GeoPerson
                val pinnedId = first as String?
                var order: Int
                // The pinned id sorts first, then rank, most recent activity, name and id.
                if (pinnedId != null && person.id == pinnedId && other.id != pinnedId) {
                    order = -1
                } else if (pinnedId != null && other.id == pinnedId && person.id != pinnedId) {
                    order = 1
                } else {
                    // A new SortLambdas is built for each comparison, using second (a Set) as its
                    // input, and evaluate must return a Number for both people.
                    val ranking = SortLambdas(8, second as Set<*>)
                    val rank = (ranking.evaluate(person) as Number).toInt()
                    // Lower rank sorts first. With ranks 2 and 5, order = 2 - 5 = -3, so person
                    // precedes other.
                    order = rank - (ranking.evaluate(other) as Number).toInt()
                    if (order == 0) {
                        // The operands are reversed, so the larger lastSeen (more recent) sorts
                        // first. If other.lastSeen is smaller than person.lastSeen, compareTo is
                        // negative and person comes first.
                        order = other.lastSeen.compareTo(person.lastSeen)
                        if (order == 0) {
                            // Names are lowercased before comparing, so "alice" and "Alice" tie
                            // and fall through to the id comparison.
                            val personName = person.displayName.lowercase()
                            val otherName = other.displayName.lowercase()
                            order = personName.compareTo(otherName)
                            if (order == 0) {
                                order = person.id.compareTo(other.id)
                            }
                        }
                    }
                }
                result = order
            }
            7 -> {
                val composer = p0 as Composer
                val changed = p1 as Int
                if (changed and 3 != 2 || !composer.skipping) {
                    // Draws the ImageVector in first with the description in second.
                    j1_2.a(first as ImageVector, second as String, null, 0L, composer, 0, 12)
                } else {
                    composer.skipToGroupEnd()
                }
                result = Unit
            }
            8 -> {
                val composer = p0 as Composer
                val changed = p1 as Int
                if (changed and 3 != 2 || !composer.skipping) {
                    // Builds one layout node holding the delete icon and a label, both in the
                    // error color of the ColorScheme in first. The label text comes from second.
                    val rowModifier = androidx.compose.foundation.layout.a_2.m(modifierCompanion, 20f, 16f)
                    val verticalAlignment = Alignment.CenterVertically
                    val measurePolicy = h0_2.a(n0.k_2.g(14f), verticalAlignment, composer, 54)
                    val key = composer.compoundKeyHash
                    val compositionLocalScope = composer.currentCompositionLocalMap
                    val materializedModifier = W0.a_2.c(composer, rowModifier)
                    val nodeFactory = u1.j.b
                    // Node emission order matters. startReusableNode, then createNode on first
                    // insertion or useNode on recomposition, then setting measure policy, locals,
                    // key hash and modifier, then the children, then endNode. Dropping or
                    // reordering endNode leaves the node open for siblings.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    K0.b_2.B(composer, u1.j.f, measurePolicy)
                    K0.b_2.B(composer, u1.j.e, compositionLocalScope)
                    val setCompositeKeyHash = u1.j.g
                    // The composite key hash is written on insertion, or when the stored value
                    // differs from the current compoundKeyHash. Otherwise the write is skipped.
                    if (composer.inserting || composer.rememberedValue() != key) {
                        A6.a_2.p(key, composer, key, setCompositeKeyHash)
                    }
                    K0.b_2.B(composer, u1.j.d, materializedModifier)
                    // The delete icon is built once and cached.
                    var deleteOutline = Q5_2.a
                    // Q5_2.a is a static field, so the vector is built by whichever call first
                    // finds it null and then shared by every instance and composition afterwards.
                    if (deleteOutline == null) {
                        val builder = j1.d_2("Outlined.DeleteOutline", false)
                        val fillType = DefaultFillType
                        val fill = SolidColor(Color.Black)
                        // The path is made of three closed subpaths, each started with moveTo (or
                        // with the builder's start point) and finished with close(). Their nodes
                        // are added with a solid black fill before build().
                        val pathBuilder = A6.a_2.b(6.0f, 19.0f)
                        pathBuilder.curveToRelative(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
                        pathBuilder.horizontalLineToRelative(8.0f)
                        pathBuilder.curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
                        pathBuilder.lineTo(18.0f, 7.0f)
                        pathBuilder.lineTo(6.0f, 7.0f)
                        pathBuilder.verticalLineToRelative(12.0f)
                        pathBuilder.close()
                        pathBuilder.moveTo(8.0f, 9.0f)
                        pathBuilder.horizontalLineToRelative(8.0f)
                        pathBuilder.verticalLineToRelative(10.0f)
                        pathBuilder.lineTo(8.0f, 19.0f)
                        pathBuilder.lineTo(8.0f, 9.0f)
                        pathBuilder.close()
                        pathBuilder.moveTo(15.5f, 4.0f)
                        pathBuilder.lineToRelative(-1.0f, -1.0f)
                        pathBuilder.horizontalLineToRelative(-5.0f)
                        pathBuilder.lineToRelative(-1.0f, 1.0f)
                        pathBuilder.lineTo(5.0f, 4.0f)
                        pathBuilder.verticalLineToRelative(2.0f)
                        pathBuilder.horizontalLineToRelative(14.0f)
                        pathBuilder.lineTo(19.0f, 4.0f)
                        pathBuilder.horizontalLineToRelative(-3.5f)
                        pathBuilder.close()
                        j1.d_2.a(builder, pathBuilder.nodes, fill)
                        deleteOutline = builder.build()
                        Q5_2.a = deleteOutline
                    }
                    val colorScheme = first as ColorScheme
                    val color = colorScheme.error
                    // The icon and the text below both use colorScheme.error, so they always share one
                    // color.
                    j1_2.a(deleteOutline, null, androidx.compose.foundation.layout.c_2.k(modifierCompanion, 22f), color, composer, 432, 0)
                    val baseStyle = (composer.consume(p4_2.a) as Typography).bodyLarge
                    val fontFamily = AppFonts.fontFamily
                    val fontWeight = FontWeight.Medium
                    // The body style is copied with the error color and a medium weight from the
                    // app font family. The other arguments are left at their defaults.
                    val style = N_2.a(baseStyle, colorScheme.error, 0L, fontWeight, fontFamily, 0L, 0L, null, null, 16777178)
                    g4_2.b(
                        second as String,
                        null,
                        0L, 0L, null, null, null,
                        0L, null, 0L, 0, false, 0, 0, style, composer, 0, 0, 65534
                    )
                    // Closes the node opened by startReusableNode above.
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
                result = Unit
            }
            9 -> {
                val composer = p0 as Composer
                val changed = p1 as Int
                if (changed and 3 != 2 || !composer.skipping) {
                    val onAction = first as Function1<Any?, Unit>
                    val changedCallback = composer.changed(onAction)
                    var cached = composer.rememberedValue()
                    val input = second as MutableState<*>
                    // The confirm action is rebuilt when onAction changed or nothing was stored. It
                    // captures the same input state that the enabled check below reads, and hands
                    // its trimmed text to onAction (ActionTask kind 1; the button is off while it is blank).
                    if (changedCallback || cached === empty) {
                        cached = app.action.ActionTask(input, null, onAction, 1)
                        composer.updateRememberedValue(cached)
                    }
                    // The enabled argument is read from input.value on every composition, so
                    // typing non-blank text recomposes this call and enables the button. A value
                    // that is not a String throws.
                    N2.k(
                        cached as Function0<Unit>,
                        null, !(input.value as String).isBlank(), null, null, null,
                        ScreenComponents.confirmButtonContent, composer, 805306368, 506
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                result = Unit
            }
            10 -> {
                val composer = p0 as Composer
                val changed = p1 as Int
                val i = K0.b_2.E(1)
                ScreenComponents.DetailPanel(first as DetailItem, second as Function0<Unit>, composer, i)
                result = Unit
            }
            11 -> {
                val composer = p0 as Composer
                val changed = p1 as Int
                if (changed and 3 != 2 || !composer.skipping) {
                    // Emits an outer row with a section title. When the channel state in second
                    // holds a ChannelID.Location, it also emits an inner row of status indicators
                    // for the peer-to-peer and Nostr transports.
                    val verticalAlignment = Alignment.CenterVertically
                    val rowPolicy = h0_2.a(n0.k_2.g(8f), verticalAlignment, composer, 54)
                    val key = composer.compoundKeyHash
                    val compositionLocalScope = composer.currentCompositionLocalMap
                    val materializedModifier = W0.a_2.c(composer, modifierCompanion)
                    val nodeFactory = u1.j.b
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = u1.j.f
                    K0.b_2.B(composer, setMeasurePolicy, rowPolicy)
                    val setLocalScope = u1.j.e
                    K0.b_2.B(composer, setLocalScope, compositionLocalScope)
                    val setCompositeKeyHash = u1.j.g
                    if (composer.inserting || composer.rememberedValue() != key) {
                        A6.a_2.p(key, composer, key, setCompositeKeyHash)
                    }
                    val setModifier = u1.j.d
                    K0.b_2.B(composer, setModifier, materializedModifier)
                    CommonComponents.SectionTitle(F3.h_2.b(R.string.show_on_map, composer), composer, 0)
                    val channelState = second as MutableState<*>
                    if (channelState.value is ChannelID.Location) {
                        // Each branch opens a replace group with its own key, and endReplaceGroup
                        // after the if/else closes whichever one was opened. This keeps the slot
                        // table aligned when the channel switches between location and
                        // non-location.
                        composer.startReplaceGroup(-165470556)
                        val context = composer.consume(LocalContext) as Context
                        // TransportSettings is created once for this position from the
                        // LocalContext and reused afterwards.
                        var settings = composer.rememberedValue()
                        if (settings === empty) {
                            settings = TransportSettings(context)
                            composer.updateRememberedValue(settings)
                        }
                        val settingsChanged = composer.changed(settings as TransportSettings)
                        var togglesFlow = composer.rememberedValue()
                        // togglesFlow is re-read from TransportSettings.toggles only when the
                        // remembered settings instance reports a change or the slot is empty.
                        // Since settings is created once, it normally stays fixed after the first
                        // composition.
                        if (settingsChanged || togglesFlow === empty) {
                            togglesFlow = TransportSettings.toggles
                            composer.updateRememberedValue(togglesFlow)
                        }
                        // Each StateFlow is turned into Compose state here, so reading .value
                        // below subscribes this composition to the toggles, the geohash peer map
                        // and the relay connection flag.
                        val togglesState = F4.a_2.a(togglesFlow as StateFlow<*>, composer)
                        val peersState = F4.a_2.a((first as ScreenViewModel).locationState.geohashPeers, composer)
                        var relayManager = composer.rememberedValue()
                        if (relayManager === empty) {
                            // NostrRelayManager.getInstance(context) is called only on the first
                            // composition and its result is remembered for later ones.
                            relayManager = NostrRelayManager.getInstance(context)
                            composer.updateRememberedValue(relayManager)
                        }
                        val connectedState = F4.a_2.a((relayManager as NostrRelayManager).isConnected, composer)
                        val geohash = (channelState.value as ChannelID.Location).channel.geohash
                        // hasPeers is true only when p2p is enabled and the peer map has an entry
                        // for this geohash with at least one peer. A missing entry, a null peer
                        // list or an empty list all give 0, so false.
                        val hasPeers = if ((togglesState.value as TransportToggles).p2pEnabled) {
                            val peerGroup = (peersState.value as Map<*, *>)[geohash] as PeerGroup?
                            (peerGroup?.peers?.size ?: 0) > 0
                        } else {
                            false
                        }
                        val spacing = 4f
                        // Opens a second node nested inside the outer row. It reuses the same node
                        // factory and property setters, and is closed by the endNode after both
                        // indicator groups.
                        val indicatorPolicy = h0_2.a(n0.k_2.g(spacing), Alignment.Top, composer, 6)
                        val indicatorKey = composer.compoundKeyHash
                        val indicatorLocalScope = composer.currentCompositionLocalMap
                        val indicatorModifier = W0.a_2.c(composer, modifierCompanion)
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(nodeFactory)
                        } else {
                            composer.useNode()
                        }
                        K0.b_2.B(composer, setMeasurePolicy, indicatorPolicy)
                        K0.b_2.B(composer, setLocalScope, indicatorLocalScope)
                        if (composer.inserting || composer.rememberedValue() != indicatorKey) {
                            A6.a_2.p(indicatorKey, composer, indicatorKey, setCompositeKeyHash)
                        }
                        K0.b_2.B(composer, setModifier, indicatorModifier)
                        if ((togglesState.value as TransportToggles).p2pEnabled) {
                            composer.startReplaceGroup(-1813043124)
                            // The indicator color is the given Color value when hasPeers is true
                            // and gray otherwise. That color is passed both to the tinted
                            // background and to the ComposableItem content.
                            val color = if (hasPeers) Color(4283215696L) else Color.Gray
                            J3_2.a(
                                null, u0.e_2.a(spacing), d1.r_2.c(color, 0.2f, 14), 0L, 0.0f, 0.0f, null,
                                S0.j.d(2054529627, ComposableItem(color, 3, 0.toByte()), composer),
                                composer, 12582912, 121
                            )
                        } else {
                            // Both disabled branches open an empty replace group with the same
                            // key, so each toggle always opens exactly one group for the matching
                            // endReplaceGroup.
                            composer.startReplaceGroup(-1822997007)
                        }
                        composer.endReplaceGroup()
                        if ((togglesState.value as TransportToggles).nostrEnabled) {
                            composer.startReplaceGroup(-1812458712)
                            // The Nostr indicator is colored by the relay manager's isConnected
                            // state, which must hold a Boolean, and turns gray when it is false.
                            val color2 = if (connectedState.value as Boolean) Color(4288423856L) else Color.Gray
                            J3_2.a(
                                null, u0.e_2.a(spacing), d1.r_2.c(color2, 0.2f, 14), 0L, 0.0f, 0.0f, null,
                                S0.j.d(-990118140, ComposableItem(color2, 4, 0.toByte()), composer),
                                composer, 12582912, 121
                            )
                        } else {
                            composer.startReplaceGroup(-1822997007)
                        }
                        composer.endReplaceGroup()
                        composer.endNode()
                    } else {
                        composer.startReplaceGroup(-174314670)
                    }
                    // Closes the location/non-location replace group, and then endNode closes the
                    // outer row.
                    composer.endReplaceGroup()
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
                result = Unit
            }
            12 -> {
                val composer = p0 as Composer
                val changed = p1 as Int
                val i = K0.b_2.E(7)
                // Delegates to ActionPanel with first as the action and second as the
                // three-argument content function.
                PanelComponents.ActionPanel(first as Function0<Unit>, second as Function3<*, *, *, *>, composer, i)
                result = Unit
            }
            13 -> {
                val composer = p0 as Composer
                val changed = p1 as Int
                if (changed and 3 != 2 || !composer.skipping) {
                    val labels = first as Map<*, *>
                    val key = second as String
                    // A missing label falls back to the key itself. With labels = {"a" to
                    // "Alpha"}, key "a" shows "Alpha" and key "b" shows "b".
                    val label = labels[key] as String?
                    val text = label ?: key
                    val fontFamily = AppFonts.fontFamily
                    g4_2.b(
                        text, null, 0L, L3.h_2.b(11), null, null, fontFamily, 0L, null, 0L, 0, false, 0, 0, null, composer, 1575936, 0, 130998
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                result = Unit
            }
            14 -> {
                val composer = p0 as Composer
                val changed = p1 as Int
                if (changed and 3 != 2 || !composer.skipping) {
                    val handle = first as ActivityResultLauncher<*>
                    // The CallbackLambda wrapper is rebuilt when the launcher in first changes or
                    // the slot is empty. It captures that launcher together with the MutableState
                    // in second.
                    val handleChanged = composer.changedInstance(handle)
                    var cached = composer.rememberedValue()
                    if (handleChanged || cached === empty) {
                        cached = CallbackLambda(15, handle, second as MutableState<*>)
                        composer.updateRememberedValue(cached)
                    }
                    N2.k(
                        cached as Function0<Unit>,
                        null, false, null, null, null,
                        SheetComponents.closeButtonContent, composer, 805306368, 510
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                result = Unit
            }
            15 -> {
                val composer = p0 as Composer
                val changed = p1 as Int
                val i = K0.b_2.E(1)
                // Delegates to SheetHeader with first as the modifier and second as the
                // one-argument callback.
                SheetComponents.SheetHeader(first as Modifier, second as Function1<Any?, Unit>, composer, i)
                result = Unit
            }
            else -> {
                // Every _branchId not matched above, including negative ids and ids above 15,
                // lands here. It wraps the ComposableLambda in second with the ColorScheme in
                // first and the app typography.
                val composer = p0 as Composer
                val changed = p1 as Int
                if (changed and 3 != 2 || !composer.skipping) {
                    val typography = AppTheme.typography
                    z1_2.a(first as ColorScheme, null, typography, second as ComposableLambda, composer, 384, 2)
                } else {
                    composer.skipToGroupEnd()
                }
                result = Unit
            }
        }
        // Holds the Int from branch 6, or Unit from every other branch.
        return result
    }
}
