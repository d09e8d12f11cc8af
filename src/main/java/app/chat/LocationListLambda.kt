/*
 * Renders one lazy-list item chosen by tag, reading capture's current value on each call. Tag 0
 * shows the location permission state. For DENIED it draws a hint text and a button whose
 * remembered callback is a ContextAction built from the Context in seed; for AUTHORIZED it draws
 * one tinted text. Tag 1 shows a button whose colours follow capture and whose remembered
 * ActionTask is tied to the LocationChannelManager in seed. Any other tag hands seed and capture's
 * notes state to LocationNotesSection. Layout nodes open with startReusableNode, receive their
 * properties, and close with endNode in nesting order.
 */
@file:OptIn(InternalComposeApi::class)

package app.chat

import androidx.compose.runtime.InternalComposeApi
import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import app.callbacks.ActionTask
import app.state.Button
import app.state.Text
import app.ui.compose.composableArg
import app.ui.compose.composeValue
import app.ui.theme.AppFonts
import com.pelrofen.zemzeme.R
import com.pelrofen.zemzeme.geohash.LocationChannelManager
import com.pelrofen.zemzeme.nostr.ContextAction
import com.pelrofen.zemzeme.nostr.LocationNotesManager

/**
 * Uses [tag] to pick which list item `invoke` draws.
 * [capture] is the state read by every item; [seed] is the second captured value
 * (a [Context], a [LocationChannelManager] or a string, depending on [tag]).
 */
class LocationListLambda(
    val color: Long,
    val capture: MutableState<Any?>,
    val seed: Any?,
    val tag: Int,
) : (Any?, Any?, Any?) -> Any? {
    /** [color] as the packed colour value it is. */
    private val tint: Color get() = Color(color.toULong())

    /** Builds the notes item (tag 2). */
    constructor(seed: String, color: Long, capture: MutableState<Any?>) : this(color, capture, seed, 2)

    /**
     * scope, composer and changed are assigned inside the chosen branch, and every branch ends by
     * returning Unit.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val scope: LazyItemScope
        val composer: Composer
        val changed: Int

        when (tag) {
            0 -> {
                scope = p1 as LazyItemScope
                composer = p2 as Composer
                changed = p3 as Int
                // Work is skipped only when bits 0x11 of changed equal 16 and the composer reports
                // skipping. For example, changed = 16 while skipping goes to skipToGroupEnd, while
                // changed = 17 composes.
                if ((changed and 0x11) != 16 || !composer.skipping) {
                    val padded = androidx.compose.foundation.layout.a_2.p(
                        androidx.compose.foundation.layout.a_2.n(
                            androidx.compose.foundation.layout.c_2.c(Modifier, 1f),
                            24.0f, 0f, 2,
                        ),
                        0f, 0f, 0f, 8.0f, 7,
                    )
                    // This 4.0f value is passed through n0.k_2.g both for the outer node here and
                    // for the DENIED column below.
                    val spacing = 4.0f
                    val box = n0.t_2.a(
                        n0.k_2.g(spacing),
                        Alignment.Start,
                        composer,
                        6,
                    )
                    // Key hash and locals are read before the node opens and are written into it
                    // below. The DENIED column reads its own pair before it opens.
                    val key = composer.compoundKeyHash
                    val slots = composer.currentCompositionLocalMap
                    val next = W0.a_2.c(composer, padded)
                    val init = u1.j.b
                    // A new node is created only while inserting; during recomposition the
                    // existing node is reused.
                    composer.startReusableNode()
                    if (composer.inserting) composer.createNode(init) else composer.useNode()
                    K0.b_2.B(composer, u1.j.f, box)
                    K0.b_2.B(composer, u1.j.e, slots)
                    val u = u1.j.g
                    // The key hash is written only for a new node or when the remembered value
                    // differs from key.
                    if (composer.inserting || composer.rememberedValue() != key) {
                        A6.a_2.p(key, composer, key, u)
                    }
                    K0.b_2.B(composer, u1.j.d, next)
                    // capture must hold a LocationChannelManager.PermissionState here. A null or
                    // any other value makes the cast throw.
                    val permission = capture.value as LocationChannelManager.PermissionState
                    when (permission) {
                        LocationChannelManager.PermissionState.DENIED -> {
                            // Each state gets its own replace group key, so switching between
                            // DENIED and AUTHORIZED swaps one branch's content for the other.
                            composer.startReplaceGroup(318964778)
                            val column = n0.t_2.a(
                                n0.k_2.g(spacing),
                                Alignment.Start,
                                composer, 6,
                            )
                            val innerKey = composer.compoundKeyHash
                            val innerSlots = composer.currentCompositionLocalMap
                            val innerModifier = W0.a_2.c(composer, Modifier)
                            composer.startReusableNode()
                            if (composer.inserting) composer.createNode(init) else composer.useNode()
                            K0.b_2.B(composer, u1.j.f, column)
                            K0.b_2.B(composer, u1.j.e, innerSlots)
                            if (composer.inserting || composer.rememberedValue() != innerKey) {
                                A6.a_2.p(innerKey, composer, innerKey, u)
                            }
                            K0.b_2.B(composer, u1.j.d, innerModifier)
                            // The hint text is 11 sp in the app font family, with a colour derived
                            // from Color.Gray and 0.8f. Unlike the AUTHORIZED text, it ignores
                            // tint.
                            Text.show(
                                composeValue(composer) { stringResource(2131755602) },
                                null,
                                d1.r_2.c(Color.Gray, 0.8f, 14),
                                11.sp,
                                null,
                                null,
                                AppFonts.fontFamily,
                                0L, null, 0L, 0,
                                false, 0, 0, null,
                                composer,
                                1576320, 0, 130994,
                            )
                            // In tag 0, seed must be a Context.
                            val ctx = seed as Context
                            val refresh = composer.changedInstance(ctx)
                            var callback = composer.rememberedValue()
                            // The callback is rebuilt only when the Context instance changed or
                            // nothing has been remembered yet. Otherwise the same ContextAction
                            // object is reused across recompositions.
                            if (refresh || callback == Composer.Empty) {
                                callback = ContextAction(ctx, 9)
                                composer.updateRememberedValue(callback)
                            }
                            // The button content is ResourceIcons.deniedButtonContent. The cast
                            // only checks that the callback is a zero-argument function.
                            @Suppress("UNCHECKED_CAST")
                            H0.N2.k(
                                callback as () -> Unit,
                                null, false, null, null, null,
                                ResourceIcons.deniedButtonContent,
                                composer, 805_306_368, 510,
                            )
                            // Closes the DENIED column before its replace group ends, in reverse
                            // order of opening.
                            composer.endNode()
                            composer.endReplaceGroup()
                        }
                        LocationChannelManager.PermissionState.AUTHORIZED -> {
                            composer.startReplaceGroup(320610909)
                            // AUTHORIZED shows a single text in tint directly inside the outer
                            // node, without a node of its own.
                            Text.show(
                                composeValue(composer) { stringResource(2131755603) },
                                null,
                                tint,
                                11.sp,
                                null,
                                null,
                                AppFonts.fontFamily,
                                0L, null, 0L, 0,
                                false, 0, 0, null,
                                composer,
                                1575936, 0, 130994,
                            )
                            composer.endReplaceGroup()
                        }
                        else -> {
                            // Any other permission state opens and closes an empty replace group
                            // and then throws NoWhenBranchMatchedException. In that case the
                            // endNode below is not reached.
                            composer.startReplaceGroup(1_811_401_653)
                            composer.endReplaceGroup()
                            throw NoWhenBranchMatchedException()
                        }
                    }
                    // Closes the outer node opened above for both handled states.
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                scope = p1 as LazyItemScope
                composer = p2 as Composer
                // The skip rule is the same as in tag 0, applied to changed2.
                val changed2 = p3 as Int
                if ((changed2 and 0x11) != 16 || !composer.skipping) {
                    val padded = androidx.compose.foundation.layout.a_2.p(
                        androidx.compose.foundation.layout.a_2.n(
                            androidx.compose.foundation.layout.c_2.c(Modifier, 1f),
                            24.0f, 0f, 2,
                        ),
                        0f, 8.0f, 0f, 0f,
                        13,
                    )
                    // Tag 1's node uses Arrangement.Top and Alignment.Start and holds only the
                    // button.
                    val box = n0.t_2.a(
                        Arrangement.Top,
                        Alignment.Start, composer, 0,
                    )
                    val innerKey = composer.compoundKeyHash
                    val innerSlots = composer.currentCompositionLocalMap
                    val innerModifier = W0.a_2.c(composer, padded)
                    val init = u1.j.b
                    composer.startReusableNode()
                    if (composer.inserting) composer.createNode(init) else composer.useNode()
                    K0.b_2.B(composer, u1.j.f, box)
                    K0.b_2.B(composer, u1.j.e, innerSlots)
                    val u = u1.j.g
                    if (composer.inserting || composer.rememberedValue() != innerKey) {
                        A6.a_2.p(innerKey, composer, innerKey, u)
                    }
                    K0.b_2.B(composer, u1.j.d, innerModifier)
                    val resolved = ButtonDefaults.ContentPadding
                    // isLocationServicesEnabled reads capture as MutableState<Boolean?> and picks
                    // the container colour. True gives one derived from Color.Gray with 0.08f;
                    // false gives one from tint with 0.12f.
                    val selected = LocationPickerContent.isLocationServicesEnabled(capture as MutableState<Boolean?>)
                    val chrome = if (selected) d1.r_2.c(Color.Gray, 0.08f, 14)
                                 else d1.r_2.c(tint, 0.12f, 14)
                    // The content colour reads capture.value as a Boolean, so a null value throws
                    // here. True selects the fixed packed colour and false selects tint.
                    val toggled = if (capture.value as Boolean) Color(4290714138L) else tint
                    // ButtonDefaults.buttonColors is composable, so it is evaluated through
                    // composeValue with this composer.
                    val buttonColors = composeValue(composer) { ButtonDefaults.buttonColors(containerColor = chrome, contentColor = toggled) }
                    val clickModifier = androidx.compose.foundation.layout.c_2.c(Modifier, 1f)
                    // The click callback is rebuilt when capture changed, when the manager
                    // instance changed, or when nothing is remembered yet. ActionTask receives 8,
                    // the manager and capture.
                    val stateChanged = composer.changed(capture)
                    // In tag 1, seed must be a LocationChannelManager.
                    val manager = seed as LocationChannelManager
                    val dep = stateChanged or composer.changedInstance(manager)
                    var callback = composer.rememberedValue()
                    if (dep || callback == Composer.Empty) {
                        callback = ActionTask(8, manager, capture)
                        composer.updateRememberedValue(callback)
                    }
                    @Suppress("UNCHECKED_CAST")
                    Button.show(
                        callback as () -> Unit,
                        clickModifier, false, null, buttonColors, null,
                        // The button's label: whether location services are on.
                        composableArg<@Composable RowScope.() -> Unit>(ActionButtonContent2(5, capture)),
                        composer, 805_306_416, 492,
                    )
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                // Any tag other than 0 and 1 shows the notes section, for example 2 from the
                // secondary constructor.
                val itemScope: LazyItemScope = p1 as LazyItemScope
                val comp: Composer = p2 as Composer
                val idx = p3 as Int
                if ((idx and 0x11) != 16 || !comp.skipping) {
                    // Passes seed as a String, capture's value as a LocationNotesManager.State,
                    // and the raw packed color. A wrong type in either cast throws.
                    LocationNotesSection.content(
                        seed as String,
                        capture.value as LocationNotesManager.State,
                        color,
                        comp, 0,
                    )
                } else {
                    comp.skipToGroupEnd()
                }
                return Unit
            }
        }
        return Unit
    }
}
