package app.chat

import C5.q_2
import androidx.compose.foundation.layout.FillElement
import androidx.compose.foundation.layout.LayoutWeightElement
import com.pelrofen.zemzeme.ui.GeohashPickerActivity

class GeohashPickerContent(
    @JvmField val areaRef: kotlin.jvm.internal.y_2<String?>,
    @JvmField val channelRef: kotlin.jvm.internal.u_2,
    @JvmField val listRef: kotlin.jvm.internal.u_2,
    @JvmField val activity: com.pelrofen.zemzeme.ui.GeohashPickerActivity,
    @JvmField val countryState: K0.Y_2<com.pelrofen.zemzeme.geohash.Country?>,
    @JvmField val areaState: K0.Y_2<com.pelrofen.zemzeme.geohash.Area?>,
    @JvmField val baseColor: Long,
    @JvmField val highlightState: K0.Y_2<String?>
) : Q5.f_2<n0.c0_2, K0.o_2, Int, q_2> {
    override fun invoke(
        padding: n0.c0_2,
        ssi: K0.o_2,
        changed: Int
    ): q_2 {
        var dirty = changed
        if ((changed and 6) == 0) {
            // The padding check runs only when bits 0b110 of changed are clear. For example,
            // changed = 0 with ssi.g true gives dirty = 4.
            dirty = dirty or (if (ssi.g(padding)) 4 else 2)
        }
        // With dirty = 4, (4 and 0x13) = 0, so the second argument is true. With dirty = 18 it is
        // false and the first is 0.
        if (ssi.O(dirty and 1, (dirty and 0x13) != 18)) {
            val modifier = W0.o_2.a
            val fillMaxSize: FillElement = androidx.compose.foundation.layout.c_2.c
            val paddedModifier = androidx.compose.foundation.layout.a_2.k(fillMaxSize, padding)

            // Outer column filling the padded area
            val columnPolicy = n0.t_2.a(n0.k_2.c, W0.c_2.n, ssi, 0)
            // Each node below repeats this order: read the key and locals, call b0, then
            // l(constructor) or l0, then set the policy, locals, key and modifier. The key is
            // reapplied only when O is set or the stored value differs.
            val columnKey = ssi.P
            val columnLocals = ssi.m()
            val columnModifier = W0.a_2.c(ssi, paddedModifier)
            val constructor = u1.j.b
            ssi.b0()
            if (ssi.O) {
                ssi.l(constructor)
            } else {
                ssi.l0()
            }
            val setMeasurePolicy = u1.j.f
            K0.b_2.B(ssi, setMeasurePolicy, columnPolicy)
            val setLocals = u1.j.e
            K0.b_2.B(ssi, setLocals, columnLocals)
            val setKeyHash = u1.j.g
            if (ssi.O || ssi.L() != columnKey) {
                A6.a_2.p(columnKey, ssi, columnKey, setKeyHash)
            }
            val setModifier = u1.j.d
            K0.b_2.B(ssi, setModifier, columnModifier)

            // Weighted box hosting the picker view
            if (!(1.0f > 0.0)) {
                o0.a_2.a("invalid weight; must be greater than zero")
            }
            val weightElement = LayoutWeightElement(1.0f, true)
            val boxPolicy = n0.p_2.d(W0.c_2.a, false)
            val boxKey = ssi.P
            val boxLocals = ssi.m()
            val boxModifier = W0.a_2.c(ssi, weightElement)
            ssi.b0()
            if (ssi.O) {
                ssi.l(constructor)
            } else {
                ssi.l0()
            }
            K0.b_2.B(ssi, setMeasurePolicy, boxPolicy)
            K0.b_2.B(ssi, setLocals, boxLocals)
            if (ssi.O || ssi.L() != boxKey) {
                A6.a_2.p(boxKey, ssi, boxKey, setKeyHash)
            }
            K0.b_2.B(ssi, setModifier, boxModifier)
            val boxScope = androidx.compose.foundation.layout.b_2.a
            // The factory is built on every call, while onReset and onUpdate below are stored
            // once.
            val pickerFactory = A2_2(areaRef, channelRef, listRef, activity, countryState)
            val empty = K0.k_2.a
            var onReset = ssi.L()
            if (onReset === empty) {
                onReset = T0_2(10)
                ssi.i0(onReset)
            }
            var onUpdate = ssi.L()
            if (onUpdate === empty) {
                onUpdate = k5.u_2(7, areaState)
                ssi.i0(onUpdate)
            }
            androidx.compose.ui.viewinterop.a_2.a(
                pickerFactory,
                fillMaxSize,
                null,
                onReset as Q5.c_2<*, *>,
                onUpdate as Q5.c_2<*, *>,
                ssi,
                27696,
                4
            )
            val labelModifier = androidx.compose.foundation.layout.c_2.c(
                androidx.compose.foundation.layout.a_2.p(boxScope.a(modifier, W0.c_2.b), 0.0f, 20f, 0.0f, 0.0f, 13),
                0.75f
            )
            val colorSchemeLocal = H0.j0_2.a
            val labelColor = d1.r_2.c((ssi.k(colorSchemeLocal) as H0.h0_2).p, 0.85f, 14)
            // cornerSize also sets the footer's second padding value and both label shapes, so
            // changing it moves all three.
            val cornerSize = 12f
            val labelShape = u0.e_2.a(cornerSize)
            val tonalElevation = 3f
            val shadowElevation = 6f
            H0.J3_2.a(
                labelModifier, labelShape, labelColor, 0L, tonalElevation, shadowElevation, null, c2_2.U, ssi,
                12804096, 72
            )
            // Every b0 opened above is closed by one p(true) in reverse order. This one ends the
            // weighted box before the footer opens.
            ssi.p(true)

            // Bottom column with the channel label and the action buttons
            val footerModifier = androidx.compose.foundation.layout.a_2.m(
                androidx.compose.foundation.layout.c_2.c(modifier, 1.0f), 16f,
                cornerSize
            )
            val spacing = 10f
            val footerPolicy = n0.t_2.a(n0.k_2.g(spacing), W0.c_2.p, ssi, 54)
            val footerKey = ssi.P
            val footerLocals = ssi.m()
            val footerNodeModifier = W0.a_2.c(ssi, footerModifier)
            ssi.b0()
            if (ssi.O) {
                ssi.l(constructor)
            } else {
                ssi.l0()
            }
            K0.b_2.B(ssi, setMeasurePolicy, footerPolicy)
            K0.b_2.B(ssi, setLocals, footerLocals)
            if (ssi.O || ssi.L() != footerKey) {
                A6.a_2.p(footerKey, ssi, footerKey, setKeyHash)
            }
            K0.b_2.B(ssi, setModifier, footerNodeModifier)
            // Each colour read goes through ssi.k again rather than reusing labelColor.
            val channelLabelColor = d1.r_2.c((ssi.k(colorSchemeLocal) as H0.h0_2).p, 0.85f, 14)
            H0.J3_2.a(
                null, u0.e_2.a(cornerSize), channelLabelColor, 0L, tonalElevation, shadowElevation, null,
                S0.j.d(-1329268139, app.action.H_2(12, countryState), ssi), ssi,
                12804096, 73
            )

            // Row of action buttons
            val buttonRowPolicy = n0.h0_2.a(n0.k_2.g(spacing), W0.c_2.l, ssi, 54)
            val buttonRowKey = ssi.P
            val buttonRowLocals = ssi.m()
            val buttonRowModifier = W0.a_2.c(ssi, modifier)
            ssi.b0()
            if (ssi.O) {
                ssi.l(constructor)
            } else {
                ssi.l0()
            }
            K0.b_2.B(ssi, setMeasurePolicy, buttonRowPolicy)
            K0.b_2.B(ssi, setLocals, buttonRowLocals)
            if (ssi.O || ssi.L() != buttonRowKey) {
                A6.a_2.p(buttonRowKey, ssi, buttonRowKey, setKeyHash)
            }
            K0.b_2.B(ssi, setModifier, buttonRowModifier)
            // The first two buttons differ only in the final argument (3 versus 4), and both are
            // stored once.
            var firstClick = ssi.L()
            if (firstClick === empty) {
                firstClick = i5.h_2(highlightState, areaState, 3)
                ssi.i0(firstClick)
            }
            H0.N2.b(
                firstClick as Q5.a_2<*>, null, false, null,
                H0.B_2.a(d1.r_2.c(baseColor, 0.12f, 14), baseColor, ssi, 12), null, null, null, c2_2.V_3,
                ssi, 805306374, 494
            )
            var secondClick = ssi.L()
            if (secondClick === empty) {
                secondClick = i5.h_2(highlightState, areaState, 4)
                ssi.i0(secondClick)
            }
            H0.N2.b(
                secondClick as Q5.a_2<*>, null, false, null,
                H0.B_2.a(d1.r_2.c(baseColor, 0.12f, 14), baseColor, ssi, 12), null, null, null,
                c2_2.W, ssi, 805306374, 494
            )
            val activityChanged = ssi.i(activity)
            var thirdClick = ssi.L()
            // thirdClick captures the activity, so a changed activity forces a rebuild.
            if (activityChanged || thirdClick === empty) {
                thirdClick = i5.b_2(areaState, activity, countryState, 6)
                ssi.i0(thirdClick)
            }
            // This button takes its colours from the scheme entries f and q instead of baseColor.
            H0.N2.b(
                thirdClick as Q5.a_2<*>, null, false, null,
                H0.B_2.a(
                    d1.r_2.c((ssi.k(colorSchemeLocal) as H0.h0_2).f, 0.12f, 14),
                    (ssi.k(colorSchemeLocal) as H0.h0_2).q, ssi, 12
                ), null, null,
                null, c2_2.X, ssi, 805306368, 494
            )
            // These three close the button row, the footer column and the outer column, in that
            // order.
            ssi.p(true)
            ssi.p(true)
            ssi.p(true)
        } else {
            ssi.R()
        }
        return q_2.a
    }
}
