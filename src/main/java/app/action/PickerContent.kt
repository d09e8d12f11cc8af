/*
 * Draws one of many small Compose pieces, chosen by kind, around a single MutableState that each
 * piece reads, writes or hands on. The instance is called like a composable lambda with a Composer
 * and an Int of change flags. Each branch either skips to the end of its group or draws. Many
 * branches remember one click handler built around the state, a StateReset or FlagSetterAction,
 * and pass it with a label or icon to N2.k or N2.g. The rest cast the state to Boolean, Number,
 * String, Country or ConversationStore to pick text, a color, an icon or a selected option. The
 * last branch builds two vector icons once and caches them in file-level fields that all instances
 * share.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.action

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.unit.dp
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import H0.C0_2
import H0.T3_2
import H0.Z_2
import androidx.compose.ui.text.font.FontWeight
import H0.A2_2
import H0.J3_2
import H0.N2
import H0.g4_2
import H0.j0_2
import H0.j1_2
import H0.p4_2
import app.callbacks.HashCombiner
import app.chat.FlagSetterAction
import app.chat.ResourceIcons
import app.collect.ConversationStore
import app.ui.theme.AppFonts
import app.core.StateReset
import com.pelrofen.zemzeme.geohash.Country
import com.pelrofen.zemzeme.ui.GeohashPickerActivity
import helpers.ComposerUtils

/**
 * Composable content shared by several screens; [kind] selects which content is drawn.
 */
class PickerContent(
    @JvmField val kind: Int,
    @JvmField val state: MutableState<Any?>
) : (Any?, Any?) -> Any {

    /**
     * Every kind casts p1 to Composer and p2 to Int and returns Unit, so other argument types fail
     * at the top of the branch. Any kind outside 0 to 21, negative ones included, falls to the
     * play/pause branch at the end.
     */
    override fun invoke(p1: Any?, p2: Any?): Any {

        val baseModifier = Modifier
        // rememberedValue() returns this marker for a slot that has never been written, and each
        // handler branch compares against it by identity (===).
        val empty = Composer.Empty
        val unit = Unit
        // The content type of this state depends on the kind. It is Boolean for 14, 17, 18, 19 and
        // the last branch, String for 12 and 16, Number for 20 and 21, Country? for 10 and 11, and
        // ConversationStore for 6. A mismatched type fails its cast when that branch draws.
        val value = state

        when (kind) {

            0 -> {
                val composer = p1 as Composer
                val changed = p2 as Int

                // The body runs unless the low two bits of changed are 2 and the composer may
                // skip; then composer.skipToGroupEnd() runs instead.
                if ((changed and 3) != 2 || !composer.skipping) {

                    // composer.rememberedValue() returns the stored slot. Only when it is the empty
                    // marker is a new StateReset made and kept, so later calls reuse the first
                    // instance and the state it captured.
                    val key = composer.rememberedValue()
                    val handler = if (key === empty) {
                        // The number given to StateReset, here 4, and the label are the only
                        // things that vary among kinds 0 to 5, 7 and 8. Each of those kinds passes
                        // a different number (4, 16, 12, 11, 15, 14, 17, 21) with the same state.
                        val fn = StateReset(
                            4,
                            value
                        )
                        composer.updateRememberedValue(fn)
                        fn
                    } else key

                    // The stored slot value is cast to () -> Unit, so whatever was remembered in
                    // this slot must implement a no-argument function type.
                    N2.k(handler as () -> Unit, null, false, null, null, null,
                        PickerActionHelpers.cancelButtonLabel, composer, 805306374, 510)

                } else composer.skipToGroupEnd()

                return unit
            }

            1 -> {
                val composer = p1 as Composer
                val changed = p2 as Int

                // Uses the same skip rule as kind 0. A call whose low bits are 2 while the
                // composer is skipping draws nothing new and keeps the handler already remembered.
                if ((changed and 3) != 2 || !composer.skipping) {

                    val key = composer.rememberedValue()
                    val handler = if (key === empty) {
                        // Kind 1 pairs StateReset(16) with closeLabel.
                        val fn = StateReset(
                            16,
                            value
                        )
                        composer.updateRememberedValue(fn)
                        fn
                    } else key

                    N2.k(handler as () -> Unit, null, false, null, null, null,
                        ResourceIcons.closeLabel, composer, 805306374, 510)

                } else composer.skipToGroupEnd()

                return unit
            }

            2 -> {

                val composer = p1 as Composer
                val changed = p2 as Int

                if ((changed and 3) != 2 || !composer.skipping) {

                    val key = composer.rememberedValue()
                    val handler = if (key === empty) {
                        // Kind 2 pairs StateReset(12) with okLabel.
                        val fn = StateReset(
                            12,
                            value
                        )
                        composer.updateRememberedValue(fn)
                        fn
                    } else key

                    N2.k(handler as () -> Unit, null, false, null, null, null,
                        ResourceIcons.okLabel, composer, 805306374, 510)

                } else composer.skipToGroupEnd()

                return unit
            }

            3 -> {

                val composer = p1 as Composer
                val changed = p2 as Int

                if ((changed and 3) != 2 || !composer.skipping) {

                    val key = composer.rememberedValue()
                    val handler = if (key === empty) {
                        // Kind 3 pairs StateReset(11) with cancelLabel.
                        val fn = StateReset(
                            11,
                            value
                        )
                        composer.updateRememberedValue(fn)
                        fn
                    } else key

                    N2.k(handler as () -> Unit, null, false, null, null, null,
                        ResourceIcons.cancelLabel, composer, 805306374, 510)

                } else composer.skipToGroupEnd()

                return unit
            }

            4 -> {

                val composer = p1 as Composer
                val changed = p2 as Int

                if ((changed and 3) != 2 || !composer.skipping) {

                    val key = composer.rememberedValue()
                    val handler = if (key === empty) {
                        val fn = StateReset(
                            15,
                            value
                        )
                        composer.updateRememberedValue(fn)
                        fn
                    } else key

                    N2.k(handler as () -> Unit, null, false, null, null, null,
                        ResourceIcons.confirmLabel, composer, 805306374, 510)

                } else composer.skipToGroupEnd()

                return unit
            }

            5 -> {

                val composer = p1 as Composer
                val changed = p2 as Int

                if ((changed and 3) != 2 || !composer.skipping) {

                    val key = composer.rememberedValue()
                    val handler = if (key === empty) {
                        val fn = StateReset(
                            14,
                            value
                        )
                        composer.updateRememberedValue(fn)
                        fn
                    } else key

                    N2.k(handler as () -> Unit, null, false, null, null, null,
                        ResourceIcons.doneLabel, composer, 805306374, 510)

                } else composer.skipToGroupEnd()

                return unit
            }

            // Status indicator whose color depends on the stored state.
            6 -> {

                val composer = p1 as Composer
                val changed = p2 as Int

                if ((changed and 3) != 2 || !composer.skipping) {

                    // The state must hold a non-null ConversationStore. Only its active and
                    // progress fields decide the color.
                    val model = value.value as ConversationStore

                    val bgColor = when {
                        // The first color needs both tests. With active true and progress 100 (or
                        // more), the first color is used. With active true and progress 40, the
                        // second color is used. With active false, the third color is used even at
                        // progress 100, because the active check comes first in both earlier
                        // cases.
                        model.active && model.progress >= 100 ->
                            Color(4283215696L)

                        model.active ->
                            Color(4294939904L)

                        else ->
                            Color(4294916912L)
                    }

                    // The chosen color and CircleShape go to J3_2.a together with a modifier built
                    // from baseModifier and 8f, and with statusContent as its content.
                    J3_2.a(
                        androidx.compose.foundation.layout.c_2.k(baseModifier, 8f),
                        CircleShape,
                        bgColor,
                        0L,
                        0.0f,
                        0.0f,
                        null,
                        ResourceIcons.statusContent,
                        composer,
                        12582918,
                        120
                    )

                } else composer.skipToGroupEnd()

                return unit
            }

            7 -> {

                val composer = p1 as Composer
                val changed = p2 as Int

                if ((changed and 3) != 2 || !composer.skipping) {

                    val key = composer.rememberedValue()
                    val handler = if (key === empty) {
                        val fn = StateReset(
                            17,
                            value
                        )
                        composer.updateRememberedValue(fn)
                        fn
                    } else key

                    N2.k(handler as () -> Unit, null, false, null, null, null,
                        ResourceIcons.backLabel, composer, 805306374, 510)

                } else composer.skipToGroupEnd()

                return unit
            }

            8 -> {

                val composer = p1 as Composer
                val changed = p2 as Int

                if ((changed and 3) != 2 || !composer.skipping) {

                    val key = composer.rememberedValue()
                    val handler = if (key === empty) {
                        val fn = StateReset(
                            21,
                            value
                        )
                        composer.updateRememberedValue(fn)
                        fn
                    } else key

                    N2.k(handler as () -> Unit, null, false, null, null, null,
                        ResourceIcons.continueLabel, composer, 805306374, 510)

                } else composer.skipToGroupEnd()

                return unit
            }

            9 -> {

                val composer = p1 as Composer
                val changed = p2 as Int

                if ((changed and 3) != 2 || !composer.skipping) {

                    val key = composer.rememberedValue()
                    val handler = if (key === empty) {
                        val fn = StateReset(
                            29,
                            value
                        )
                        composer.updateRememberedValue(fn)
                        fn
                    } else key

                    // Unlike kinds 0 to 8, this branch passes the remembered StateReset(29) to
                    // N2.g with closeIcon rather than to N2.k with a text label.
                    N2.g(handler as () -> Unit, null, false, null, ResourceIcons.closeIcon,
                        composer, 196614, 30)

                } else composer.skipToGroupEnd()

                return unit
            }

            // Selected country with its flag, or a prompt when none is selected.
            10 -> {

                val composer = p1 as Composer
                val changed = p2 as Int

                if ((changed and 3) != 2 || !composer.skipping) {

                    // A null Country picks a string resource. Otherwise the flag and the country
                    // name are joined by one space: a Country whose flag is "X" and whose country
                    // is "Y" yields "X Y".
                    val contentText =
                        if ((value.value as Country?) == null) {
                            HashCombiner.groupedStringResource(composer, 937228748, 2131755499, composer, false)
                        } else {
                            // This branch opens and closes an empty replace group with its own
                            // key. The branch thus still records a group at this position, keyed
                            // differently from the key passed for the null case.
                            composer.startReplaceGroup(937231900)
                            composer.endReplaceGroup()

                            "${(value.value as Country?)!!.flag} ${(value.value as Country?)!!.country}"
                        }

                    // The text is drawn with AppFonts.fontFamily, whichever branch produced it.
                    g4_2.b(contentText, null, 0L, 0L, null, null, AppFonts.fontFamily, 0L, null, 0L, 0,
                        false, 0, 0, null, composer, 1572864, 0, 131006)

                } else composer.skipToGroupEnd()

                return unit
            }

            11 -> {

                val composer = p1 as Composer
                val changed = p2 as Int

                if ((changed and 3) != 2 || !composer.skipping) {

                    // Only the null test on the Country decides which resource and group key are
                    // used. The content of a non-null Country is not read here.
                    val text =
                        if ((value.value as Country?) == null) {
                            HashCombiner.groupedStringResource(composer, -1277262377, 2131755837, composer, false)
                        } else {
                            HashCombiner.groupedStringResource(composer, -1277258904, 2131755834, composer, false)
                        }

                    g4_2.b(text, null, 0L, 0L, null, null, AppFonts.fontFamily, 0L, null, 0L, 0,
                        false, 0, 0, null, composer, 1572864, 0, 131006)

                } else composer.skipToGroupEnd()

                return unit
            }

            12 -> {

                val composer = p1 as Composer
                val changed = p2 as Int
                val k = GeohashPickerActivity.stability

                if ((changed and 3) != 2 || !composer.skipping) {
                    // For example, "berlin" becomes "#berlin", and an empty string shows "select
                    // location". A null value fails the String cast before the length check.
                    val channelName =
                        if ((value.value as String).length > 0) "#" + (value.value as String) else "select location"

                    // The size comes from L3.h_2.b(15) and the weight is Medium. Both are passed
                    // with the padding modifier built from 14f and 10f.
                    val defaultSpSize = L3.h_2.b(15)
                    val fontFamily = AppFonts.fontFamily
                    val fontWeight = FontWeight.Medium
                    // The text color is read through composer.consume(j0_2.a), which must yield a
                    // ColorScheme or the cast throws.
                    val surfaceColor = (composer.consume(j0_2.a) as ColorScheme).onSurface

                    g4_2.b(channelName, androidx.compose.foundation.layout.a_2.m(baseModifier, 14f, 10f),
                        surfaceColor, defaultSpSize, null, fontWeight, fontFamily, 0L, null,
                        0L, 0, false, 0, 0, null, composer, 1772592, 0, 130960)

                } else composer.skipToGroupEnd()

                return unit
            }

            13 -> {

                val composer = p1 as Composer
                val changed = p2 as Int

                if ((changed and 3) != 2 || !composer.skipping) {

                    val key = composer.rememberedValue()
                    val handler =
                        if (key === empty) {
                            // Kind 13 remembers a FlagSetterAction(12) rather than a StateReset.
                            // It is passed to N2.k in the same way with dismissLabel.
                            val fn = FlagSetterAction(
                                12,
                                value
                            )
                            composer.updateRememberedValue(fn)
                            fn
                        } else key

                    N2.k(handler as () -> Unit, null, false, null, null, null,
                        ResourceIcons.dismissLabel, composer, 805306374, 510)

                } else composer.skipToGroupEnd()

                return unit
            }

            // Title above a clickable row holding a switch and its label.
            14 -> {

                val composer = p1 as Composer
                val changed = p2 as Int

                if ((changed and 3) != 2 || !composer.skipping) {

                    // Kind 14 builds a column holding the title and a row by hand. Each startReusableNode() here
                    // is closed by one of the two endNode() calls at the end, row first and then
                    // column.
                    val columnPolicy = n0.t_2.a(
                        n0.k_2.g(12f),
                        Alignment.Start,
                        composer,
                        6
                    )

                    // These values are read before the column node opens, so they belong to the
                    // column. The row reads its own pair later, after its node opens.
                    val hash = composer.compoundKeyHash
                    val map = composer.currentCompositionLocalMap

                    val columnModifier = W0.a_2.c(composer, baseModifier)

                    val nodeFactory = u1.j.b
                    // The column node must open before the title and the row are emitted, so that
                    // both become its children.
                    composer.startReusableNode()

                    // The first composition creates the node. Later compositions reuse the node
                    // already present at this position.
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else composer.useNode()

                    val setMeasurePolicy = u1.j.f
                    // The measure policy, the local map, the key hash and the modifier are each
                    // applied with the composer and a setter from u1.j, in this order, for the
                    // column and again for the row.
                    K0.b_2.B(
                        composer,
                        setMeasurePolicy,
                        columnPolicy
                    )

                    val setLocalMap = u1.j.e
                    K0.b_2.B(
                        composer,
                        setLocalMap,
                        map
                    )

                    val setCompositeKeyHash = u1.j.g
                    // The key hash is written only when composer.inserting is set or the stored slot no
                    // longer equals hash.
                    if (composer.inserting ||
                        composer.rememberedValue() != hash
                    ) {
                        ComposerUtils.setCompositeKeyHash(
                            hash,
                            composer,
                            hash,
                            setCompositeKeyHash
                        )
                    }

                    val setModifier = u1.j.d
                    K0.b_2.B(
                        composer,
                        setModifier,
                        columnModifier
                    )

                    // The title text is read from a string resource and drawn with the bodyMedium
                    // style from Typography.
                    val title = F3.h_2.b(2131755672, composer)
                    val typography = p4_2.a

                    g4_2.b(
                        title, null, 0L, 0L,
                        null, null, null, 0L,
                        null, 0L, 0, false, 0,
                        0, (composer.consume(
                            typography
                        ) as Typography).bodyMedium, composer, 0, 0, 65534
                    )

                    val alignCenterVertically =
                        Alignment.CenterVertically

                    // This remembered slot comes after any slots used by the title. The
                    // FlagSetterAction(13) stored here becomes the click action of the whole row.
                    val toggleKey = composer.rememberedValue()
                    val toggle =
                        if (toggleKey === empty) {
                            val fn = FlagSetterAction(
                                13,
                                value
                            )
                            composer.updateRememberedValue(fn)
                            fn
                        } else toggleKey

                    // The row's modifier is built from the toggle, so a click anywhere on the row
                    // runs FlagSetterAction(13), not the switch lambda.
                    val clickableModifier =
                        androidx.compose.foundation.a_2.f(7,
                            toggle as () -> Unit,
                            baseModifier, null, false)

                    val measureRule =
                        n0.h0_2.a(
                            Arrangement.Start,
                            alignCenterVertically, composer, 48
                        )

                    // The key hash and local map are read again here, now inside the column, for
                    // the row node.
                    val key2 = composer.compoundKeyHash
                    val map2 = composer.currentCompositionLocalMap

                    val modifier =
                        W0.a_2.c(composer, clickableModifier)

                    // The row node opens before the column is closed, so the row is the column's
                    // second child after the title.
                    composer.startReusableNode()

                    if (composer.inserting)
                        composer.createNode(nodeFactory)
                    else
                        composer.useNode()

                    K0.b_2.B(
                        composer,
                        setMeasurePolicy,
                        measureRule
                    )

                    K0.b_2.B(
                        composer,
                        setLocalMap,
                        map2
                    )

                    if (composer.inserting || composer.rememberedValue() != key2
                    ) {
                        ComposerUtils.setCompositeKeyHash(
                            key2,
                            composer,
                            key2,
                            setCompositeKeyHash
                        )
                    }

                    K0.b_2.B(
                        composer,
                        setModifier,
                        modifier
                    )

                    // The switch shows the current Boolean. Its change handler,
                    // the setter of kind 9, is a separate remembered instance from the row's
                    // click handler.
                    val switchState = (value.value as Boolean)

                    val switchKey = composer.rememberedValue()
                    val switchLambda =
                        if (switchKey === empty) {
                            // PermissionCategory(9) of the compiled form: a setter lambda (not the
                            // permission data class of that name) storing the switch's new value.
                            val fn = { checked: Boolean -> value.value = checked }
                            // The lambda writes whatever Boolean the switch reports straight into
                            // the state. The next composition then shows that value through
                            // switchState.
                            composer.updateRememberedValue(fn)
                            fn
                        } else switchKey

                    // The switch shows the state as it is now, and its change callback is the
                    // remembered lambda above.
                    Z_2.a(
                        switchState, switchLambda as (Boolean) -> Unit, null, false,
                        null, composer, 48
                    )

                    n0.c_2.d(
                        composer,
                        androidx.compose.foundation.layout.c_2.o(baseModifier, 4f)
                    )

                    // The label under the switch is another string resource, drawn with the
                    // bodySmall style.
                    g4_2.b(
                        F3.h_2.b(2131755674, composer),
                        null, 0L, 0L, null, null, null, 0L, null, 0L,
                        0, false, 0, 0,
                        (composer.consume(typography) as Typography).bodySmall, composer, 0, 0, 65534
                    )

                    // These two calls must stay paired with the two startReusableNode() calls above. Dropping or
                    // swapping one leaves the row or column open.
                    composer.endNode()
                    // This second endNode() closes the column that was opened first.
                    composer.endNode()

                } else composer.skipToGroupEnd()

                return unit
            }

            15 -> {

                val composer = p1 as Composer
                val changed = p2 as Int

                if ((changed and 3) != 2 || !composer.skipping) {

                    val key = composer.rememberedValue()
                    val handler =
                        if (key === empty) {
                            val fn = FlagSetterAction(
                                16,
                                value
                            )
                            composer.updateRememberedValue(fn)
                            fn
                        } else key

                    // The content given to N2.g is a new PickerContent of kind 17 over the same
                    // state, wrapped by S0.j.d with a fixed key. The visibility icon drawn inside
                    // therefore follows the Boolean that FlagSetterAction(16) is built around.
                    N2.g(handler as () -> Unit, null, false, null,
                        S0.j.d(
                            1036005436,
                            PickerContent(
                                17,
                                value
                            ), composer), composer, 196614, 30)

                } else composer.skipToGroupEnd()

                return unit
            }

            16 -> {

                val composer = p1 as Composer
                val changed = p2 as Int

                if ((changed and 3) != 2 || !composer.skipping) {

                    // The state must hold a non-null String. The field is given that exact string,
                    // and edits reach the state only through the remembered lambda.
                    val textFieldValue =
                        value.value as String

                    val modifier =
                        androidx.compose.foundation.layout.c_2.c(baseModifier, 1.0f)

                    val key = composer.rememberedValue()
                    val onValueChange =
                        if (key === empty) {
                            // PermissionCategory(10) of the compiled form: the setter lambda storing the text.
                            val fn = { text: String -> value.value = text }
                            composer.updateRememberedValue(fn)
                            fn
                        } else key

                    // The field shows the raw string from state, and edits go through the
                    // remembered setter (kind 10).
                    A2_2.a(textFieldValue, onValueChange as (String) -> Unit,
                        modifier, false, null, ResourceIcons.searchPlaceholder, null, null, null,
                        null, false, null, null, null, true, 0,
                        0, null, null, composer, 1573296, 12582912, 8257464)

                } else composer.skipToGroupEnd()

                return unit
            }

            17 -> {

                val composer = p1 as Composer
                val changed = p2 as Int

                if ((changed and 3) != 2 || !composer.skipping) {

                    val visible =
                        (value.value as Boolean)

                    // true shows Visibility and false shows VisibilityOff. The state must not be
                    // null.
                    val icon = if (visible)
                        Icons.Filled.Visibility
                    else
                        Icons.Filled.VisibilityOff

                    // The second argument, which the last branch fills with a resource string, is
                    // null here.
                    j1_2.a(
                        icon, null, null, 0L, composer,
                        48, 12)

                } else composer.skipToGroupEnd()

                return unit
            }

            18 -> {

                val composer = p1 as Composer
                val changed = p2 as Int

                if ((changed and 3) != 2 || !composer.skipping) {

                    val checked =
                        value.value as Boolean

                    // Kinds 18 and 19 run identical bodies. Both pass the Boolean state to
                    // C0_2.a.a.
                    C0_2.a.a(
                        checked, null, composer, 0
                    )

                } else composer.skipToGroupEnd()

                return unit
            }

            19 -> {

                val composer = p1 as Composer
                val changed = p2 as Int

                if ((changed and 3) != 2 || !composer.skipping) {

                    val checked =
                        value.value as Boolean

                    C0_2.a.a(
                        checked, null, composer, 0
                    )

                } else composer.skipToGroupEnd()

                return unit
            }

            20 -> {

                val composer = p1 as Composer
                val changed = p2 as Int

                if ((changed and 3) != 2 || !composer.skipping) {

                    // toInt() truncates, so 0.7 selects the first option and 1.9 selects the
                    // second. Any value that is neither 0 nor 1 after truncation, such as 2 or -1,
                    // leaves both options unselected.
                    val selectedFirst =
                        (value.value as Number).toInt() == 0

                    val firstHandler =
                        composer.rememberedValue()

                    // The two rememberedValue() calls read consecutive slots. FlagSetterAction(23)
                    // and FlagSetterAction(24) each stay tied to their position, so both calls
                    // must keep running on every pass for the second one to find its slot.
                    val firstCallback =
                        if (firstHandler === empty) {
                            val fn = FlagSetterAction(
                                23,
                                value
                            )
                            composer.updateRememberedValue(fn)
                            fn
                        } else firstHandler

                    // Each option gets its own callback, its own label and a selected flag
                    // computed from the same number.
                    T3_2.b(24624, 0L, 0L,
                        composer, firstCallback as () -> Unit, ResourceIcons.firstOptionLabel, null,
                        selectedFirst, false)

                    val selectedSecond =
                        (value.value as Number).toInt() == 1

                    val secondHandler =
                        composer.rememberedValue()

                    val secondCallback =
                        if (secondHandler === empty) {
                            val fn = FlagSetterAction(
                                24,
                                value
                            )
                            composer.updateRememberedValue(fn)
                            fn
                        } else secondHandler

                    T3_2.b(24624, 0L, 0L,
                        composer, secondCallback as () -> Unit, ResourceIcons.secondOptionLabel, null,
                        selectedSecond, false)

                } else composer.skipToGroupEnd()

                return unit
            }

            21 -> {

                val composer = p1 as Composer
                val changed = p2 as Int

                if ((changed and 3) != 2 || !composer.skipping) {

                    val selectedFirst =
                        (value.value as Number).toInt() == 0

                    val firstHandler =
                        composer.rememberedValue()

                    val firstCallback =
                        if (firstHandler === empty) {
                            // Kind 21 repeats kind 20's layout with FlagSetterAction(25) and
                            // FlagSetterAction(26) and the mode labels.
                            val fn = FlagSetterAction(
                                25,
                                value
                            )
                            composer.updateRememberedValue(fn)
                            fn
                        } else firstHandler

                    T3_2.b(24624, 0L, 0L,
                        composer, firstCallback as () -> Unit, ResourceIcons.firstModeLabel, null,
                        selectedFirst, false)

                    val selectedSecond =
                        (value.value as Number).toInt() == 1

                    val secondHandler =
                        composer.rememberedValue()

                    val secondCallback =
                        if (secondHandler === empty) {
                            val fn = FlagSetterAction(
                                26,
                                value
                            )
                            composer.updateRememberedValue(fn)
                            fn
                        } else secondHandler

                    T3_2.b(24624, 0L, 0L,
                        composer, secondCallback as () -> Unit, ResourceIcons.secondModeLabel, null,
                        selectedSecond, false)

                } else composer.skipToGroupEnd()

                return unit
            }

            // Pause or play icon; the vectors are built once and cached.
            else -> {

                val composer = p1 as Composer
                val changed = p2 as Int

                if ((changed and 3) != 2 || !composer.skipping) {

                    // The state must hold a non-null Boolean. true draws the pause vector and
                    // false draws the play vector.
                    val isPlaying =
                        (value.value as Boolean)

                    val iconImage =
                        if (isPlaying) {

                            // The vector is kept in pauseIcon after the first build. Later calls
                            // reuse it instead of rebuilding the path.
                            var cached = pauseIcon

                            // The cached vector is shared by every PickerContent instance, because
                            // the field is file-level.
                            if (cached != null) {
                                cached
                            } else {

                                // The builder sets a 24 dp square size and a 24 by 24 viewport, so
                                // the path coordinates below are in viewport units.
                                val builder =
                                    ImageVector.Builder("Filled.Pause", 24.dp, 24.dp, 24f, 24f, autoMirror = false)

                                val tint = Color.Black
                                val filter = SolidColor(tint)

                                val path = PathBuilder()

                                // Traced: the path starts at (6,19), goes right 4 to (10,19), up
                                // to (10,5), left to (6,5), down 14 back to (6,19) and closes. The
                                // result is a 4 by 14 bar.
                                path.moveTo(6.0f, 19.0f); path.horizontalLineToRelative(4.0f); path.lineTo(10.0f, 5.0f); path.lineTo(6.0f, 5.0f)
                                path.verticalLineToRelative(14.0f); path.close()

                                // The second bar starts at (14,5), goes down 14 to (14,19), right
                                // 4 to (18,19), up to (18,5), left 4 back to (14,5) and closes,
                                // giving a bar that matches the first.
                                path.moveTo(14.0f, 5.0f); path.verticalLineToRelative(14.0f); path.horizontalLineToRelative(4.0f); path.lineTo(18.0f, 5.0f)
                                path.horizontalLineToRelative(-4.0f); path.close()

                                builder.addPath(
                                    path.nodes,
                                    fill = filter
                                )

                                val vector = builder.build()

                                // The cache is written only after the build completes. A later
                                // call finds it non-null and returns it without building the path
                                // again.
                                pauseIcon = vector
                                vector
                            }

                        } else {

                            // The second icon is cached separately in playArrowIcon, so each of the two
                            // vectors is built at most once while its field holds it.
                            var cached = playArrowIcon

                            if (cached != null) {
                                cached
                            } else {

                                val builder =
                                    ImageVector.Builder("Filled.PlayArrow", 24.dp, 24.dp, 24f, 24f, autoMirror = false)

                                val tint = Color.Black
                                val filter = SolidColor(tint)

                                // The list is sized for 32 nodes, but only four nodes are added.
                                val nodes =
                                    ArrayList<PathNode>(32)

                                // Traced: the path starts at (8,5), goes down 14 to (8,19), then
                                // moves by (11,-7) to (19,12) and closes back to (8,5). The result
                                // is a triangle pointing right.
                                nodes.add(
                                    PathNode.MoveTo(
                                        8.0f,
                                        5.0f
                                    )
                                )

                                nodes.add(
                                    PathNode.RelativeVerticalTo(
                                        14.0f
                                    )
                                )

                                nodes.add(
                                    PathNode.RelativeLineTo(
                                        11.0f,
                                        -7.0f
                                    )
                                )

                                nodes.add(PathNode.Close)

                                builder.addPath(
                                    nodes,
                                    fill = filter
                                )

                                val vector = builder.build()

                                // This field is set only here and only when it was null. Nothing
                                // in this file clears it.
                                playArrowIcon = vector
                                vector
                            }
                        }

                    val description =
                        if (isPlaying)
                            // The content description is chosen from one of two string resources
                            // by the same Boolean that chose the icon. It is read through
                            // F3.h_2.b.
                            2131755323
                        else
                            2131755326

                    j1_2.a(
                        iconImage, F3.h_2.b(description, composer), null, 0L, composer, 0, 12)

                } else composer.skipToGroupEnd()

                return unit
            }
        }
    }
}

// The play and pause vectors, each built once (PickerContent's last kind).
private var pauseIcon: ImageVector? = null
/**
 * Like pauseIcon, this field is filled lazily by the last branch of invoke and is never reset in
 * this file.
 */
private var playArrowIcon: ImageVector? = null
