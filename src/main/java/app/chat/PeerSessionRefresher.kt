/*
 * Runs a coroutine that waits one second, then repeats a refresh pass once per second, copying
 * mesh and identity data into the chat state flows. Each pass does the following in order. It
 * records every peer's session state. It loads identity data for peers whose session just became
 * established. It caches fingerprints, noise keys and nicknames in the secure identity manager. It
 * merges muted peers. It copies sessions and verified flags into state. It sends pending
 * verifications to established peers. label holds the resume point: 0 before the first delay, 1
 * inside the loop. Each suspending delay returns COROUTINE_SUSPENDED, and resumption re-enters the
 * loop until cancellation or an exception outside a try block.
 */
package app.chat

import app.ble.advertise.PeerKeyRecord
import app.collection.Base64Codec
import app.mesh.PeerIdentityTracker
import app.noise.SessionState
import com.pelrofen.zemzeme.identity.SecureIdentityStateManager
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DelayKt

class PeerSessionRefresher(
    val chatViewModel: ChatViewModel,
    completion: Continuation<Unit>?
) : SuspendLambda(2, completion), (CoroutineScope, Continuation<Unit>) -> Any? {

    var label: Int = 0

    /**
     * Each start gets a fresh instance with label 0, so separate runs never share a resume point.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return PeerSessionRefresher(chatViewModel, completion as Continuation<Unit>)
    }

    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? {
        (create(scope, completion) as PeerSessionRefresher).invokeSuspend(Result.success(Unit))
        return COROUTINE_SUSPENDED
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = COROUTINE_SUSPENDED
        val state = this.label
        // Any label other than 0 or 1 is rejected. On resumption, getOrThrow rethrows a failed
        // delay result, such as cancellation, which ends the coroutine.
        if (state != 0) {
            if (state != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            result.getOrThrow()
        } else {
            result.getOrThrow()
            this.label = 1
            // If the first delay completes without suspending, control falls straight into the
            // first pass.
            if (DelayKt.delay(1000L, this) === suspended) {
                return suspended
            }
        }

        do {
            val vm = this.chatViewModel
            val state0 = vm.chatState
            // This peer list is reused for the session map and the verification step, while the
            // verified map rereads peers later in the pass.
            val peers = state0.peers()
            val peersFlow = state0.peersFlow
            // The previous map is read before it is overwritten so transitions can be spotted. A
            // peer mapped to "established" now but to anything else, or missing, before counts as
            // newly established.
            val previousMap = peersFlow.value as Map<*, *>
            val sessionStates = peers.associateWith { peerId ->
                vm.meshManager.sessionManager.getSessionState(peerId).toString()
            }
            peersFlow.value = sessionStates

            // Peers whose session has just become established
            for ((key, value) in sessionStates) {
                if (previousMap[key] as String? != "established" && value == "established") {
                    val secure = PeerIdentityTracker.getInstance(vm.context, vm.meshManager)
                    secure.loadFor(key)
                    var noiseKeyHex: String?
                    try {
                        // A record without a noise key, or a store read that throws, leaves
                        // noiseKeyHex null, so only the first loadFor runs.
                        val record: PeerKeyRecord? = secure.store.get(key)
                        if (record != null) {
                            val noiseKey = record.noiseKey
                            noiseKeyHex = if (noiseKey != null) {
                                // Each byte becomes two lowercase hex digits, so bytes 0x0a and
                                // 0xff give "0aff".
                                noiseKey.joinToString("") { "%02x".format(it) }
                            } else {
                                null
                            }
                        } else {
                            noiseKeyHex = null
                        }
                    } catch (ex: Exception) {
                        noiseKeyHex = null
                    }
                    if (noiseKeyHex != null) {
                        secure.loadFor(noiseKeyHex)
                    }
                }
            }

            // Refresh peer fingerprints and cache them in the identity manager
            val fingerprints = vm.fingerprintManager.connected.peers.toMap()
            val connectedFlow = state0.connectedPeersFlow
            // The flow and the caches below get the same snapshot map, so they agree for this
            // pass.
            connectedFlow.value = fingerprints
            for ((key, fingerprint) in fingerprints) {
                val secureManager = vm.secureIdentity
                (secureManager.value as SecureIdentityStateManager).cachePeerFingerprint(key, fingerprint)
                var record: PeerKeyRecord? = null
                try {
                    // A lookup that throws is treated as having no record. That skips noise key
                    // and nickname caching for this peer, while its fingerprint is still cached
                    // above.
                    record = vm.meshManager.getRecord(key)
                } catch (ignored: Exception) {
                }
                val noiseKey: ByteArray? = record?.noiseKey
                // Both noise-key mappings are cached only when a key exists, and both use its
                // Base64 form.
                val encodedKey: String? = if (record != null && noiseKey != null) {
                    Base64Codec.encode(noiseKey)
                } else {
                    null
                }
                if (encodedKey != null) {
                    (secureManager.value as SecureIdentityStateManager).cachePeerNoiseKey(key, encodedKey)
                    (secureManager.value as SecureIdentityStateManager).cacheNoiseFingerprint(encodedKey, fingerprint)
                }
                // Map fingerprint -> nickname
                if (record != null) {
                    var nickname: String? = record.nickname
                    if (nickname != null) {
                        // Blank nicknames such as "  " are not cached.
                        if (nickname.isBlank()) {
                            nickname = null
                        }
                        if (nickname != null) {
                            (secureManager.value as SecureIdentityStateManager).cacheFingerprintNickname(fingerprint, nickname)
                        }
                    }
                }
            }

            val mutedPeers = vm.meshManager.getMutedPeers()
            // Existing muted entries are kept, and on a shared key the value from the mesh manager
            // wins.
            val mergedPeers = (state0.mutedPeersState.value as Map<String, Any?>).toMutableMap()
            mergedPeers.putAll(mutedPeers)
            val target = state0.mutedPeersState
            target.value = mergedPeers
            // toMap copies the concurrent map, so readReceiptState holds a snapshot rather than
            // the live map.
            val sessions = (vm.meshManager.peerStore.sessions as ConcurrentHashMap<String, Any?>).toMap()
            val readReceipts = state0.readReceiptState
            readReceipts.value = sessions
            // If any record lookup throws, the verified update is skipped for this pass and the
            // previous map stays in place.
            try {
                val currentPeers = state0.peers()
                val verifiedPeers = currentPeers.associateWith { peerId ->
                    val record = vm.meshManager.getRecord(peerId)
                    var verified = false
                    // A missing record counts as unverified.
                    if (record != null && record.verified) {
                        verified = true
                    }
                    verified
                }
                val verifiedFlow = state0.verifiedState
                verifiedFlow.value = verifiedPeers
            } catch (ignored: Exception) {
            }

            // Send pending notifications to peers whose session is established
            for (peerId in peers) {
                val manager = vm.meshManager
                if (manager.sessionManager.getSessionState(peerId) is SessionState.Established) {
                    val verifications = vm.pendingVerifications
                    val pending = verifications.pending as ConcurrentHashMap<String, PendingVerification>
                    val entry = pending[peerId]
                    // Absent or already resolved entries are skipped. Otherwise the verification
                    // is sent and the entry is replaced with the result of
                    // PendingVerification.copy.
                    if (entry == null || entry.resolved) {
                        continue
                    }
                    val sender = verifications.manager()
                    val nickname = entry.nickname
                    sender.send(entry.id, peerId, nickname)
                    pending[peerId] = PendingVerification.copy(entry)
                }
            }
            // label stays 1, so a resume after the delay goes back into the loop and skips the
            // initial-delay branch.
            this.label = 1
        } while (DelayKt.delay(1000L, this) !== suspended)
        return suspended
    }
}
