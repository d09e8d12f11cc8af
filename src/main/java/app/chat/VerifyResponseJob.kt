/*
 * Answers a peer's verification challenge. It parses the requested noise key and nonce, and drops
 * the request unless the key equals the local static public key in hex and the nonce differs from
 * the one last stored for that peer. It then updates last-seen and notifies at most once a minute
 * for a device already in peers. Finally it signs a prefix, key and nonce challenge and sends key,
 * nonce and signature back as a VERIFY_RESPONSE.
 */
package app.chat

import app.collection.Base64Codec as HexCodec
import com.pelrofen.zemzeme.R
import java.io.ByteArrayOutputStream
import java.util.Locale
import kotlin.jvm.internal.Ref
import verification.VerificationService

fun verifyResponseJob(
    data: ByteArray,
    manager: PeerRepository,
    peerId: String,
) {
    val offset = Ref.IntRef()
    val payload = parsePayload(data, offset) ?: return
    val noiseKeyHex = payload.noiseKeyHex
    val nonceA = payload.nonceA

    val localNoiseKeyBytes =
        manager.gattRepository().encryptionService.staticPublicKey ?: return
    val localNoiseKey = HexCodec.encode(localNoiseKeyBytes) ?: return

    // Only answer challenges addressed to our own noise key
    val expected = localNoiseKey.lowercase(Locale.ROOT)
    // Lowercasing both sides with Locale.ROOT makes the match ignore hex letter case whatever the
    // device locale is.
    val received = noiseKeyHex.lowercase(Locale.ROOT)
    if (received != expected) return

    // A repeated nonce is ignored, so a resent challenge gets no second signature or notification;
    // a new nonce replaces the stored one.
    if (
        manager.noiseKeys[peerId]?.contentEquals(nonceA) == true
    ) {
        return
    }
    manager.noiseKeys[peerId] = nonceA

    val deviceAddress = manager.gattRepository().deviceAddressOf(peerId)
    if (deviceAddress != null) {
        manager.lastSeen[deviceAddress] = System.currentTimeMillis()
        if (manager.peers.value.contains(deviceAddress)) {
            val lastNotify: Long =
                manager.lastNotified[deviceAddress] ?: 0L
            // With no earlier entry lastNotify is 0, so the first connection always notifies;
            // later ones need more than 60000 ms since the last.
            if ((System.currentTimeMillis() - lastNotify) > 60000L) {
                manager.lastNotified[deviceAddress] =
                    System.currentTimeMillis()
                val ctx = manager.context
                val displayName = manager.displayName(peerId)
                val title = ctx.getString(
                    R.string.notification_connect_title,
                    displayName,
                )
                val body = ctx.getString(
                    R.string.notification_connect_body,
                    displayName,
                )
                manager.notify(peerId, body)
                manager.showNotification(
                    ctx.getString(R.string.notification_connect_action),
                    title,
                    peerId,
                )
            }
        }
    }

    val repository = manager.gattRepository()
    // The key is signed and sent as its hex text bytes, not decoded. Each one-byte length prefix
    // is capped at 255, and longer fields are cut to 255 bytes.
    val noiseKeyBytes = noiseKeyHex.toByteArray(Charsets.UTF_8)
    val outChallenge = ByteArrayOutputStream()
    outChallenge.write(
        "zamzame-verify-resp-v1".toByteArray(Charsets.UTF_8),
    )
    outChallenge.write(
        minOf(noiseKeyBytes.size, 255),
    )
    outChallenge.write(noiseKeyBytes, 0, minOf(noiseKeyBytes.size, 255))
    outChallenge.write(nonceA)
    val challenge = outChallenge.toByteArray()
    val service =
        VerificationService.serviceRef?.get() ?: return
    val signature =
        service.signData(challenge)
    if (signature != null) {
        // Uses the same type, length, value layout parsePayload reads: type 1 key, type 2 nonce,
        // then type 3 signature.
        val outPayload = ByteArrayOutputStream()
        outPayload.write(1)
        outPayload.write(minOf(noiseKeyBytes.size, 255))
        outPayload.write(
            noiseKeyBytes,
            0,
            minOf(noiseKeyBytes.size, 255),
        )
        outPayload.write(2)
        outPayload.write(minOf(nonceA.size, 255))
        outPayload.write(
            nonceA,
            0,
            minOf(nonceA.size, 255),
        )
        outPayload.write(3)
        outPayload.write(
            minOf(signature.size, 255),
        )
        outPayload.write(signature, 0, minOf(signature.size, 255))
        val messageData = outPayload.toByteArray()
        val packet =
            NoisePayload(
                NoisePayloadType.VERIFY_RESPONSE,
                messageData,
            )
        repository
            .sendMessage(
                packet,
                peerId,
                "verify response",
            )
    }
}

private data class SignedPayload(val noiseKeyHex: String, val nonceA: ByteArray)

/**
 * Reads two fields in order, each a type byte, a one-byte length and that many bytes, requiring
 * type 1 then type 2. Any short read or wrong type returns null.
 */
private fun parsePayload(data: ByteArray, offset: Ref.IntRef): SignedPayload? {
    var currentOffset = offset
    val noiseKeyType = VerificationService.readBytes(currentOffset, data, 1) ?: return null
    if (noiseKeyType[0].toInt() != 1) return null
    val noiseKeyLen = VerificationService.readBytes(currentOffset, data, 1) ?: return null
    val noiseKeyBytes =
        VerificationService.readBytes(currentOffset, data, noiseKeyLen[0].toInt()) ?: return null
    val noiseKeyHex = String(noiseKeyBytes, Charsets.UTF_8)

    val nonceType = VerificationService.readBytes(currentOffset, data, 1) ?: return null
    if (nonceType[0].toInt() != 2) return null
    val nonceLen = VerificationService.readBytes(currentOffset, data, 1) ?: return null
    val nonceA = VerificationService.readBytes(currentOffset, data, nonceLen[0].toInt()) ?: return null

    return SignedPayload(noiseKeyHex, nonceA)
}
