@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.qr

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.ui.res.stringResource
import app.ble.advertise.P2PController
import app.model.FileInfo
import app.ui.compose.invokeComposable
import org.json.JSONObject

// The Composer's members under the names app.qr's compiled bodies (ComposableBlock) call them by.

/** A body runs unless its parameters are unchanged and the composer may skip it (runtime 1.7 has no shouldExecute). */
fun Composer.shouldExecute(flags: Int, parametersChanged: Boolean): Boolean = parametersChanged || !skipping

/** The composite key hash of the current group, which a new layout node stores. */
val Composer.currentGroupKey: Int get() = compoundKeyHash

fun Composer.slotTable(): CompositionLocalMap = currentCompositionLocalMap

fun Composer.nextSlot(): Any? = rememberedValue()

/** end(true) closes a layout node, end(false) a replaceable group. */
fun Composer.endGroup(node: Boolean) = if (node) endNode() else endReplaceableGroup()

// QrPayloads' composables with the Composer in hand, and the approve card's Close label.
fun QrPayloads.renderPayloadStatus(type: PayloadType, status: SignatureStatus, composer: Composer, changed: Int) =
    invokeComposable(composer) { renderPayloadStatus(type, status) }

fun QrPayloads.renderRelayList(json: JSONObject, composer: Composer, changed: Int) =
    invokeComposable(composer) { renderRelayList(json) }

fun QrPayloads.renderPeerCard(json: JSONObject, composer: Composer, changed: Int) =
    invokeComposable(composer) { renderPeerCard(json) }

fun QrPayloads.renderGroupCard(json: JSONObject, composer: Composer, changed: Int) =
    invokeComposable(composer) { renderGroupCard(json) }

private val close: @Composable RowScope.() -> Unit = { Text(stringResource(android.R.string.cancel)) }
val QrPayloads.closeContent: @Composable RowScope.() -> Unit get() = close

// A file offer's name, size in bytes, and the number of mesh fragments it comes in.
val FileInfo.name: String get() = fileName
val FileInfo.size: Long get() = fileSize
val FileInfo.chunks: Int get() {
    val perFragment = P2PController.FRAGMENT_SIZE - 13
    return maxOf(1, (encode().size + perFragment - 1) / perFragment)
}
