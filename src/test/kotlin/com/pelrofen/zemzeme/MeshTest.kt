/*
 * Runs the Bluetooth LE mesh inside the app under Robolectric. The driver adds peers such as bob
 * and carol, which send packets to the app and record what it sends them as readable lines. Each
 * mesh test starts the same way: Bluetooth and location are switched on through shadows,
 * onboarding is finished as alice, and the test then reaches the chat view model and its mesh
 * service through MainActivity. Assertions read three outputs: the lines the peers received, the
 * chat state's public and private messages, and the peer repository's verification state. The last
 * few tests call the GATT connector, the packet decoder and the payload decoders directly, without
 * starting the app.
 */
package com.pelrofen.zemzeme

import android.bluetooth.BluetoothManager
import android.content.Context
import android.location.LocationManager
import app.ble.advertise.GattRepositoryHolder
import app.mesh.FilePayloadDecoder
import app.mesh.decodeTlvRecord
import app.model.FileInfo
import app.model.MessageType2
import com.pelrofen.zemzeme.protocol.MessageType
import com.pelrofen.zemzeme.protocol.SpecialRecipients
import com.pelrofen.zemzeme.protocol.ZemzemePacket
import android.content.Intent
import com.pelrofen.zemzeme.service.MeshForegroundService
import launcher.AppDriver
import org.robolectric.Robolectric
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The Bluetooth LE mesh, driven from the app's start with a second phone's stand-in in range. */
@RunWith(RobolectricTestRunner::class)
class MeshTest {
    private val context: Context get() = RuntimeEnvironment.getApplication()

    /** Bluetooth on, onboarding done as alice: the mesh runs. */
    private fun start(): AppDriver {
        // Both switches are set before the app starts, so the mesh can run as soon as onboarding
        // ends.
        shadowOf(context.getSystemService(BluetoothManager::class.java)!!.adapter).setEnabled(true)
        shadowOf(context.getSystemService(LocationManager::class.java)!!).setLocationEnabled(true)
        val app = AppDriver().start()
        app.waitSeconds(2.0)
        app.click("Continue")
        app.allow()
        app.waitSeconds(0.5)
        // alice becomes the nickname that the announces below carry.
        app.type("alice")
        app.click("Continue")
        app.waitSeconds(1.0)
        return app
    }

    /**
     * Both getters cast the front activity, so they work only while MainActivity is in front.
     */
    private val AppDriver.mesh get() = (activity as MainActivity).chatViewModel.meshService
    private val AppDriver.chat get() = (activity as MainActivity).chatViewModel

    /**
     * The half-second wait lets pending sends reach the peers before their lines are read; several
     * tests call it just for that settling before the step they check.
     */
    private fun AppDriver.sentLines(): List<String> { waitSeconds(0.5); return sentToPeers() }

    @Test
    fun meshRunsAfterOnboardingAndAnnouncesToAPeer() {
        val app = start()
        assertTrue(app.texts().any { "mesh active" in it })
        app.peer("bob")
        // The announce carries alice's nickname and a signature, and it starts at TTL 7.
        assertTrue(app.sentLines().any { "announce \"alice\", signed, ttl 7" in it })
        // bob is the only known peer, listed by his nickname.
        assertEquals(listOf("bob"), app.mesh.peerNicknames.value.values.toList())
    }

    @Test
    fun theForegroundServiceRunsTheMeshWithItsNotification() {
        val app = start()
        assertTrue(app.notifications().any { it.startsWith("Mesh running in the background") })
        // The notification shows that the foreground service runs, and isActive shows that the
        // mesh inside it runs.
        assertTrue(app.mesh.isActive)
    }

    @Test
    fun publicMessagesGoBothWays() {
        val app = start()
        app.peer("bob")
        app.mesh.sendMessage("hello mesh")
        assertTrue(app.sentLines().any { "message \"hello mesh\", signed, ttl 7" in it })
        app.peerSay("bob", "hi alice")
        // single() requires bob's message to be the only entry in the public timeline.
        val received = (app.chat.state.messagesFlow.value.single() as app.model.ChatMessage)
        assertEquals("bob" to "hi alice", received.sender to received.content)
    }

    @Test
    fun privateMessagesGoBothWaysSealed() {
        val app = start()
        val bob = app.peer("bob")
        app.sentLines()
        app.peerDm("bob", "psst")
        // The private message lands in bob's private chat, keyed by his peer ID, and the public
        // timeline stays empty.
        assertEquals("psst", app.chat.state.getPrivateChats()[bob.peerID]?.single()?.content)
        assertTrue(app.chat.state.messagesFlow.value.isEmpty())
        app.mesh.send("secret", bob.peerID, "bob", "m1")
        assertTrue(app.sentLines().any { "private message \"secret\", signed" in it })
    }

    @Test
    fun theFirstPeersPrivateMessageAndChallengeAreHandledAfterASecondPeerConnects() {
        val app = start()
        val bob = app.peer("bob")
        app.peer("carol")
        app.sentLines()
        // With carol also connected, bob's message is still decoded and answered with a signed
        // delivery ack from the app's own peer ID.
        app.peerDm("bob", "hello from bob")
        assertEquals("hello from bob", app.chat.state.getPrivateChats()[bob.peerID]?.single()?.content)
        assertTrue(app.sentLines().any { it.startsWith("bob got from ${app.mesh.myPeerID}: delivery ack, signed") })
        app.peerVerify("bob")
        // The challenge is answered to bob with a response that proves the app's key.
        assertTrue(app.sentLines().any { it.startsWith("bob got ") && "verify response, proves the app's key" in it })
    }

    @Test
    fun aPrivateMessageForAnAbsentPeerIsKeptUntilItReturns() {
        val app = start()
        val bob = app.peer("bob")
        app.peerLeaves("bob")
        app.sentLines()
        app.mesh.send("later", bob.peerID, "bob", "m2")
        // With bob gone nothing is sent, and the message is held.
        assertTrue(app.sentLines().none { "private message" in it })
        app.peerReturns("bob")
        // Once bob returns the held message goes out, and the cache that held it ends up empty.
        assertTrue(app.sentLines().any { "private message \"later\"" in it })
        assertTrue(app.mesh.messageStore.messageCache.isEmpty())
    }

    @Test
    fun aFileGoesOutInFragments() {
        val app = start()
        app.peer("bob")
        app.sentLines()
        // The content is bytes 0 to 1999, each cut to a byte, so the pattern repeats every 256.
        app.mesh.sendFileBroadcast(FileInfo("a.bin", 2000, "application/octet-stream", ByteArray(2000) { it.toByte() }))
        app.waitSeconds(1.0)
        val fragments = app.sentToPeers().filter { "fragment" in it }
        // The 2000-byte file is expected to go out as exactly five fragments, the last one
        // labelled 5/5.
        assertEquals(5, fragments.size)
        assertTrue(fragments.last().contains("fragment 5/5"))
    }

    @Test
    fun aReceivedFileReachesTheChat() {
        val app = start()
        val bob = app.peer("bob")
        // A version 2 broadcast whose payload is FileInfo's own encoding.
        bob.send(ZemzemePacket(version = 2u, type = MessageType.FILE_TRANSFER.value, senderID = ZemzemePacket.idBytes(bob.peerID),
            recipientID = SpecialRecipients.BROADCAST, payload = FileInfo("note.txt", 2, "text/plain", "hi".toByteArray()).encode(), ttl = 7u))
        app.waitSeconds(0.5)
        val shown = app.chat.state.messagesFlow.value.single() as app.model.ChatMessage
        assertEquals(MessageType2.File, shown.type)
        // For a file message, content holds the path of the saved file, whose text is the original
        // "hi".
        assertEquals("hi", java.io.File(shown.content).readText())
    }

    @Test
    fun aChallengeGetsASignedResponseAndAVerifiedPeerIsMarked() {
        val app = start()
        val bob = app.peer("bob")
        app.sentLines()
        app.peerVerify("bob")
        assertTrue(app.sentLines().any { "verify response, proves the app's key" in it })
        // The fingerprint recorded for bob must equal the SHA-256 of his static public key as
        // lowercase hex, two digits per byte.
        val fingerprint = app.mesh.peerRepository.peers().fingerprintOf(bob.peerID)!!
        assertEquals(fingerprint, com.pelrofen.zemzeme.crypto.EncryptionService.sha256(bob.identity.staticPublicKey!!).joinToString("") { "%02x".format(it) })
        // Starting verification with bob's real keys sends a challenge that bob answers; his
        // fingerprint then appears in the repository's set and in the identity state's verified
        // list.
        app.mesh.peerRepository.startVerification(bob.peerID, GattRepositoryHolder.hex(bob.identity.staticPublicKey!!), GattRepositoryHolder.hex(bob.identity.getSigningPublicKey()!!))
        assertTrue(app.sentLines().any { "verify challenge (answered)" in it })
        app.waitSeconds(0.5)
        assertTrue(fingerprint in app.mesh.peerRepository.fingerprintSet.value)
        assertTrue(fingerprint in app.mesh.peerRepository.identityStateManager.getVerifiedFingerprints())
    }

    @Test
    fun aResponseWithAnotherKeysSignatureVerifiesNothing() {
        val app = start()
        val bob = app.peer("bob")
        app.sentLines()
        val impostor = com.pelrofen.zemzeme.crypto.EncryptionService()
        // The static key is bob's but the signing key comes from a fresh EncryptionService, so
        // bob's signed answer cannot match it.
        app.mesh.peerRepository.startVerification(bob.peerID, GattRepositoryHolder.hex(bob.identity.staticPublicKey!!), GattRepositoryHolder.hex(impostor.getSigningPublicKey()!!))
        app.sentLines()
        app.waitSeconds(0.5)
        // No fingerprint is verified, and the verification stays pending for bob.
        assertTrue(app.mesh.peerRepository.fingerprintSet.value.isEmpty())
        assertTrue(app.mesh.peerRepository.pendingVerifications.containsKey(bob.peerID))
    }

    @Test
    fun aCancelledFileStopsItsFragmentsAndReportsNoCompletion() {
        val app = start()
        app.peer("bob")
        app.sentLines()
        // Synchronized, because the collector adds events from a Default-dispatcher thread while
        // the test thread reads the list.
        val progress = java.util.Collections.synchronizedList(ArrayList<app.ble.advertise.TransferProgressEvent>())
        val collector = kotlinx.coroutines.GlobalScope.launch(kotlinx.coroutines.Dispatchers.Default) {
            GattRepositoryHolder.progressEvents.collect { progress += it }
        }
        // A 20,000-byte file gives enough fragments for the cancel to land mid-transfer.
        val id = app.mesh.sendFileBroadcast(FileInfo("big.bin", 20_000, "application/octet-stream", ByteArray(20_000)))
        // The 100 ms let some fragments go out before the cancel.
        Thread.sleep(100)
        // cancelFileTransfer returns true for a transfer that is still running.
        assertTrue(app.mesh.cancelFileTransfer(id))
        app.waitSeconds(1.5)
        // Stops the collector, which runs in GlobalScope and would otherwise outlive the test.
        collector.cancel()
        val sent = app.sentToPeers().count { "fragment" in it }
        // first() throws if no progress event arrived.
        val total = progress.first().total
        // At least one fragment but fewer than the total went out; with a total of 40, any count
        // from 1 to 39 passes.
        assertTrue(sent in 1 until total)
        // Every event belongs to this transfer, keeps the same total and reports no completion.
        assertTrue(progress.all { it.transferId == id && !it.completed && it.total == total })
    }

    @Test
    fun bluetoothOffStopsTheMeshAndOnStartsIt() {
        val app = start()
        app.bluetooth(false)
        app.waitSeconds(1.0)
        assertTrue(app.texts().any { "mesh stopped" in it })
        app.bluetooth(true)
        app.waitSeconds(1.0)
        assertTrue(app.texts().any { "mesh active" in it })
    }

    @Test
    fun aPacketIsRelayedWithItsTtlLowered() {
        val app = start()
        app.peer("bob")
        app.peer("carol")
        app.sentLines()
        app.peerSay("bob", "to everyone")
        // bob's message reaches carol with bob's peer ID as sender and its TTL lowered by one in
        // the relay, from 7 to 6.
        assertTrue(app.sentLines().any { it.startsWith("carol got from ${app.peers["bob"]!!.peerID}: message \"to everyone\"") && it.endsWith("ttl 6") })
    }

    @Test
    fun forgedDuplicateAndUnknownPacketsReachNoChat() {
        val app = start()
        val bob = app.peer("bob")
        // The genuine packet is built once and sent twice below.
        val packet = ZemzemePacket(type = MessageType.MESSAGE.value, senderID = ZemzemePacket.idBytes(bob.peerID),
            recipientID = SpecialRecipients.BROADCAST, payload = "genuine".toByteArray(), ttl = 7u)
        // The payload is changed, the 64-byte signature is all zeros and sign = false stops
        // re-signing, so this packet must be dropped.
        bob.send(packet.copy(payload = "forged!".toByteArray(), signature = ByteArray(64)), sign = false)
        // A sender ID that belongs to no connected peer.
        bob.send(ZemzemePacket(type = MessageType.MESSAGE.value, senderID = ZemzemePacket.idBytes("0102030405060708"),
            payload = "stranger".toByteArray(), ttl = 7u))
        bob.send(packet)
        // The second copy is a duplicate and must not be shown again.
        bob.send(packet)
        app.waitSeconds(0.5)
        // Only one "genuine" message appears; the forged packet, the stranger's packet and the
        // duplicate do not.
        assertEquals(listOf("genuine"), app.chat.state.messagesFlow.value.map { (it as app.model.ChatMessage).content })
    }

    @Test
    fun aFileSentWhileTheMeshIsStoppedHasNoTransferToCancel() {
        val app = start()
        app.bluetooth(false)
        app.waitSeconds(1.0)
        val id = app.mesh.sendFileBroadcast(FileInfo("big.bin", 20_000, "application/octet-stream", ByteArray(20_000)))
        // With the mesh stopped no transfer was started, so the cancel finds nothing and returns
        // false.
        assertFalse(app.mesh.cancelFileTransfer(id))
    }

    @Test
    fun aConnectionAttemptThatFailsClosesItsHandle() {
        // Runs without start(): the connector is built directly against a remote device taken from
        // the adapter.
        val device = context.getSystemService(BluetoothManager::class.java)!!.adapter.getRemoteDevice("02:11:22:33:44:55")
        mesh.GattClientConnector(context, mesh.BluetoothConnectionTracker()).connectToDevice(device, -60, null)
        // The shadow records each GATT opened for the device, and the last one is from this
        // attempt.
        val gatt = shadowOf(device).bluetoothGatts.last()
        // The attempt fails (status 133) before it ever connected.
        shadowOf(gatt).gattCallback!!.onConnectionStateChange(gatt, 133, android.bluetooth.BluetoothProfile.STATE_DISCONNECTED)
        assertTrue(shadowOf(gatt).isClosed)
    }

    @Test
    fun aPacketWhoseLengthOverrunsItsBytesIsRefused() {
        // An encoded MESSAGE packet with TTL 7 and a two-byte payload.
        val data = ZemzemePacket(MessageType.MESSAGE.value, "0102030405060708", "hi".toByteArray(), 7u).toBinaryData()!!
        // Writes Int.MAX_VALUE, the largest Int, as four bytes at offset 12, so the length read
        // there is far larger than the array.
        java.nio.ByteBuffer.wrap(data).putInt(12, Int.MAX_VALUE)
        assertNull(ZemzemePacket.fromBinaryData(data))
    }

    @Test
    fun payloadDecodersRefuseBrokenInput() {
        val file = FileInfo("n.txt", 3, "text/plain", "abc".toByteArray()).encode()
        // A whole encoding decodes back to "abc".
        assertEquals("abc", FilePayloadDecoder.decode(file)?.content?.toString(Charsets.UTF_8))
        // With the last byte dropped, the decoder returns null instead of a shortened file.
        assertNull(FilePayloadDecoder.decode(file.copyOf(file.size - 1)))
        // decodeTlvRecord returns null for this five-byte input.
        assertNull(decodeTlvRecord(byteArrayOf(1, 3, 'b'.code.toByte(), 'o'.code.toByte(), 'b'.code.toByte())))
        // Ten zero bytes do not decode as a packet.
        assertNull(ZemzemePacket.fromBinaryData(ByteArray(10)))
    }
}
