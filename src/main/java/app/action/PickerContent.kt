package app.action

import H.t0_2
import H0.A2_2
import H0.C0_2
import H0.J3_2
import H0.N2
import H0.T3_2
import H0.Z_2
import H0.g4_2
import H0.h0_2
import H0.j0_2
import H0.j1_2
import H0.o4_2
import H0.p4_2
import K0.Y_2
import K3.B5_2
import K3.C5_2
import K3.e5_2
import K3.h5_2
import app.callbacks.HashCombiner
import app.chat.FlagSetterAction
import app.chat.ResourceIcons
import app.collect.ConversationStore
import app.compose.ComposerUtils
import app.core.StateReset
import app.action.PermissionCategory
import app.ui.content.DefaultTextColor
import com.pelrofen.zemzeme.geohash.Country
import com.pelrofen.zemzeme.ui.GeohashPickerActivity
import java.util.ArrayList

/**
 * Composable content shared by several screens; [kind] selects which content is drawn.
 */
class PickerContent(
    @JvmField val kind: Int,
    @JvmField val state: Y_2
) : Q5.e_2 {

    /**
     * p1 is the composer and p2 the changed bits. Every branch returns the same unit value whether
     * or not its body runs.
     */
    override fun invoke(p1: Any?, p2: Any?): Any {

        val baseModifier = W0.o_2.a
        val empty = K0.k_2.a
        val unit = C5.q_2.a
        val value = state

        when (kind) {

            0 -> {
                val composer = p1 as K0.o_2
                val changed = p2 as Int

                // The body runs only when composer.O accepts the low bit of changed and whether
                // its low two bits differ from 2. For example, changed = 2 passes 0 and false, and
                // changed = 3 passes 1 and true. Otherwise composer.R() runs instead.
                if (composer.O(changed and 1, (changed and 3) != 2)) {

                    // composer.L() returns the stored slot. Only when it is the empty marker is a
                    // new StateReset made and kept with i0, so later calls reuse the first
                    // instance and the state it captured.
                    val key = composer.L()
                    val handler = if (key === empty) {
                        // The first argument differs per kind (4, 16, 12, 11, 15, 14, 17, 21, 29).
                        // Each button's handler depends on that number, not on the label.
                        val fn = StateReset(
                            4,
                            value
                        )
                        composer.i0(fn)
                        fn
                    } else key

                    // The trailing 805306374 and 510 are the same for every N2.k button here, so
                    // only the handler and label vary.
                    N2.k(handler as Q5.a_2, null, false, null, null, null,
                        PickerActionHelpers.cancelButtonLabel, composer, 805306374, 510)

                } else composer.R()

                return unit
            }

            1 -> {
                val composer = p1 as K0.o_2
                val changed = p2 as Int

                if (composer.O(changed and 1, (changed and 3) != 2)) {

                    val key = composer.L()
                    val handler = if (key === empty) {
                        val fn = StateReset(
                            16,
                            value
                        )
                        composer.i0(fn)
                        fn
                    } else key

                    N2.k(handler as Q5.a_2, null, false, null, null, null,
                        ResourceIcons.closeLabel, composer, 805306374, 510)

                } else composer.R()

                return unit
            }

            2 -> {

                val composer = p1 as K0.o_2
                val changed = p2 as Int

                if (composer.O(changed and 1, (changed and 3) != 2)) {

                    val key = composer.L()
                    val handler = if (key === empty) {
                        val fn = StateReset(
                            12,
                            value
                        )
                        composer.i0(fn)
                        fn
                    } else key

                    N2.k(handler as Q5.a_2, null, false, null, null, null,
                        ResourceIcons.okLabel, composer, 805306374, 510)

                } else composer.R()

                return unit
            }

            3 -> {

                val composer = p1 as K0.o_2
                val changed = p2 as Int

                if (composer.O(changed and 1, (changed and 3) != 2)) {

                    val key = composer.L()
                    val handler = if (key === empty) {
                        val fn = StateReset(
                            11,
                            value
                        )
                        composer.i0(fn)
                        fn
                    } else key

                    N2.k(handler as Q5.a_2, null, false, null, null, null,
                        ResourceIcons.cancelLabel, composer, 805306374, 510)

                } else composer.R()

                return unit
            }

            4 -> {

                val composer = p1 as K0.o_2
                val changed = p2 as Int

                if (composer.O(changed and 1, (changed and 3) != 2)) {

                    val key = composer.L()
                    val handler = if (key === empty) {
                        val fn = StateReset(
                            15,
                            value
                        )
                        composer.i0(fn)
                        fn
                    } else key

                    N2.k(handler as Q5.a_2, null, false, null, null, null,
                        ResourceIcons.confirmLabel, composer, 805306374, 510)

                } else composer.R()

                return unit
            }

            5 -> {

                val composer = p1 as K0.o_2
                val changed = p2 as Int

                if (composer.O(changed and 1, (changed and 3) != 2)) {

                    val key = composer.L()
                    val handler = if (key === empty) {
                        val fn = StateReset(
                            14,
                            value
                        )
                        composer.i0(fn)
                        fn
                    } else key

                    N2.k(handler as Q5.a_2, null, false, null, null, null,
                        ResourceIcons.doneLabel, composer, 805306374, 510)

                } else composer.R()

                return unit
            }

            // Status indicator whose color depends on the stored state.
            6 -> {

                val composer = p1 as K0.o_2
                val changed = p2 as Int

                if (composer.O(changed and 1, (changed and 3) != 2)) {

                    val model = value.value as ConversationStore

                    val bgColor = when {
                        // Order matters: active with progress of at least 100 is tested first.
                        // Inactive with full progress still falls to the last color.
                        model.active && model.progress >= 100 ->
                            d1.G_2.d(4283215696L)

                        model.active ->
                            d1.G_2.d(4294939904L)

                        else ->
                            d1.G_2.d(4294916912L)
                    }

                    J3_2.a(
                        androidx.compose.foundation.layout.c_2.k(baseModifier, 8),
                        u0.e_2.a,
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

                } else composer.R()

                return unit
            }

            7 -> {

                val composer = p1 as K0.o_2
                val changed = p2 as Int

                if (composer.O(changed and 1, (changed and 3) != 2)) {

                    val key = composer.L()
                    val handler = if (key === empty) {
                        val fn = StateReset(
                            17,
                            value
                        )
                        composer.i0(fn)
                        fn
                    } else key

                    N2.k(handler as Q5.a_2, null, false, null, null, null,
                        ResourceIcons.backLabel, composer, 805306374, 510)

                } else composer.R()

                return unit
            }

            8 -> {

                val composer = p1 as K0.o_2
                val changed = p2 as Int

                if (composer.O(changed and 1, (changed and 3) != 2)) {

                    val key = composer.L()
                    val handler = if (key === empty) {
                        val fn = StateReset(
                            21,
                            value
                        )
                        composer.i0(fn)
                        fn
                    } else key

                    N2.k(handler as Q5.a_2, null, false, null, null, null,
                        ResourceIcons.continueLabel, composer, 805306374, 510)

                } else composer.R()

                return unit
            }

            9 -> {

                val composer = p1 as K0.o_2
                val changed = p2 as Int

                if (composer.O(changed and 1, (changed and 3) != 2)) {

                    val key = composer.L()
                    val handler = if (key === empty) {
                        val fn = StateReset(
                            29,
                            value
                        )
                        composer.i0(fn)
                        fn
                    } else key

                    N2.g(handler as Q5.a_2, null, false, null, ResourceIcons.closeIcon,
                        composer, 196614, 30)

                } else composer.R()

                return unit
            }

            // Selected country with its flag, or a prompt when none is selected.
            10 -> {

                val composer = p1 as K0.o_2
                val changed = p2 as Int

                if (composer.O(changed and 1, (changed and 3) != 2)) {

                    // A null country shows a string resource. Otherwise flag and name are joined
                    // by one space, e.g. flag "F" and name "N" give "F N".
                    val contentText =
                        if ((value.value as Country?) == null) {
                            HashCombiner.groupedStringResource(
                                composer,
                                937228748,
                                2131755499,
                                composer,
                                false
                            )
                        } else {
                            // Only the non-null branch makes these two calls, with its own key
                            // number next to the one the other branch passes.
                            composer.X(937231900)
                            composer.p(false)

                            "${(value.value as Country?)!!.flag} ${(value.value as Country?)!!.country}"
                        }

                    g4_2.b(contentText, null, 0L, 0L, null, null, DefaultTextColor.fontFamily, 0L, null, 0L, 0,
                        false, 0, 0, null, composer, 1572864, 0, 131006)

                } else composer.R()

                return unit
            }

            11 -> {

                val composer = p1 as K0.o_2
                val changed = p2 as Int

                if (composer.O(changed and 1, (changed and 3) != 2)) {

                    val text =
                        if ((value.value as Country?) == null) {
                            HashCombiner.groupedStringResource(composer, -1277262377, 2131755837, composer, false)
                        } else {
                            HashCombiner.groupedStringResource(composer, -1277258904, 2131755834, composer, false)
                        }

                    g4_2.b(text, null, 0L, 0L, null, null, DefaultTextColor.fontFamily, 0L, null, 0L, 0,
                        false, 0, 0, null, composer, 1572864, 0, 131006)

                } else composer.R()

                return unit
            }

            12 -> {

                val composer = p1 as K0.o_2
                val changed = p2 as Int
                val k = GeohashPickerActivity.stability

                if (composer.O(changed and 1, (changed and 3) != 2)) {
                    val channelName =
                        if ((value.value as String).length > 0) "#" + (value.value as String) else "select location"

                    val defaultSpSize = L3.h_2.b(15)
                    val fontFamily = DefaultTextColor.fontFamily
                    val fontWeight = J1.t_2.g
                    // Text color is read from the current j0_2.a value at composition, so it
                    // follows that value rather than a fixed color.
                    val surfaceColor = (composer.k(j0_2.a) as h0_2).q

                    g4_2.b(channelName, androidx.compose.foundation.layout.a_2.m(baseModifier, 14, 10),
                        surfaceColor, defaultSpSize, null, fontWeight, fontFamily, 0L, null,
                        0L, 0, false, 0, 0, null, composer, 1772592, 0, 130960)

                } else composer.R()

                return unit
            }

            13 -> {

                val composer = p1 as K0.o_2
                val changed = p2 as Int

                if (composer.O(changed and 1, (changed and 3) != 2)) {

                    val key = composer.L()
                    val handler =
                        if (key === empty) {
                            val fn = FlagSetterAction(
                                12,
                                value
                            )
                            composer.i0(fn)
                            fn
                        } else key

                    N2.k(handler as Q5.a_2, null, false, null, null, null,
                        ResourceIcons.dismissLabel, composer, 805306374, 510)

                } else composer.R()

                return unit
            }

            // Title above a clickable row holding a switch and its label.
            14 -> {

                val composer = p1 as K0.o_2
                val changed = p2 as Int

                if (composer.O(changed and 1, (changed and 3) != 2)) {

                    // Kind 14 builds a column holding the title and a row by hand. Each b0() here
                    // is closed by one of the two p(true) calls at the end, row first and then
                    // column.
                    val columnPolicy = n0.t_2.a(
                        n0.k_2.g(12),
                        W0.c_2.n,
                        composer,
                        6
                    )

                    val hash = composer.P
                    val map = composer.m()

                    val columnModifier = W0.a_2.c(composer, baseModifier)

                    val nodeFactory = u1.j.b
                    composer.b0()

                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else composer.l0()

                    val setMeasurePolicy = u1.j.f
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
                    // The key hash is written only when composer.O is set or the stored slot no
                    // longer equals hash.
                    if (composer.O ||
                        composer.L() != hash
                    ) {
                        ComposerUtils.updateCompositeKeyHash(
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

                    val title = F3.h_2.b(2131755672, composer)
                    val typography = p4_2.a

                    g4_2.b(
                        title, null, 0L, 0L,
                        null, null, null, 0L,
                        null, 0L, 0, false, 0,
                        0, (composer.k(
                            typography
                        ) as o4_2).k, composer, 0, 0, 65534
                    )

                    val alignCenterVertically =
                        W0.c_2.l

                    // The row's click handler is remembered like the buttons' handlers. Clicking
                    // anywhere on the row runs FlagSetterAction(13) on the same state the switch
                    // reads.
                    val toggleKey = composer.L()
                    val toggle =
                        if (toggleKey === empty) {
                            val fn = FlagSetterAction(
                                13,
                                value
                            )
                            composer.i0(fn)
                            fn
                        } else toggleKey

                    val clickableModifier =
                        androidx.compose.foundation.a_2.f(7,
                            toggle as Q5.a_2,
                            baseModifier, null, false)

                    val measureRule =
                        n0.h0_2.a(
                            n0.k_2.a,
                            alignCenterVertically, composer, 48
                        )

                    // Read again after the column was started, so the row gets its own hash and
                    // map, not the column's.
                    val key2 = composer.P
                    val map2 = composer.m()

                    val modifier =
                        W0.a_2.c(composer, clickableModifier)

                    composer.b0()

                    if (composer.O)
                        composer.l(nodeFactory)
                    else
                        composer.l0()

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

                    if (composer.O || composer.L() != key2
                    ) {
                        ComposerUtils.updateCompositeKeyHash(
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
                    // PermissionCategory(9), is a separate remembered instance from the row's
                    // click handler.
                    val switchState = (value.value as Boolean)

                    val switchKey = composer.L()
                    val switchLambda =
                        if (switchKey === empty) {
                            val fn = PermissionCategory(
                                9,
                                value
                            )
                            composer.i0(fn)
                            fn
                        } else switchKey

                    Z_2.a(
                        switchState, switchLambda as Q5.c_2, null, false,
                        null, composer, 48
                    )

                    n0.c_2.d(
                        composer,
                        androidx.compose.foundation.layout.c_2.o(baseModifier, 4)
                    )

                    g4_2.b(
                        F3.h_2.b(2131755674, composer),
                        null, 0L, 0L, null, null, null, 0L, null, 0L,
                        0, false, 0, 0,
                        (composer.k(typography) as o4_2).l, composer, 0, 0, 65534
                    )

                    // These two calls must stay paired with the two b0() calls above. Dropping or
                    // swapping one leaves the row or column open.
                    composer.p(true)
                    composer.p(true)

                } else composer.R()

                return unit
            }

            15 -> {

                val composer = p1 as K0.o_2
                val changed = p2 as Int

                if (composer.O(changed and 1, (changed and 3) != 2)) {

                    val key = composer.L()
                    val handler =
                        if (key === empty) {
                            val fn = FlagSetterAction(
                                16,
                                value
                            )
                            composer.i0(fn)
                            fn
                        } else key

                    // The button's content is PickerContent kind 17 on the same state, so the icon
                    // follows the Boolean this button's handler acts on.
                    N2.g(handler as Q5.a_2, null, false, null,
                        S0.j.d(
                            1036005436,
                            PickerContent(
                                17,
                                value
                            ), composer), composer, 196614, 30)

                } else composer.R()

                return unit
            }

            16 -> {

                val composer = p1 as K0.o_2
                val changed = p2 as Int

                if (composer.O(changed and 1, (changed and 3) != 2)) {

                    val textFieldValue =
                        value.value as String

                    val modifier =
                        androidx.compose.foundation.layout.c_2.c(baseModifier, 1.0f)

                    val key = composer.L()
                    val onValueChange =
                        if (key === empty) {
                            val fn = PermissionCategory(
                                10,
                                value
                            )
                            composer.i0(fn)
                            fn
                        } else key

                    // The field shows the raw string from state, and edits go through the
                    // remembered PermissionCategory(10) instance.
                    A2_2.a(textFieldValue, onValueChange as Q5.c_2,
                        modifier, false, null, ResourceIcons.searchPlaceholder, null, null, null,
                        null, false, null, null, null, true, 0,
                        0, null, null, composer, 1573296, 12582912, 8257464)

                } else composer.R()

                return unit
            }

            17 -> {

                val composer = p1 as K0.o_2
                val changed = p2 as Int

                if (composer.O(changed and 1, (changed and 3) != 2)) {

                    val visible =
                        (value.value as Boolean)

                    // The icon is picked from the same Boolean on every call, so it changes
                    // whenever the state changes.
                    val icon = if (visible)
                        C5_2.a()
                    else
                        B5_2.a()

                    j1_2.a(
                        icon, null, null, 0L, composer,
                        48, 12)

                } else composer.R()

                return unit
            }

            18 -> {

                val composer = p1 as K0.o_2
                val changed = p2 as Int

                if (composer.O(changed and 1, (changed and 3) != 2)) {

                    val checked =
                        value.value as Boolean

                    C0_2.a.a(
                        checked, null, composer, 0
                    )

                } else composer.R()

                return unit
            }

            19 -> {

                val composer = p1 as K0.o_2
                val changed = p2 as Int

                // Same as kind 18: the check state is read from the Boolean only.
                if (composer.O(changed and 1, (changed and 3) != 2)) {

                    val checked =
                        value.value as Boolean

                    C0_2.a.a(
                        checked, null, composer, 0
                    )

                } else composer.R()

                return unit
            }

            20 -> {

                val composer = p1 as K0.o_2
                val changed = p2 as Int

                if (composer.O(changed and 1, (changed and 3) != 2)) {

                    // The value is read as a Number and compared with 0 and 1. Any other number
                    // leaves both options unselected.
                    val selectedFirst =
                        (value.value as Number).toInt() == 0

                    val firstHandler =
                        composer.L()

                    val firstCallback =
                        if (firstHandler === empty) {
                            val fn = FlagSetterAction(
                                23,
                                value
                            )
                            composer.i0(fn)
                            fn
                        } else firstHandler

                    // Selection is recomputed from state on each call. The handlers only need to
                    // write 0 or 1 for the right option to show.
                    T3_2.b(24624, 0L, 0L,
                        composer, firstCallback as Q5.a_2, ResourceIcons.firstOptionLabel, null,
                        selectedFirst, false)

                    val selectedSecond =
                        (value.value as Number).toInt() == 1

                    val secondHandler =
                        composer.L()

                    val secondCallback =
                        if (secondHandler === empty) {
                            val fn = FlagSetterAction(
                                24,
                                value
                            )
                            composer.i0(fn)
                            fn
                        } else secondHandler

                    T3_2.b(24624, 0L, 0L,
                        composer, secondCallback as Q5.a_2, ResourceIcons.secondOptionLabel, null,
                        selectedSecond, false)

                } else composer.R()

                return unit
            }

            21 -> {

                val composer = p1 as K0.o_2
                val changed = p2 as Int

                if (composer.O(changed and 1, (changed and 3) != 2)) {

                    // Same 0/1 rule as kind 20, with its own handlers FlagSetterAction(25) and
                    // FlagSetterAction(26).
                    val selectedFirst =
                        (value.value as Number).toInt() == 0

                    val firstHandler =
                        composer.L()

                    val firstCallback =
                        if (firstHandler === empty) {
                            val fn = FlagSetterAction(
                                25,
                                value
                            )
                            composer.i0(fn)
                            fn
                        } else firstHandler

                    T3_2.b(24624, 0L, 0L,
                        composer, firstCallback as Q5.a_2, ResourceIcons.firstModeLabel, null,
                        selectedFirst, false)

                    val selectedSecond =
                        (value.value as Number).toInt() == 1

                    val secondHandler =
                        composer.L()

                    val secondCallback =
                        if (secondHandler === empty) {
                            val fn = FlagSetterAction(
                                26,
                                value
                            )
                            composer.i0(fn)
                            fn
                        } else secondHandler

                    T3_2.b(24624, 0L, 0L,
                        composer, secondCallback as Q5.a_2, ResourceIcons.secondModeLabel, null,
                        selectedSecond, false)

                } else composer.R()

                return unit
            }

            // Pause or play icon; the vectors are built once and cached.
            else -> {

                val composer = p1 as K0.o_2
                val changed = p2 as Int

                if (composer.O(changed and 1, (changed and 3) != 2)) {

                    val isPlaying =
                        (value.value as Boolean)

                    val iconImage =
                        if (isPlaying) {

                            // The vector is kept in e5_2.a after the first build. Later calls
                            // reuse it instead of rebuilding the path.
                            var cached = e5_2.a

                            if (cached != null) {
                                cached
                            } else {

                                val builder =
                                    j1.d_2(
                                        "Filled.Pause",
                                        false
                                    )

                                val tint = d1.r_2.b
                                val filter = d1.M_2(tint)

                                val path = t0_2(4)

                                path.q(6.0f, 19.0f); path.n(4.0f); path.o(10.0f, 5.0f); path.o(6.0f, 5.0f)
                                path.w(14.0f); path.g()

                                path.q(14.0f, 5.0f); path.w(14.0f); path.n(4.0f); path.o(18.0f, 5.0f)
                                path.n(-4.0f); path.g()

                                j1.d_2.a(
                                    builder,
                                    path.a,
                                    filter
                                )

                                val vector = builder.b()

                                // Stored before returning so the next call takes the cached
                                // branch.
                                e5_2.a = vector
                                vector
                            }

                        } else {

                            // The second icon is cached separately in h5_2.a, so each of the two
                            // vectors is built at most once while its field holds it.
                            var cached = h5_2.a

                            if (cached != null) {
                                cached
                            } else {

                                val builder =
                                    j1.d_2(
                                        "Filled.PlayArrow",
                                        false
                                    )

                                val tint = d1.r_2.b
                                val filter = d1.M_2(tint)

                                val nodes =
                                    ArrayList<Any?>(32)

                                nodes.add(
                                    j1.l_2(
                                        8.0f,
                                        5.0f
                                    )
                                )

                                nodes.add(
                                    j1.t_2(
                                        14.0f
                                    )
                                )

                                nodes.add(
                                    j1.q_2(
                                        11.0f,
                                        -7.0f
                                    )
                                )

                                nodes.add(j1.h_2.b)

                                j1.d_2.a(
                                    builder,
                                    nodes,
                                    filter
                                )

                                val vector = builder.b()

                                // Stored before returning, as with the first icon.
                                h5_2.a = vector
                                vector
                            }
                        }

                    // The description is chosen from the same isPlaying flag as the icon, so the
                    // two always match.
                    val description =
                        if (isPlaying)
                            2131755323
                        else
                            2131755326

                    j1_2.a(
                        iconImage, F3.h_2.b(
                            description,
                            composer
                        ), null, 0L, composer, 0, 12)

                } else composer.R()

                return unit
            }
        }
    }
}
