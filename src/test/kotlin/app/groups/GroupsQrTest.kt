/*
 * Tests password-protected groups, QR payload parsing, scanning through CameraStandIn, and
 * verification QR codes. Some tests drive the UI from startChat. Others call the unlock, sheet,
 * scanner and confirm builders directly, with Compose states as their inputs and outputs, and then
 * check those states. QR images come either from a screenshot of the app's share sheet or from
 * qrFile. CameraStandIn.show hands one to the scanner, which analyses frames on another thread, so
 * tests wait on the executor or poll the screen. Signatures use BouncyCastle Ed25519 keys
 * generated for each test.
 */
package app.groups

import android.util.Base64
import androidx.camera.lifecycle.CameraStandIn
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.mutableStateOf
import app.chat.ChatViewModel
import app.chat.GeohashUnlockAction
import app.chat.PinChangeCoroutine
import app.chat.ScanAnalyzer
import app.chat.ZemzemeSheetContent
import app.chat.confirmScannedPayload
import androidx.activity.compose.ActivityContents
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.currentComposer
import app.chat.onCodeScanned
import app.chat.startChat
import app.chat.vm
import app.chat.scannerCameraEffect
import app.qr.CommandResult
import app.qr.JoinGroupPayload
import app.qr.RelayStore
import com.pelrofen.zemzeme.nostr.NostrRelayManager
import com.pelrofen.zemzeme.nostr.RelayDirectory
import app.qr.PayloadType
import app.qr.ProcessedQrPayload
import app.qr.QrPayloads
import app.qr.SignatureStatus
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.pelrofen.zemzeme.MainActivity
import com.pelrofen.zemzeme.crypto.EncryptionService
import com.pelrofen.zemzeme.crypto.GroupEncryptionManager
import java.awt.image.BufferedImage
import java.io.File
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import javax.imageio.ImageIO
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import launcher.AppDriver
import org.bouncycastle.crypto.params.Ed25519PrivateKeyParameters
import org.bouncycastle.crypto.signers.Ed25519Signer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import verification.VerificationQr
import verification.VerificationService
import java.security.SecureRandom

/** Password groups, QR payloads, scanning through the camera stand-in, and peer verification QR codes. */
@RunWith(RobolectricTestRunner::class)
class GroupsQrTest {
    /**
     * Started lazily on first use, so tests built on startChat never create this second driver.
     */
    private val app by lazy { AppDriver().start() }
    /**
     * A getter, so it reads the view model of the lazily started activity.
     */
    private val vm: ChatViewModel get() = (app.activity as MainActivity).chatViewModel

    @Test
    fun aProtectedGroupEncryptsWhileUnlockedAndOpensOnlyWithItsPassword() = runBlocking {
        // With a password the tag has 8 characters and the group starts unlocked; with null, as
        // the last check shows, it has 6.
        val tag = vm.createGroupTag("trail")
        assertEquals(8, tag.length)
        assertTrue(GroupEncryptionManager.isUnlocked(tag))
        val sent = GroupEncryptionManager.encrypt(tag, "meet at 9")!!
        assertTrue(sent.startsWith("enc:"))
        // Text ciphertext starts with enc: and media ciphertext with encmedia:.
        assertTrue(GroupEncryptionManager.encryptBytes(tag, byteArrayOf(1, 2))!!.startsWith("encmedia:"))
        GroupEncryptionManager.lock(tag)
        // Once the group is locked, parseGroupMessage cannot read the message and returns null.
        assertNull(vm.parseGroupMessage(sent, tag))

        // A locked group asks for its password instead of opening.
        val pending = mutableStateOf<String?>(null)
        // The unlock action is built and invoked at once; for a locked group it records the tag as
        // pending and selects no channel.
        GeohashUnlockAction(true, vm, tag, {}, pending, mutableStateOf(""), mutableStateOf(true), mutableStateOf(false))()
        assertEquals(tag, pending.value)
        assertEquals(null, vm.state.selectedChannel.value)

        // A wrong password and an empty one each leave the dialog state true and the group locked.
        for (wrong in listOf("hills", "")) {
            val dialog = mutableStateOf(false)
            PinChangeCoroutine(vm, tag, {}, mutableStateOf(false), dialog, mutableStateOf(wrong), mutableStateOf(null))
            assertTrue(dialog.value)
            assertFalse(GroupEncryptionManager.isUnlocked(tag))
        }
        // The right password unlocks the group, selects it and makes the earlier ciphertext
        // readable.
        PinChangeCoroutine(vm, tag, {}, mutableStateOf(false), mutableStateOf(false), mutableStateOf("trail"), mutableStateOf(null))
        assertEquals(tag, vm.state.selectedChannel.value)
        assertEquals("meet at 9", vm.parseGroupMessage(sent, tag))
        assertEquals(6, vm.createGroupTag(null).length)
    }

    @Test
    fun aGroupMadeFromTheMenuSendsSealedTextAndItsScannedQrAsksForThePassword() {
        val app = startChat()
        val vm = app.vm
        app.click("group menu")
        app.click("Add group")
        app.waitSeconds(2.0)
        app.type("hikers")
        app.waitSeconds(0.5)
        // The name's placeholder is gone: the one left is the password field's.
        app.click("Type here")
        app.waitSeconds(0.5)
        app.type("trail")
        app.click("Create")
        app.waitSeconds(8.0)
        val tag = vm.state.selectedChannel.value!!
        assertEquals(8, tag.length)
        app.type("hello group")
        app.click("Send")
        app.waitSeconds(1.0)
        assertTrue("hello group" in app.texts())
        // The stored copy under geo: plus the tag is ciphertext, while the screen shows the
        // plaintext.
        assertTrue(vm.geohashViewModel.messageStore.messages.value["geo:$tag"]!!.single().content.startsWith("enc:"))

        // The group's QR, scanned: its invite is approved and the private group asks for its password.
        GroupEncryptionManager.lock(tag)
        app.clickUntil("group menu", "Groups")
        for (step in listOf("Groups", "QR")) app.click(step)
        // screen captures the current frame; lastShot is that image of the group's QR, reused as
        // what the camera sees.
        app.screen()
        val shot = app.lastShot!!
        app.click("Close")
        for (step in listOf("group menu", "Groups", "Scan")) app.click(step)
        CameraStandIn.show(shot)
        repeat(80) { if ("hikers" !in app.texts()) app.waitSeconds(0.1) } // the frame is read off the main thread
        assertTrue("hikers" in app.texts())
        // OK approves the scanned invite, and the password dialog that follows names the tag.
        app.click("OK")
        app.waitSeconds(1.0)
        assertTrue(tag in app.texts())
        app.type("hills")
        app.click("Join")
        app.waitSeconds(8.0)
        assertTrue("Wrong password" in app.texts())
        assertFalse(GroupEncryptionManager.isUnlocked(tag))
        // An empty password is refused too; the right one joins and the group's message reads.
        app.click("OK")
        app.waitSeconds(8.0)
        assertTrue("Wrong password" in app.texts())
        assertFalse(GroupEncryptionManager.isUnlocked(tag))
        app.type("trail")
        app.click("OK")
        app.waitSeconds(8.0)
        assertTrue(GroupEncryptionManager.isUnlocked(tag))
        assertEquals(tag, vm.state.selectedChannel.value)
        assertTrue("hello group" in app.texts())
        // The channel sheet's Mesh leaves the group for the mesh chat.
        app.click("#$tag")
        app.click("Mesh")
        assertEquals(null, vm.state.selectedChannel.value)
    }

    @Test
    fun qrPayloadsParseWithTheirSignatureStatus() {
        val key = Ed25519PrivateKeyParameters(SecureRandom())
        val body = JSONObject().put("type", "Bootstrap").put("relays", org.json.JSONArray(listOf("relay.example:7447", " ")))
            .put("pubkey", Base64.encodeToString(key.generatePublicKey().encoded, Base64.NO_WRAP)).toString()
        fun uri(json: String) = "zamzame://d/" + Base64.encodeToString(json.toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP)
        fun envelope(sig: String) = JSONObject().put("payload", body).put("sig", sig).toString()

        // A signature over the exact body bytes verifies against the embedded key; one over other
        // bytes still parses but is INVALID; a bare body without envelope is UNSIGNED.
        val signed = QrPayloads.parseUri(uri(envelope(sign(key, body.toByteArray())))) as CommandResult.Success
        assertEquals(SignatureStatus.VERIFIED, signed.payload.signatureStatus)
        assertEquals(PayloadType.BOOTSTRAP, signed.payload.type)
        assertEquals(listOf("wss://relay.example:7447"), QrPayloads.parseRelayList(signed.payload.json)!!.relays)
        val forged = QrPayloads.parseUri(uri(envelope(sign(key, "other".toByteArray())))) as CommandResult.Success
        assertEquals(SignatureStatus.INVALID, forged.payload.signatureStatus)
        assertEquals(SignatureStatus.UNSIGNED, (QrPayloads.parseUri(uri(body)) as CommandResult.Success).payload.signatureStatus)

        // An e/ link is returned as Encrypted with its raw text; a join_group without group fields
        // is Invalid; an unknown type or undecodable Base64 yields Unknown.
        assertEquals(CommandResult.Encrypted("abc"), QrPayloads.parseUri("zamzame://e/abc"))
        assertEquals(CommandResult.ParseError.Invalid, QrPayloads.parseUri(uri("""{"type":"join_group","v":2}""")))
        assertEquals(CommandResult.Unknown, QrPayloads.parseUri(uri("""{"type":"nothing"}""")))
        assertEquals(CommandResult.Unknown, QrPayloads.parseUri("zamzame://d/%%%"))
    }

    @Test
    fun aScannedGroupQrBecomesThePendingPayloadAndAnEncryptedOneAsksForThePassword() {
        val pending = mutableStateOf<ProcessedQrPayload?>(null)
        val encrypted = mutableStateOf<String?>(null)
        val askPassword = mutableStateOf(false)
        val showScanner = mutableStateOf(true)
        // onCodeScanned writes its results into these states: the scanner flag, the pending
        // payload, the encrypted text and the password flag.
        val onScanned = onCodeScanned(app.activity, showScanner, pending, encrypted, mutableStateOf("old"), askPassword)
        val executor = Executors.newSingleThreadExecutor()
        val scanning = MutableStateFlow(false)
        val effect = scannerCameraEffect(app.activity, ProcessCameraProvider.getInstance(app.activity), scanning,
            executor, ScanAnalyzer(onScanned), app.activity)
        // The effect is started by hand with a bare DisposableEffectScope; after one step,
        // scanning is true.
        val release = effect(DisposableEffectScope())
        app.step()
        assertTrue(scanning.value)

        // The QR share sheet draws the group's code; the other phone's camera sees that screen.
        val group = """{"type":"join_group","group_id":"abcde123","group_name":"hikers","is_private":true}"""
        val code = "zamzame://d/" + Base64.encodeToString(group.toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP)
        val sheet = ZemzemeSheetContent("hikers", true, androidx.compose.ui.graphics.Color.Black.value.toLong(), {}, code)
        // The share sheet is composed straight into the activity's content, so the screenshot
        // shows its QR.
        ActivityContents.contents[app.activity] = { Column { sheet(this, currentComposer, 0) } }
        app.step()
        assertTrue("hikers" in app.screen())
        CameraStandIn.show(app.lastShot!!)
        // The executor has one thread, so waiting for an empty task guarantees that the analyzer's
        // earlier frame task has finished.
        executor.submit {}.get(5, TimeUnit.SECONDS)
        // A plain payload closes the scanner and becomes pending; an e/ code below stores its text
        // and asks for a password.
        assertFalse(showScanner.value)
        assertEquals("hikers", pending.value!!.json.getString("group_name"))
        assertEquals(PayloadType.JOIN_GROUP, pending.value!!.type)

        CameraStandIn.show(qrFile("zamzame://e/sealed"))
        executor.submit {}.get(5, TimeUnit.SECONDS)
        assertEquals("sealed", encrypted.value)
        assertTrue(askPassword.value)
        // Disposing the effect clears scanning.
        release.dispose()
        assertFalse(scanning.value)
    }

    @Test
    fun aConfirmedRelayListIsStoredAndAPrivateGroupInviteWaitsForItsPassword() = runBlocking {
        val pending = mutableStateOf<ProcessedQrPayload?>(null)
        val relaysAdded = mutableStateOf(false)
        val privateGroup = mutableStateOf<JoinGroupPayload?>(null)
        val nodes = mutableListOf<String>()
        // Of the three callbacks, only the last, which gets the scanned relays, does anything: it
        // collects their nodes.
        val confirm = confirmScannedPayload(app.activity, this, vm, pending, relaysAdded, privateGroup, app.activity,
            { _, _, _ -> }, { _, _ -> }, { _, relays -> nodes += relays.nodes })
        fun scan(json: String) {
            pending.value = (QrPayloads.parseUri("zamzame://d/" + Base64.encodeToString(json.toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP)) as CommandResult.Success).payload
        }
        scan("""{"type":"bootstrap","nodes":["/ip4/node/tcp/4001"],"relays":["ws://localhost:9"]}""")
        confirm()
        // confirm launches work in this runBlocking scope, and joining every child job waits for
        // it before the checks.
        coroutineContext[kotlinx.coroutines.Job]!!.children.forEach { it.join() }
        assertTrue(relaysAdded.value)
        assertNull(pending.value)
        assertEquals(listOf("/ip4/node/tcp/4001"), nodes)
        // The relay is stored as a JSON array, with the slash escaped by org.json.
        assertEquals("""["ws:\/\/localhost:9"]""", RelayStore.getInstance(app.activity).prefs.getString("nostr_relays", null))
        assertTrue("ws://localhost:9" in RelayDirectory.relays)
        // The relay list is process-wide: back to the setting's relays for the tests that follow.
        RelayStore.getInstance(app.activity).prefs.edit().remove("nostr_relays").commit()
        NostrRelayManager.getInstance(app.activity).resetRelays(app.activity)
        scan("""{"type":"join_group","group_id":"abcde123","group_name":"hikers","is_private":true}""")
        confirm()
        // A private group invite is not joined directly; it is held in privateGroup until a
        // password is given.
        assertEquals("hikers", privateGroup.value!!.groupName)
    }

    @Test
    fun aVerificationQrIsAcceptedOnlyFreshAndSignedByItsKey() {
        EncryptionService()
        val key = Ed25519PrivateKeyParameters(SecureRandom())
        // The public key as lowercase hex, two digits per byte.
        val signHex = key.generatePublicKey().encoded.joinToString("") { "%02x".format(it) }
        fun url(ts: Long, nick: String = "bob"): String {
            // The signed fields always carry nickname bob, so a URL built with another nick no
            // longer matches its signature.
            val qr = VerificationQr(1, "ab".repeat(32), signHex, null, "bob", ts, "bm9uY2U=", "")
            val sig = Ed25519Signer().apply { init(true, key); qr.signingBytes().let { update(it, 0, it.size) } }.generateSignature()
            return "zamzame://verify?v=1&noise=${qr.noiseKeyHex}&sign=$signHex&nick=$nick&ts=$ts&nonce=bm9uY2U%3D&sig=" +
                sig.joinToString("") { "%02x".format(it) }
        }
        val now = System.currentTimeMillis() / 1000
        assertNotNull(VerificationService.parseVerificationUrl(url(now))?.takeIf { it.nickname == "bob" })
        // A timestamp 301 s old is rejected, while the current one passes.
        assertNull(VerificationService.parseVerificationUrl(url(now - 301)))
        assertNull(VerificationService.parseVerificationUrl(url(now, nick = "mallory")))
        // The verification sheet's own code (my QR) is built the same way and passes the same checks.
        assertEquals("alice", VerificationService.parseVerificationUrl(VerificationService.buildVerificationUrl("alice")!!)?.nickname)
    }

    @Test
    fun aPeersVerificationQrScannedInTheVerificationSheetMarksItVerifiedAndItsButtonRemovesIt() {
        val app = startChat()
        val bob = app.peer("bob")
        // In bob's private chat, the top bar's verify opens the sheet on this phone's own code; its scan tab sees bob's code.
        app.click("People")
        app.click("bob")
        app.click("verify")
        app.await("Scan this code to verify me")
        // The camera sees bob's screen as the scan tab opens.
        CameraStandIn.show(qrFile(bob.verificationUrl()))
        app.click("Scan")
        // The camera's frame is read off the main thread: under load the challenge goes out a few seconds later.
        val sent = ArrayList<String>() // what the app sent (each read drains it)
        // Each poll appends the drained packets, so the search covers everything sent over up to
        // 80 × 0.1 s = 8 s.
        repeat(80) { if (sent.none { "verify challenge (answered)" in it }) { app.waitSeconds(0.1); sent += app.sentToPeers() } }
        // The app challenged bob, his answer verifies him, and the sheet is back on its own code with the remove button.
        assertTrue(sent.any { "verify challenge (answered)" in it })
        app.await("Scan this code to verify me")
        // Verification lands asynchronously, so this polls up to 5 s for the fingerprint.
        repeat(50) { if (app.vm.verifiedFingerprints.value.isEmpty()) app.waitSeconds(0.1) }
        assertEquals(1, app.vm.verifiedFingerprints.value.size)
        app.click("Remove verification")
        app.waitSeconds(0.5)
        assertFalse("Remove verification" in app.texts())
        // Removal clears the fingerprint stored by the identity state manager, not only the view
        // model's flow.
        assertTrue(app.vm.fingerprintManager.identityStateManager.getVerifiedFingerprints().isEmpty())
    }

    /**
     * Signs data with Ed25519 and encodes the signature as Base64 without line breaks, the form
     * used as the envelope's sig.
     */
    private fun sign(key: Ed25519PrivateKeyParameters, data: ByteArray): String =
        Base64.encodeToString(Ed25519Signer().apply { init(true, key); update(data, 0, data.size) }.generateSignature(), Base64.NO_WRAP)

    private fun qrFile(text: String): File {
        // Encodes text as a 300 × 300 QR matrix, paints set modules in one colour and the rest in
        // the other, and writes the result to a temporary PNG file that CameraStandIn can show.
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300)
        val image = BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until 300) for (y in 0 until 300) image.setRGB(x, y, if (matrix[x, y]) 0 else 0xFFFFFF)
        return File.createTempFile("scan", ".png").also { ImageIO.write(image, "png", it) }
    }
}
