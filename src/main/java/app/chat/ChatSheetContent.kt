/*
 * Draws one of two pieces of a chat sheet, chosen by screenIndex: index 0 lays out a row of two
 * action buttons, and any other index lays out a row describing a connected peer. ChatSheetContent
 * is itself a (Composer, Int) -> Unit, so the composer runs it on each pass of its group. All
 * inputs come through its untyped fields, which invoke casts as it goes. Both branches open layout
 * nodes with startReusableNode and close each with endNode in strict nesting order. Optional parts
 * are wrapped in replace groups, and the button branch remembers one click action per button in
 * the composer's slots.
 */
@file:OptIn(InternalComposeApi::class)

package app.chat

import actions.SheetButtonAction
import actions.SheetLaunchAction
import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.CallMade
import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.text.font.FontWeight
import app.p2p.P2PPeer as Peer
import app.p2p.PeerConnectionInfo as PeerConnection
import app.ui.compose.LayoutWeightElement
import app.ui.theme.AppFonts
import kotlinx.coroutines.CoroutineScope

/**
 * The fields are untyped, and what each must hold depends on screenIndex. For 0, topicName is a
 * CoroutineScope, peerInfo is a Context, addressText is the export's ActivityResultLauncher, and
 * textStyle, nickname, transportLabel and peerId are MutableStates. For any other index, topicName,
 * addressText, nickname and transportLabel are nullable Strings, peerInfo is a nullable
 * PeerConnectionInfo, textStyle is a ColorScheme and peerId is a non-null P2PPeer. A value of the
 * wrong type, or a null peerId, makes the cast throw while drawing.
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
) : (Composer, Int) -> Unit {

    /**
     * Draws straight into the composer and returns nothing, so every start call made here must be
     * matched by an end call before it returns.
     */
    override fun invoke(composer: Composer, changed: Int) {
        val emptyModifier = Modifier
        // 0 draws the two action buttons, any other index draws the connected peer row
        when (screenIndex) {
            0 -> {
                // The branch is skipped only when the low two bits of changed equal 2 and the
                // composer reports it may skip. Otherwise the row is emitted again, and
                // skipToGroupEnd in the else keeps the stored slots in place.
                if (changed and 3 != 2 || !composer.skipping) {
                    val rowModifier = androidx.compose.foundation.layout.a_2.l(
                        androidx.compose.foundation.layout.c_2.c(emptyModifier, 1.0f), 12f
                    )
                    // The row spaces its children 8 apart with top alignment. rowPolicy is
                    // computed before the node opens so it can be attached right after.
                    val rowPolicy = n0.h0_2.a(n0.k_2.g(8f), Alignment.Top, composer, 6)
                    val compositeKeyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap
                    val materializedModifier = W0.a_2.c(composer, rowModifier)
                    val nodeConstructor = u1.j.b
                    // Opens the row node: a fresh node is created on first composition (inserting)
                    // and the existing one is reused afterwards. It stays open until the endNode
                    // below, and both buttons become its children.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    K0.b_2.B(composer, u1.j.f, rowPolicy)
                    K0.b_2.B(composer, u1.j.e, localMap)
                    val setCompositeKeyHash = u1.j.g
                    // The compound key hash is written only on insertion or when the remembered
                    // value differs from the current hash, so a stable row does not rewrite it on
                    // each pass.
                    if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
                        A6.a_2.p(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
                    }
                    K0.b_2.B(composer, u1.j.d, materializedModifier)
                    // textStyle and nickname hold the busy flags of the first and second action.
                    // Their values must be Booleans or these casts throw.
                    val firstBusyState = textStyle as MutableState<Any?>
                    val firstBusy = firstBusyState.value as Boolean
                    val secondBusyState = nickname as MutableState<Any?>
                    // Both buttons stay disabled while either action is running
                    val firstEnabled = !firstBusy && !(secondBusyState.value as Boolean)
                    val firstModifier = LayoutWeightElement(1f, true)
                    val scope = topicName as CoroutineScope
                    val context = peerInfo as Context
                    // Both changedInstance calls are joined with a non-short-circuit or, so both
                    // checks run on every pass and the slots they read stay in the same order.
                    val firstInvalid = composer.changedInstance(scope) or composer.changedInstance(context)
                    // rememberedValue reads the composer's next slot, so the sequence of
                    // rememberedValue calls in this branch must not change between passes.
                    // Reordering them would hand each button the other's stored action.
                    var firstAction = composer.rememberedValue()
                    val empty = Composer.Empty
                    val sharedState = transportLabel as MutableState<Any?>
                    // The action is rebuilt when the scope or context instance changed, or when
                    // the slot is still Composer.Empty on first composition. Otherwise the stored
                    // action is reused, so the button keeps the same click lambda.
                    if (firstInvalid || firstAction == empty) {
                        firstAction = SheetButtonAction(scope, context, firstBusyState, sharedState, 2)
                        composer.updateRememberedValue(firstAction)
                    }
                    // Draws the first button with the remembered action, its weighted modifier,
                    // the enabled flag and a label from ButtonLabel(0, firstBusyState), so the
                    // label can follow that busy state.
                    @Suppress("UNCHECKED_CAST")
                    H0.N2.b(
                        firstAction as Function0<Unit>, firstModifier, firstEnabled, null, null, null, null, null,
                        S0.j.d(-99488755, ButtonLabel(0, firstBusyState), composer), composer, 805306368, 504
                    )
                    // Same rule as firstEnabled, re-read from the states. For example, first busy
                    // false and second busy true gives false; it becomes true only when both flags
                    // are false.
                    var secondEnabled = false
                    if (!(firstBusyState.value as Boolean) && !(secondBusyState.value as Boolean)) {
                        secondEnabled = true
                    }
                    val secondModifier = LayoutWeightElement(1f, true)
                    // The second action's check adds the launcher instance, so replacing the
                    // launcher alone rebuilds this action but not the first one.
                    val secondInvalidBase = composer.changedInstance(scope) or composer.changedInstance(context)
                    val launcher = addressText as ManagedActivityResultLauncher<String, Uri?>
                    val secondInvalid = secondInvalidBase or composer.changedInstance(launcher)
                    var secondAction = composer.rememberedValue()
                    if (secondInvalid || secondAction == empty) {
                        // Unlike the first action, this one also captures the launcher and the
                        // peerId state, which must be a MutableState in this branch.
                        val action = SheetLaunchAction(
                            scope, context, secondBusyState, sharedState, launcher, peerId as MutableState<Any?>
                        )
                        composer.updateRememberedValue(action)
                        secondAction = action
                    }
                    @Suppress("UNCHECKED_CAST")
                    H0.N2.b(
                        secondAction as Function0<Unit>, secondModifier, secondEnabled, null, null, null, null, null,
                        S0.j.d(-478373322, ButtonLabel(1, secondBusyState), composer), composer, 805306368, 504
                    )
                    // Closes the row node opened above, after both buttons were added as its
                    // children.
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                // Same skip rule as the button branch; the else keeps the stored peer row
                // untouched.
                if (changed and 3 != 2 || !composer.skipping) {
                    val tenDp = 10f
                    val rowModifier = androidx.compose.foundation.layout.a_2.m(emptyModifier, tenDp, 7f)
                    val centerVertically = Alignment.CenterVertically
                    val eightDp = 8f
                    // The outer row places children 8 apart, centred vertically. nodeConstructor
                    // and the setter values read below are reused for every nested node in this
                    // branch.
                    val rowPolicy = n0.h0_2.a(n0.k_2.g(eightDp), centerVertically, composer, 54)
                    val rowKeyHash = composer.compoundKeyHash
                    val rowLocalMap = composer.currentCompositionLocalMap
                    val rowMaterialized = W0.a_2.c(composer, rowModifier)
                    val nodeConstructor = u1.j.b
                    // Outer row node. It holds, in order, what n0.p_2.a draws, the weighted text
                    // column and the "connected" text, and it is closed by the last endNode.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = u1.j.f
                    K0.b_2.B(composer, setMeasurePolicy, rowPolicy)
                    val setLocalMap = u1.j.e
                    K0.b_2.B(composer, setLocalMap, rowLocalMap)
                    val setCompositeKeyHash = u1.j.g
                    if (composer.inserting || composer.rememberedValue() != rowKeyHash) {
                        A6.a_2.p(rowKeyHash, composer, rowKeyHash, setCompositeKeyHash)
                    }
                    val setModifier = u1.j.d
                    K0.b_2.B(composer, setModifier, rowMaterialized)
                    n0.p_2.a(
                        androidx.compose.foundation.a_2.b(
                            androidx.compose.foundation.layout.c_2.k(emptyModifier, eightDp),
                            Color(4278241361L), RoundedCornerShape(99)
                        ), composer, 0
                    )
                    if (!(1.0f > 0.0)) {
                        throw IllegalArgumentException("invalid weight; must be greater than zero")
                    }
                    // The column gets LayoutWeightElement(1.0f, true), the same element the
                    // buttons use. The element before it and the status text after it get none.
                    val weightElement = LayoutWeightElement(1.0f, true)
                    val columnPolicy = n0.t_2.a(androidx.compose.foundation.layout.Arrangement.Top, Alignment.Start, composer, 0)
                    val columnKeyHash = composer.compoundKeyHash
                    val columnLocalMap = composer.currentCompositionLocalMap
                    val columnMaterialized = W0.a_2.c(composer, weightElement)
                    // Column node nested inside the outer row. It holds the address row, the id
                    // row and the optional topic badge, and it is closed by the endNode after the
                    // topic group.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    K0.b_2.B(composer, setMeasurePolicy, columnPolicy)
                    K0.b_2.B(composer, setLocalMap, columnLocalMap)
                    if (composer.inserting || composer.rememberedValue() != columnKeyHash) {
                        A6.a_2.p(columnKeyHash, composer, columnKeyHash, setCompositeKeyHash)
                    }
                    K0.b_2.B(composer, setModifier, columnMaterialized)
                    val addressRowPolicy = n0.h0_2.a(n0.k_2.g(6f), centerVertically, composer, 54)
                    val addressRowKeyHash = composer.compoundKeyHash
                    val addressRowLocalMap = composer.currentCompositionLocalMap
                    val addressRowMaterialized = W0.a_2.c(composer, emptyModifier)
                    // Address row node with 6 between children, closed by the endNode after the
                    // transport group.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    K0.b_2.B(composer, setMeasurePolicy, addressRowPolicy)
                    K0.b_2.B(composer, setLocalMap, addressRowLocalMap)
                    if (composer.inserting || composer.rememberedValue() != addressRowKeyHash) {
                        A6.a_2.p(addressRowKeyHash, composer, addressRowKeyHash, setCompositeKeyHash)
                    }
                    K0.b_2.B(composer, setModifier, addressRowMaterialized)
                    // peerInfo is read as a nullable connection. A null connection leaves the
                    // address to the fallback chain and hides the direction part further down.
                    val connection = peerInfo as PeerConnection?
                    val fallbackAddress = addressText as String?
                    // A blank connection address falls back to the given address, then to a placeholder
                    val address: String = connection?.ip?.takeUnless { it.isBlank() }
                        ?: fallbackAddress
                        ?: "address pending\u2026"
                    val fontFamily = AppFonts.fontFamily
                    val addressFontSize = L3.h_2.b(12)
                    val boldWeight = FontWeight.Bold
                    val colorScheme = textStyle as ColorScheme
                    // The faded alpha 0.5 is used only when no fallback address was given and the
                    // connection has no ip at all. A blank but non-null ip with no fallback shows
                    // the placeholder at 0.9.
                    val addressAlpha = if (fallbackAddress == null && connection?.ip == null) 0.5f else 0.9f
                    val onSurface = colorScheme.onSurface
                    H0.g4_2.b(
                        address, null, d1.r_2.c(onSurface, addressAlpha, 14), addressFontSize, null, boldWeight,
                        fontFamily, 0L, null, 0L, 0, false, 0, 0, null, composer, 1772544, 0, 130962
                    )
                    // nickname carries the port text in this branch: "4001" is shown as ":4001",
                    // while null or blank shows nothing.
                    val port = nickname as String?
                    if (port != null && !port.isBlank()) {
                        // Each branch opens a replace group with its own key, and both are closed
                        // by the shared endReplaceGroup, so switching between having and not
                        // having a port replaces only this group.
                        composer.startReplaceGroup(-384310208)
                        val portText = ":" + port
                        val portFontSize = L3.h_2.b(10)
                        H0.g4_2.b(
                            portText, null, d1.r_2.c(onSurface, 0.45f, 14), portFontSize, null, null, fontFamily,
                            0L, null, 0L, 0, false, 0, 0, null, composer, 1575936, 0, 130994
                        )
                    } else {
                        composer.startReplaceGroup(-452117469)
                    }
                    composer.endReplaceGroup()
                    // The label is compared with "QUIC" exactly. "QUIC" gets one colour, any other
                    // non-null text (including "quic") gets the other, and null draws no badge.
                    val transport = transportLabel as String?
                    if (transport != null) {
                        composer.startReplaceGroup(-383814735)
                        val transportFontSize = L3.h_2.b(8)
                        val transportWeight = FontWeight.Medium
                        val transportColor =
                            if (transport == "QUIC") Color(4283080447L) else Color(4289748223L)
                        // The badge background is the text colour at alpha 0.15, so text and
                        // background always come from the same colour.
                        val transportBackground: Color
                        if (transport == "QUIC") {
                            transportBackground = d1.r_2.c(Color(4283080447L), 0.15f, 14)
                        } else {
                            transportBackground = d1.r_2.c(Color(4289748223L), 0.15f, 14)
                        }
                        val badgeInset = 3f
                        H0.g4_2.b(
                            transport,
                            androidx.compose.foundation.layout.a_2.m(
                                androidx.compose.foundation.a_2.b(
                                    emptyModifier, transportBackground, RoundedCornerShape(badgeInset)
                                ), badgeInset, 1f
                            ),
                            transportColor, transportFontSize, null, transportWeight, fontFamily, 0L, null, 0L, 0,
                            false, 0, 0, null, composer, 1772544, 0, 130960
                        )
                    } else {
                        composer.startReplaceGroup(-452117469)
                    }
                    composer.endReplaceGroup()
                    // Closes the address row; the id row that follows is its sibling inside the
                    // column.
                    composer.endNode()
                    val idRowPolicy = n0.h0_2.a(n0.k_2.g(4f), centerVertically, composer, 54)
                    val idRowKeyHash = composer.compoundKeyHash
                    val idRowLocalMap = composer.currentCompositionLocalMap
                    val idRowMaterialized = W0.a_2.c(composer, emptyModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    K0.b_2.B(composer, setMeasurePolicy, idRowPolicy)
                    K0.b_2.B(composer, setLocalMap, idRowLocalMap)
                    if (composer.inserting || composer.rememberedValue() != idRowKeyHash) {
                        A6.a_2.p(idRowKeyHash, composer, idRowKeyHash, setCompositeKeyHash)
                    }
                    K0.b_2.B(composer, setModifier, idRowMaterialized)
                    // peerId must be a non-null P2PPeer here. For an id shorter than 22 characters
                    // the two parts overlap, so "abcdefghij" gives "abcdefghij…efghij".
                    val id = (peerId as Peer).peerID
                    // Shortened id: first 16 and last 6 characters
                    val shortId = id.take(16) + "\u2026" + id.takeLast(6)
                    val idFontSize = L3.h_2.b(10)
                    H0.g4_2.b(
                        shortId, null, d1.r_2.c(onSurface, 0.55f, 14), idFontSize, null, null, fontFamily, 0L, null,
                        0L, 0, false, 0, 0, null, composer, 1575936, 0, 130994
                    )
                    // The direction part is drawn only for a connection with a non-null direction.
                    // Only exactly "inbound" counts as inbound; any other value gets the CallMade
                    // icon and "out".
                    if (connection?.direction != null) {
                        composer.startReplaceGroup(-408352912)
                        val inbound = connection.direction == "inbound"
                        var icon: ImageVector?
                        if (inbound) {
                            // The inbound icon is built once from a path and stored in K3.t0_2.a.
                            // Later passes read it back and skip the building.
                            icon = K3.t0_2.a
                            if (icon == null) {
                                val builder = j1.d_2("AutoMirrored.Filled.CallReceived", true)
                                val fillType = PathFillType.NonZero
                                val fill = SolidColor(Color.Black)
                                val path = PathBuilder()
                                path.moveTo(20.0f, 5.41f)
                                path.lineTo(18.59f, 4.0f)
                                path.lineTo(7.0f, 15.59f)
                                path.verticalLineTo(9.0f)
                                path.horizontalLineTo(5.0f)
                                path.verticalLineToRelative(10.0f)
                                path.horizontalLineToRelative(10.0f)
                                path.verticalLineToRelative(-2.0f)
                                path.horizontalLineTo(8.41f)
                                path.close()
                                j1.d_2.a(builder, path.nodes, fill)
                                icon = builder.build()
                                K3.t0_2.a = icon
                            }
                        } else {
                            icon = Icons.AutoMirrored.Filled.CallMade
                        }
                        val directionColor = if (inbound) Color(4283080447L) else Color(4289748223L)
                        val iconModifier = androidx.compose.foundation.layout.c_2.k(emptyModifier, tenDp)
                        // The icon is drawn with connection.direction passed alongside it, sized
                        // by the 10f modifier and tinted with the same colour as the text beside
                        // it.
                        H0.j1_2.a(icon, connection.direction, iconModifier, directionColor, composer, 384, 0)
                        val directionText = if (inbound) "in" else "out"
                        val directionFontSize = L3.h_2.b(9)
                        H0.g4_2.b(
                            directionText, null,
                            if (inbound) Color(4283080447L) else Color(4289748223L),
                            directionFontSize, null, null, fontFamily, 0L, null, 0L, 0, false, 0, 0, null, composer,
                            1575936, 0, 130994
                        )
                    } else {
                        // Key for the no-direction case; endReplaceGroup closes whichever of the
                        // two groups was opened.
                        composer.startReplaceGroup(-478462388)
                    }
                    composer.endReplaceGroup()
                    // Closes the id row; the topic badge after it is the column's last child.
                    composer.endNode()
                    // topicName is a nullable String in this branch: "general" is shown as "Topic:
                    // general", and null draws no badge.
                    val topic = topicName as String?
                    if (topic != null) {
                        composer.startReplaceGroup(1114566265)
                        val topicText = "Topic: " + topic
                        val topicFontSize = L3.h_2.b(8)
                        val topicWeight = FontWeight.Medium
                        val topicColor = Color(4283215696L)
                        val topicBackground = d1.r_2.c(Color(4283215696L), 0.15f, 14)
                        val badgeInset = 3f
                        // Same badge style as the transport label: the background is topicColor at
                        // alpha 0.15 behind text inset by 3f.
                        H0.g4_2.b(
                            topicText,
                            androidx.compose.foundation.layout.a_2.m(
                                androidx.compose.foundation.a_2.b(
                                    emptyModifier, topicBackground, RoundedCornerShape(badgeInset)
                                ), badgeInset, 1f
                            ),
                            topicColor, topicFontSize, null, topicWeight, fontFamily, 0L, null, 0L, 0, false, 0, 0,
                            null, composer, 1772928, 0, 130960
                        )
                    } else {
                        composer.startReplaceGroup(1043334279)
                    }
                    composer.endReplaceGroup()
                    // Closes the column; the status text after it is the outer row's last child.
                    composer.endNode()
                    val statusFontSize = L3.h_2.b(10)
                    // The status text is always "connected" in this branch; no field changes it.
                    H0.g4_2.b(
                        "connected", null, Color(4278241361L), statusFontSize, null, null, fontFamily, 0L, null,
                        0L, 0, false, 0, 0, null, composer, 1576326, 0, 130994
                    )
                    // Closes the outer row opened first in this branch.
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
