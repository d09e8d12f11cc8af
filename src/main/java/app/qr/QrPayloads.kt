/*
 * Turns scanned QR text into command results and draws the Compose dialogs that let the user
 * confirm them. parseUri reads the app's custom URI scheme. A "d/" path is decoded from base64 and
 * passed to parsePayload. An "e/" path is handed back still encrypted, so decryption happens
 * outside this object. parsePayload opens an optional signature envelope, checks the type and
 * version, and wraps the result in a ProcessedQrPayload. renderApproveDialog then shows a
 * signature badge and a card for that payload's type. The object keeps no state of its own; the
 * only mutable value is the password remembered inside the decrypt dialog.
 */
package app.qr

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.callbacks.AppLog
import app.collection.QrIcons
import app.collection.SecureIcons
import app.collection.ShieldIcons
import app.support.LogUtils
import app.ui.theme.AppFonts
import com.pelrofen.zemzeme.R
import app.ui.compose.AppDialog
import org.json.JSONObject

/**
 * Stateless singleton: each function works only on its arguments and on the composition it is
 * called from.
 */
object QrPayloads {

    // region Парсинг

    fun parseUri(uri: String): CommandResult {
        // Trimming stops stray whitespace around the scanned text from breaking the prefix checks.
        // The scheme match is still case-sensitive.
        val trimmed = uri.trim()
        if (trimmed.startsWith("zamzame://")) {
            val path = trimmed.removePrefix("zamzame://")
            // After "d/" comes URL-safe base64 with no line wrapping, which decodes to UTF-8 JSON
            // text.
            if (path.startsWith("d/")) {
                val encoded = path.removePrefix("d/")
                try {
                    val decoded = android.util.Base64.decode(encoded, android.util.Base64.URL_SAFE or android.util.Base64.NO_WRAP)
                    return parsePayload(String(decoded, Charsets.UTF_8))
                } catch (e: Exception) {
                    // In practice this catch handles malformed base64, because parsePayload
                    // catches its own JSON errors and returns Unknown itself.
                    LogUtils.logFailure(e, StringBuilder("Failed to decode base64 QR payload: "))
                    return CommandResult.Unknown
                }
            }
            // The encrypted body is returned exactly as scanned. Nothing here tries to decrypt it.
            if (path.startsWith("e/")) {
                val encrypted = path.removePrefix("e/")
                return CommandResult.Encrypted(encrypted)
            }
        }
        // Any other scheme or path, including the bare scheme with nothing after it, ends up as
        // Unknown.
        return CommandResult.Unknown
    }

    /**
     * Can return three outcomes. Success wraps a known type and version. ParseError.Invalid means
     * the type is known but the version is not. Unknown covers everything else, including bad
     * JSON.
     */
    fun parsePayload(s: String): CommandResult {
        try {
            val outerJson = JSONObject(s)
            val signed: Pair<JSONObject, SignatureStatus>

            // An object is treated as signed only when it has both keys. The signature is checked
            // against the exact text of the "payload" string before that string is parsed. If
            // either key is missing, the whole object is read as unsigned.
            if (outerJson.has("payload") && outerJson.has("sig")) {
                val payload = outerJson.getString("payload")
                val sig = outerJson.getString("sig")
                val status = if (SignatureVerifier.verifySignature(payload, sig)) {
                    SignatureStatus.VERIFIED
                } else {
                    SignatureStatus.INVALID
                }
                // An INVALID signature still leads to Success; the status is carried along for the
                // UI to show. If the payload string is not JSON, the constructor throws and the
                // catch below returns Unknown.
                signed = Pair(JSONObject(payload), status)
            } else {
                signed = Pair(outerJson, SignatureStatus.UNSIGNED)
            }

            val json = signed.first
            val status = signed.second

            // An unrecognised type skips the version check and drops through to Unknown, not
            // ParseError.
            val type = parsePayloadType(json)
            if (type != null) {
                // A missing "v" counts as 1. Only 1 is accepted, so {"type":"bootstrap","v":2}
                // logs a warning and returns ParseError.Invalid.
                val version = json.optInt("v", 1)
                val payloadVersion = when (version) {
                    1 -> PayloadVersion.V1
                    else -> null
                }
                if (payloadVersion == null) {
                    AppLog.warn("Unsupported payload version $version for type $type")
                    return CommandResult.ParseError.Invalid
                }
                return CommandResult.Success(
                    ProcessedQrPayload(
                        type = type,
                        version = version,
                        json = json,
                        signatureStatus = status
                    )
                )
            }
        } catch (e: Exception) {
            // Any exception in parsing or verification is logged and collapses into Unknown.
            LogUtils.logFailure(e, StringBuilder("Failed to process QR payload: "))
        }
        return CommandResult.Unknown
    }

    fun parsePayloadType(json: JSONObject): PayloadType? {
        // The match ignores case, so "Bootstrap" gives BOOTSTRAP. A missing type becomes "" and
        // returns null.
        return when (json.optString("type", "").lowercase()) {
            "bootstrap" -> PayloadType.BOOTSTRAP
            "add_friend" -> PayloadType.ADD_FRIEND
            "join_group" -> PayloadType.JOIN_GROUP
            else -> null
        }
    }

    /**
     * Builds the bootstrap endpoint lists. Returns null only when both lists come out empty.
     */
    fun parseRelayList(json: JSONObject): RelayList? {
        // Node entries are kept as they are, with no trimming or blank filtering, unlike relays.
        val nodes = json.optJSONArray("nodes")?.let { array ->
            (0 until array.length()).map { array.getString(it) }
        } ?: emptyList()

        // Relay addresses without a scheme default to secure websockets
        val relays = json.optJSONArray("relays")?.let { array ->
            (0 until array.length()).mapNotNull { i ->
                var addr = array.getString(i).trim()
                if (addr.isNotEmpty()) {
                    if (!addr.contains("://")) addr = "wss://$addr"
                    addr
                } else null
            }
        } ?: emptyList()

        // Returning null when both lists are empty lets renderRelayList draw nothing for a
        // bootstrap payload that has no endpoints.
        return if (nodes.isNotEmpty() || relays.isNotEmpty()) {
            RelayList(nodes, relays)
        } else null
    }

    // endregion

    // region UI payload rendering

    @Composable
    fun renderPayloadStatus(type: PayloadType, status: SignatureStatus) {
        val isBootstrap = type == PayloadType.BOOTSTRAP
        // An unsigned friend or group payload shows no badge at all. An unsigned bootstrap payload
        // still shows the missing-signature warning.
        if (status == SignatureStatus.UNSIGNED && !isBootstrap) return

        // The four values are destructured from a List<Any>, so each is cast back further down.
        // Every branch must keep the order icon, label, background, tint.
        val (icon, label, background, tint) = when (status) {
            SignatureStatus.VERIFIED -> {
                // Each signature state picks its own label, and a verified payload's label also
                // depends on its type.
                val typeLabel = when (type) {
                    PayloadType.BOOTSTRAP -> stringResource(R.string.bootstrap_joined)
                    PayloadType.ADD_FRIEND -> stringResource(R.string.peer_info_friend_status)
                    PayloadType.JOIN_GROUP -> stringResource(R.string.join_group_scanned)
                }
                // The verified badge uses a dark green background at 15% alpha with a brighter
                // green tint.
                listOf(
                    ShieldIcons.verified(),
                    typeLabel,
                    Color(0xFF1B5E20).copy(alpha = 0.15f),
                    Color(0xFF4CAF50)
                )
            }
            SignatureStatus.INVALID -> listOf(
                SecureIcons.warning(),
                stringResource(R.string.signature_invalid),
                Color(0xFFB71C1C).copy(alpha = 0.15f),
                Color(0xFFFF3B30)
            )
            // Unsigned shares the invalid branch's red styling; only the label text differs.
            SignatureStatus.UNSIGNED -> listOf(
                SecureIcons.warning(),
                stringResource(R.string.signature_missing),
                Color(0xFFB71C1C).copy(alpha = 0.15f),
                Color(0xFFFF3B30)
            )
        }

        Row(
            modifier = Modifier
                .background(background as Color, RoundedCornerShape(8.dp))
                .padding(horizontal = 12.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            val tintColor = tint as Color
            Icon(icon as ImageVector, contentDescription = null, modifier = Modifier.size(18.dp), tint = tintColor)
            Text(
                label as String,
                color = tintColor,
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = AppFonts.fontFamily
            )
        }
    }

    @Composable
    fun renderPeerCard(json: JSONObject) {
        // A missing peer_id becomes "" and leaves peerInfo null, so the card renders nothing.
        val peerId = json.optString("peer_id", "")
        val nickname = json.optString("nickname", "")

        val peerInfo = if (peerId.isNotBlank()) {
            PeerInfo(peerId = peerId, nickname = nickname)
        } else null

        peerInfo?.let {
            // A blank nickname falls back to the localised "unknown" label.
            val displayName = it.nickname.ifBlank { stringResource(R.string.peer_info_unknown) }
            Text(
                displayName,
                color = MaterialTheme.colorScheme.onSurface,
                fontWeight = FontWeight.SemiBold,
                fontFamily = AppFonts.fontFamily,
                style = MaterialTheme.typography.bodyLarge
            )
            // Only the first 16 characters of the id are shown. Shorter ids are shown whole.
            Text(
                stringResource(R.string.peer_info_id, it.peerId.take(16)),
                color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f),
                fontSize = 12.sp,
                fontFamily = AppFonts.fontFamily
            )
        }
    }

    @Composable
    fun renderRelayList(json: JSONObject) {
        val relayList = parseRelayList(json)

        relayList?.let {
            // The plural form follows the combined count: 2 nodes plus 1 relay selects the form
            // for 3.
            val totalCount = it.nodes.size + it.relays.size
            // Reads Resources from the current context, because stringResource has no plurals
            // variant.
            val label = LocalContext.current.resources.getQuantityString(R.plurals.relay_list_label, totalCount, totalCount)

            Text(
                label,
                color = MaterialTheme.colorScheme.onSurface,
                fontFamily = AppFonts.fontFamily,
                style = MaterialTheme.typography.bodyLarge
            )

            if (it.nodes.isNotEmpty()) {
                Text(
                    stringResource(R.string.relay_list_nodes_count, it.nodes.size),
                    color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.5f),
                    fontSize = 11.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = AppFonts.fontFamily
                )
                // Each entry is cut to 60 characters. A 61-character node shows its first 60
                // followed by "...", and a 60-character one shows as is.
                it.nodes.forEach { node ->
                    Text(
                        node.take(60) + if (node.length > 60) "..." else "",
                        color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.4f),
                        fontSize = 11.sp,
                        fontFamily = AppFonts.fontFamily
                    )
                }
            }

            if (it.relays.isNotEmpty()) {
                Text(
                    stringResource(R.string.relay_list_relays_count, it.relays.size),
                    color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.5f),
                    fontSize = 11.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = AppFonts.fontFamily
                )
                it.relays.forEach { relay ->
                    Text(
                        relay.take(60) + if (relay.length > 60) "..." else "",
                        color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.4f),
                        fontSize = 11.sp,
                        fontFamily = AppFonts.fontFamily
                    )
                }
            }
        }
    }

    @Composable
    fun renderGroupCard(json: JSONObject) {
        // A missing group_id makes the card render nothing. A missing name falls back to the
        // localised "unnamed" label.
        val groupId = json.optString("group_id", "")
        val groupName = json.optString("group_name", "")
        // is_private is false unless the JSON says so.
        val isPrivate = json.optBoolean("is_private", false)

        val payload = if (groupId.isNotBlank()) {
            JoinGroupPayload(groupId = groupId, groupName = groupName, isPrivate = isPrivate)
        } else null

        payload?.let {
            val displayName = it.groupName.ifBlank { stringResource(R.string.share_group_unnamed) }
            Text(
                displayName,
                color = MaterialTheme.colorScheme.onSurface,
                fontWeight = FontWeight.SemiBold,
                fontFamily = AppFonts.fontFamily,
                style = MaterialTheme.typography.bodyLarge
            )
            Text(
                stringResource(R.string.share_group_id, it.groupId.take(16)),
                color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f),
                fontSize = 12.sp,
                fontFamily = AppFonts.fontFamily
            )
            // The lock badge is shown only for groups marked private.
            if (it.isPrivate) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        QrIcons.lock(),
                        contentDescription = null,
                        modifier = Modifier.size(14.dp),
                        tint = MaterialTheme.colorScheme.primary
                    )
                    Text(
                        stringResource(R.string.join_group_private_badge),
                        color = MaterialTheme.colorScheme.primary,
                        fontSize = 12.sp,
                        fontFamily = AppFonts.fontFamily
                    )
                }
            }
        }
    }

    // endregion

    // region QR Dialogs

    @Composable
    fun renderDecryptDialog(
        visible: Boolean,
        onDecrypt: (String) -> Unit,
        onDismiss: () -> Unit,
        error: String?
    ) {
        // Returning before remember while hidden drops the password state, so each time the dialog
        // reopens the field starts empty.
        if (!visible) return
        var password by remember { mutableStateOf("") }
        AppDialog(onDismissRequest = onDismiss) {
            Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                OutlinedTextField(
                    value = password,
                    onValueChange = { password = it },
                    singleLine = true,
                    visualTransformation = PasswordVisualTransformation()
                )
                // The error text comes from the caller. The dialog does no checking of its own.
                if (error != null) {
                    Text(error, color = MaterialTheme.colorScheme.error, fontSize = 12.sp)
                }
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    TextButton(onClick = onDismiss) {
                        Text(stringResource(android.R.string.cancel))
                    }
                    // Passes whatever text is in the field, which may be empty. The dialog never
                    // hides itself; visible is controlled by the caller.
                    Button(onClick = { onDecrypt(password) }) {
                        Text(stringResource(android.R.string.ok))
                    }
                }
            }
        }
    }

    @Composable
    fun renderApproveDialog(
        payload: ProcessedQrPayload?,
        onApprove: () -> Unit,
        onDismiss: () -> Unit
    ) {
        // A null payload means no dialog is shown.
        payload ?: return

        val type = payload.type
        val status = payload.signatureStatus
        val json = payload.json
        AppDialog(onDismissRequest = onDismiss) {
            Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                // The badge is drawn first, then the card that matches the payload type.
                renderPayloadStatus(type, status)
                when (type) {
                    PayloadType.BOOTSTRAP -> renderRelayList(json)
                    PayloadType.ADD_FRIEND -> renderPeerCard(json)
                    PayloadType.JOIN_GROUP -> renderGroupCard(json)
                }
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    TextButton(onClick = onDismiss) {
                        Text(stringResource(android.R.string.cancel))
                    }
                    // onApprove receives no arguments, so the caller has to keep the payload it
                    // passed in to act on it.
                    Button(onClick = onApprove) {
                        Text(stringResource(android.R.string.ok))
                    }
                }
            }
        }
    }

    // endregion
}
