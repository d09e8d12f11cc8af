package app.chat

import actions.SheetButtonAction
import actions.SheetLaunchAction
import android.content.Context
import androidx.compose.foundation.layout.LayoutWeightElement
import model.Peer
import model.PeerConnection
import style.AppFonts

/**
 * The fields are untyped, and what each must hold depends on screenIndex. For 0, topicName is a
 * b6.v_2, peerInfo is a Context, addressText is a d.h_2, and textStyle, nickname, transportLabel
 * and peerId are K0.Y_2 states. For any other index, topicName, addressText, nickname and
 * transportLabel are nullable Strings, peerInfo is a nullable PeerConnection, textStyle is an
 * H0.h0_2 and peerId is a non-null Peer. A value of the wrong type, or a null peerId, makes the
 * cast throw while drawing.
 */
class ChatSheetContent(
    val topicName: Any?,
    val peerInfo: Any?,
    val addressText: Any?,
    val textStyle: Any?,
    val nickname: Any?,
    val transportLabel: Any?,
    val peerId: Any?,
    val screenIndex: Int
) : Function2<K0.o_2, Int, Unit> {

    override fun invoke(composer: K0.o_2, changed: Int) {
        val emptyModifier = W0.o_2.a
        // 0 draws the two action buttons, any other index draws the connected peer row
        when (screenIndex) {
            0 -> {
                if (composer.O(changed and 1, (changed and 3) != 2)) {
                    val rowModifier = androidx.compose.foundation.layout.a_2.l(
                        androidx.compose.foundation.layout.c_2.c(emptyModifier, 1.0f), 12f
                    )
                    val rowPolicy = n0.h0_2.a(n0.k_2.g(8f), W0.c_2.k, composer, 6)
                    val compositeKeyHash = composer.P
                    val localMap = composer.m()
                    val materializedModifier = W0.a_2.c(composer, rowModifier)
                    val nodeConstructor = u1.j.b
                    composer.b0()
                    if (composer.O) {
                        composer.l(nodeConstructor)
                    } else {
                        composer.l0()
                    }
                    K0.b_2.B(composer, u1.j.f, rowPolicy)
                    K0.b_2.B(composer, u1.j.e, localMap)
                    val setCompositeKeyHash = u1.j.g
                    if (composer.O || composer.L() != compositeKeyHash) {
                        A6.a_2.p(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
                    }
                    K0.b_2.B(composer, u1.j.d, materializedModifier)
                    val firstBusyState = textStyle as K0.Y_2
                    val firstBusy = firstBusyState.value as Boolean
                    val secondBusyState = nickname as K0.Y_2
                    // Both buttons stay disabled while either action is running
                    val firstEnabled = !firstBusy && !(secondBusyState.value as Boolean)
                    val firstModifier = n0.j0_2.a()
                    val scope = topicName as b6.v_2
                    val context = peerInfo as Context
                    // The first action is rebuilt only when scope or context changes. The busy and
                    // shared states are captured when it is built, so passing different state
                    // objects alone keeps the old action.
                    val firstInvalid = composer.i(scope) or composer.i(context)
                    var firstAction = composer.L()
                    val empty = K0.k_2.a
                    val sharedState = transportLabel as K0.Y_2
                    if (firstInvalid || firstAction == empty) {
                        firstAction = SheetButtonAction(scope, context, firstBusyState, sharedState, 2)
                        composer.i0(firstAction)
                    }
                    @Suppress("UNCHECKED_CAST")
                    H0.N2.b(
                        firstAction as Function0<Unit>, firstModifier, firstEnabled, null, null, null, null, null,
                        S0.j.d(-99488755, ButtonLabel(0, firstBusyState), composer), composer, 805306368, 504
                    )
                    // This uses the same rule as firstEnabled and reads the same two states, so
                    // both buttons are always enabled or disabled together.
                    var secondEnabled = false
                    if (!(firstBusyState.value as Boolean) && !(secondBusyState.value as Boolean)) {
                        secondEnabled = true
                    }
                    val secondModifier = n0.j0_2.a()
                    val secondInvalidBase = composer.i(scope) or composer.i(context)
                    val launcher = addressText as d.h_2
                    // The second action also depends on the launcher, so a new launcher rebuilds
                    // it.
                    val secondInvalid = secondInvalidBase or composer.i(launcher)
                    var secondAction = composer.L()
                    if (secondInvalid || secondAction == empty) {
                        val action = SheetLaunchAction(
                            scope, context, secondBusyState, sharedState, launcher, peerId as K0.Y_2
                        )
                        composer.i0(action)
                        secondAction = action
                    }
                    @Suppress("UNCHECKED_CAST")
                    H0.N2.b(
                        secondAction as Function0<Unit>, secondModifier, secondEnabled, null, null, null, null, null,
                        S0.j.d(-478373322, ButtonLabel(1, secondBusyState), composer), composer, 805306368, 504
                    )
                    composer.p(true)
                } else {
                    composer.R()
                }
            }
            else -> {
                if (composer.O(changed and 1, (changed and 3) != 2)) {
                    val tenDp = 10f
                    val rowModifier = androidx.compose.foundation.layout.a_2.m(emptyModifier, tenDp, 7)
                    val centerVertically = W0.c_2.l
                    val eightDp = 8f
                    val rowPolicy = n0.h0_2.a(n0.k_2.g(eightDp), centerVertically, composer, 54)
                    val rowKeyHash = composer.P
                    val rowLocalMap = composer.m()
                    val rowMaterialized = W0.a_2.c(composer, rowModifier)
                    val nodeConstructor = u1.j.b
                    composer.b0()
                    if (composer.O) {
                        composer.l(nodeConstructor)
                    } else {
                        composer.l0()
                    }
                    val setMeasurePolicy = u1.j.f
                    K0.b_2.B(composer, setMeasurePolicy, rowPolicy)
                    val setLocalMap = u1.j.e
                    K0.b_2.B(composer, setLocalMap, rowLocalMap)
                    val setCompositeKeyHash = u1.j.g
                    if (composer.O || composer.L() != rowKeyHash) {
                        A6.a_2.p(rowKeyHash, composer, rowKeyHash, setCompositeKeyHash)
                    }
                    val setModifier = u1.j.d
                    K0.b_2.B(composer, setModifier, rowMaterialized)
                    n0.p_2.a(
                        androidx.compose.foundation.a_2.b(
                            androidx.compose.foundation.layout.c_2.k(emptyModifier, eightDp),
                            d1.G_2.d(4278241361L), u0.e_2.a(99)
                        ), composer, 0
                    )
                    if (!(1.0f > 0.0)) {
                        o0.a_2.a("invalid weight; must be greater than zero")
                    }
                    val weightElement = LayoutWeightElement(1.0f, true)
                    val columnPolicy = n0.t_2.a(n0.k_2.c, W0.c_2.n, composer, 0)
                    val columnKeyHash = composer.P
                    val columnLocalMap = composer.m()
                    val columnMaterialized = W0.a_2.c(composer, weightElement)
                    composer.b0()
                    if (composer.O) {
                        composer.l(nodeConstructor)
                    } else {
                        composer.l0()
                    }
                    K0.b_2.B(composer, setMeasurePolicy, columnPolicy)
                    K0.b_2.B(composer, setLocalMap, columnLocalMap)
                    if (composer.O || composer.L() != columnKeyHash) {
                        A6.a_2.p(columnKeyHash, composer, columnKeyHash, setCompositeKeyHash)
                    }
                    K0.b_2.B(composer, setModifier, columnMaterialized)
                    val addressRowPolicy = n0.h0_2.a(n0.k_2.g(6f), centerVertically, composer, 54)
                    val addressRowKeyHash = composer.P
                    val addressRowLocalMap = composer.m()
                    val addressRowMaterialized = W0.a_2.c(composer, emptyModifier)
                    composer.b0()
                    if (composer.O) {
                        composer.l(nodeConstructor)
                    } else {
                        composer.l0()
                    }
                    K0.b_2.B(composer, setMeasurePolicy, addressRowPolicy)
                    K0.b_2.B(composer, setLocalMap, addressRowLocalMap)
                    if (composer.O || composer.L() != addressRowKeyHash) {
                        A6.a_2.p(addressRowKeyHash, composer, addressRowKeyHash, setCompositeKeyHash)
                    }
                    K0.b_2.B(composer, setModifier, addressRowMaterialized)
                    val connection = peerInfo as PeerConnection?
                    val fallbackAddress = addressText as String?
                    // A blank connection address falls back to the given address, then to a placeholder
                    val address: String = connection?.address?.takeUnless { Y5.m_2.C(it) }
                        ?: fallbackAddress
                        ?: "address pending\u2026"
                    val fontFamily = AppFonts.fontFamily
                    val addressFontSize = L3.h_2.b(12)
                    val boldWeight = J1.t_2.g
                    val colorScheme = textStyle as H0.h0_2
                    // The address dims to 0.5 only when both the fallback and the connection
                    // address are null. A blank but non-null connection address with no fallback
                    // still shows the placeholder, at 0.9.
                    val addressAlpha = if (fallbackAddress == null && connection?.address == null) 0.5f else 0.9f
                    val onSurface = colorScheme.q
                    H0.g4_2.b(
                        address, null, d1.r_2.c(onSurface, addressAlpha, 14), addressFontSize, null, boldWeight,
                        fontFamily, 0L, null, 0L, 0, false, 0, 0, null, composer, 1772544, 0, 130962
                    )
                    val port = nickname as String?
                    if (port != null && !Y5.m_2.C(port)) {
                        // Each branch calls X with its own key before the shared p(false). A new
                        // branch here, or in the transport, direction and topic blocks, must do
                        // the same.
                        composer.X(-384310208)
                        val portText = ":" + port
                        val portFontSize = L3.h_2.b(10)
                        H0.g4_2.b(
                            portText, null, d1.r_2.c(onSurface, 0.45f, 14), portFontSize, null, null, fontFamily,
                            0L, null, 0L, 0, false, 0, 0, null, composer, 1575936, 0, 130994
                        )
                    } else {
                        composer.X(-452117469)
                    }
                    composer.p(false)
                    // Only null hides the badge, so an empty label still draws an empty badge.
                    val transport = transportLabel as String?
                    if (transport != null) {
                        composer.X(-383814735)
                        val transportFontSize = L3.h_2.b(8)
                        val transportWeight = J1.t_2.j_2
                        val transportColor =
                            if (transport == "QUIC") d1.G_2.d(4283080447L) else d1.G_2.d(4289748223L)
                        val transportBackground: Long
                        if (transport == "QUIC") {
                            transportBackground = d1.r_2.c(d1.G_2.d(4283080447L), 0.15f, 14)
                        } else {
                            transportBackground = d1.r_2.c(d1.G_2.d(4289748223L), 0.15f, 14)
                        }
                        val badgeInset = 3f
                        H0.g4_2.b(
                            transport,
                            androidx.compose.foundation.layout.a_2.m(
                                androidx.compose.foundation.a_2.b(
                                    emptyModifier, transportBackground, u0.e_2.a(badgeInset)
                                ), badgeInset, 1
                            ),
                            transportColor, transportFontSize, null, transportWeight, fontFamily, 0L, null, 0L, 0,
                            false, 0, 0, null, composer, 1772544, 0, 130960
                        )
                    } else {
                        composer.X(-452117469)
                    }
                    composer.p(false)
                    // This matches the b0 of the address row, so the id row that follows is the
                    // next child of the column.
                    composer.p(true)
                    val idRowPolicy = n0.h0_2.a(n0.k_2.g(4f), centerVertically, composer, 54)
                    val idRowKeyHash = composer.P
                    val idRowLocalMap = composer.m()
                    val idRowMaterialized = W0.a_2.c(composer, emptyModifier)
                    composer.b0()
                    if (composer.O) {
                        composer.l(nodeConstructor)
                    } else {
                        composer.l0()
                    }
                    K0.b_2.B(composer, setMeasurePolicy, idRowPolicy)
                    K0.b_2.B(composer, setLocalMap, idRowLocalMap)
                    if (composer.O || composer.L() != idRowKeyHash) {
                        A6.a_2.p(idRowKeyHash, composer, idRowKeyHash, setCompositeKeyHash)
                    }
                    K0.b_2.B(composer, setModifier, idRowMaterialized)
                    val id = (peerId as Peer).id
                    // Shortened id: first 16 and last 6 characters
                    val shortId = Y5.m_2.P(16, id) + "\u2026" + Y5.m_2.Q(6, id)
                    val idFontSize = L3.h_2.b(10)
                    H0.g4_2.b(
                        shortId, null, d1.r_2.c(onSurface, 0.55f, 14), idFontSize, null, null, fontFamily, 0L, null,
                        0L, 0, false, 0, 0, null, composer, 1575936, 0, 130994
                    )
                    if (connection?.direction != null) {
                        composer.X(-408352912)
                        // Only the exact string "inbound" counts as inbound. Any other non-null
                        // direction is shown as "out" with the other icon and color.
                        val inbound = connection.direction == "inbound"
                        var icon: j1.e_2?
                        if (inbound) {
                            icon = K3.t0_2.a
                            // The inbound icon path is built on first use and kept in K3.t0_2.a,
                            // so later rows reuse that same object.
                            if (icon == null) {
                                val builder = j1.d_2("AutoMirrored.Filled.CallReceived", true)
                                val fillType = app.collect.A_2.a
                                val fill = d1.M_2(d1.r_2.b)
                                val path = H.t0_2(4)
                                path.q(20.0f, 5.41f)
                                path.o(18.59f, 4.0f)
                                path.o(7.0f, 15.59f)
                                path.v(9.0f)
                                path.m(5.0f)
                                path.w(10.0f)
                                path.n(10.0f)
                                path.w(-2.0f)
                                path.m(8.41f)
                                path.g()
                                j1.d_2.a(builder, path.a, fill)
                                icon = builder.b()
                                K3.t0_2.a = icon
                            }
                        } else {
                            icon = K3.s0_2.a()
                        }
                        val directionColor = if (inbound) d1.G_2.d(4283080447L) else d1.G_2.d(4289748223L)
                        val iconModifier = androidx.compose.foundation.layout.c_2.k(emptyModifier, tenDp)
                        H0.j1_2.a(icon, connection.direction, iconModifier, directionColor, composer, 384, 0)
                        val directionText = if (inbound) "in" else "out"
                        val directionFontSize = L3.h_2.b(9)
                        H0.g4_2.b(
                            directionText, null,
                            if (inbound) d1.G_2.d(4283080447L) else d1.G_2.d(4289748223L),
                            directionFontSize, null, null, fontFamily, 0L, null, 0L, 0, false, 0, 0, null, composer,
                            1575936, 0, 130994
                        )
                    } else {
                        composer.X(-478462388)
                    }
                    composer.p(false)
                    // This closes the id row, so the topic badge becomes the column's next child.
                    composer.p(true)
                    val topic = topicName as String?
                    if (topic != null) {
                        composer.X(1114566265)
                        val topicText = "Topic: " + topic
                        val topicFontSize = L3.h_2.b(8)
                        val topicWeight = J1.t_2.j_2
                        val topicColor = d1.G_2.d(4283215696L)
                        val topicBackground = d1.r_2.c(d1.G_2.d(4283215696L), 0.15f, 14)
                        val badgeInset = 3f
                        H0.g4_2.b(
                            topicText,
                            androidx.compose.foundation.layout.a_2.m(
                                androidx.compose.foundation.a_2.b(
                                    emptyModifier, topicBackground, u0.e_2.a(badgeInset)
                                ), badgeInset, 1
                            ),
                            topicColor, topicFontSize, null, topicWeight, fontFamily, 0L, null, 0L, 0, false, 0, 0,
                            null, composer, 1772928, 0, 130960
                        )
                    } else {
                        composer.X(1043334279)
                    }
                    composer.p(false)
                    // This closes the column, so "connected" is the last child of the outer row,
                    // after the dot and the column.
                    composer.p(true)
                    val statusFontSize = L3.h_2.b(10)
                    H0.g4_2.b(
                        "connected", null, d1.G_2.d(4278241361L), statusFontSize, null, null, fontFamily, 0L, null,
                        0L, 0, false, 0, 0, null, composer, 1576326, 0, 130994
                    )
                    // This matches the b0 of the outer row. Every b0 in this branch must be closed
                    // by exactly one p(true).
                    composer.p(true)
                } else {
                    composer.R()
                }
            }
        }
    }
}
