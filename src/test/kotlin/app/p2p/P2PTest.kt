/*
 * Tests the libp2p transport end to end: the P2P switch, direct messages, chunked media, topic
 * publishing, discovery and dialling, network tracking, and the way incoming P2P messages reach
 * the chat screen. A second phone runs in the same process as a P2PManager over a context wrapper
 * that prefixes every preference file name, so it keeps its own stored data. Each manager a test
 * creates goes into managers; the @After step stops each one and cancels its node scope. Both
 * @Before and @After clear the P2PManager.INSTANCE singleton, so getInstance builds a new manager
 * in every test. Incoming messages are caught in a blocking queue set as the callback, and
 * background state is awaited with waitFor or short polling loops.
 */
package app.p2p

import android.content.Context
import android.content.ContextWrapper
import android.content.SharedPreferences
import android.net.ConnectivityManager
import androidx.compose.runtime.mutableStateOf
import app.ble.advertise.GattRepositoryHolder
import app.callbacks.MeshViewModelFactory
import app.chat.ChatViewModel
import app.chat.applyP2PToggle
import com.pelrofen.zemzeme.MainActivity
import com.pelrofen.zemzeme.nostr.NostrRelayManager
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.cancel
import app.chat.startChat
import app.chat.vm
import launcher.AppDriver
import com.pelrofen.zemzeme.geohash.GeohashBookmarksStore
import org.robolectric.RuntimeEnvironment
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import app.model.FileInfo
import app.mesh.FilePayloadDecoder
import p2p.P2pSetup
import prisazo.Prisazo
import kotlin.random.Random
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** The libp2p transport: the P2P switch, direct messages, media and topics between two phones. */
@RunWith(RobolectricTestRunner::class)
class P2PTest {
    /**
     * Every manager a test started, so stopNodes can shut each one down.
     */
    private val managers = mutableListOf<P2PManager>()


    @Before
    fun freshManager() {
        // Clearing the singleton makes getInstance in this test build a new manager instead of
        // reusing one from an earlier test.
        P2PManager.INSTANCE = null
    }

    /** The app's own P2P manager, after the app started and the P2P switch was turned on. */
    private fun startApp(): P2PManager {
        val driver = AppDriver().start()
        // Kept so tests can read the desired toggles it holds after the switch changes.
        meshService = (driver.activity as MainActivity).meshService
        val manager = P2PManager.getInstance(driver.application).also { managers += it }
        // Turns the switch on through the same function the app uses, with the mesh service as
        // holder, so the toggle is also recorded there.
        runBlocking { applyP2PToggle(true, driver.application, manager, mutableStateOf<GattRepositoryHolder?>(meshService)) }
        return manager
    }

    private var meshService: GattRepositoryHolder? = null

    /** A second phone on this machine: the app's P2P stack under its own data (another key). */
    private fun secondPhone(app: Context): P2PManager {
        // getApplicationContext returns the wrapper itself, so code that asks for the application
        // context still gets the prefixed preferences and not the real app's.
        val context = object : ContextWrapper(app) {
            override fun getApplicationContext(): Context = this
            // Prefixing every preferences name with phone2_ keeps this phone's stored data apart
            // from the first phone's.
            override fun getSharedPreferences(name: String, mode: Int): SharedPreferences =
                super.getSharedPreferences("phone2_$name", mode)
        }
        // start must succeed before the second phone is used.
        return P2PManager(context).also { managers += it; runBlocking { assertTrue(it.start().isSuccess) } }
    }

    /**
     * Sets a message callback that queues each incoming message, so a test can poll for it with a
     * timeout.
     */
    private fun P2PManager.inbox() = LinkedBlockingQueue<P2pIncomingMessage>().also { q -> setMessageCallback { q.add(it) } }

    @After
    fun stopNodes() = runBlocking {
        // Stops every manager first, then cancels each node's scope.
        managers.forEach { it.stop() }
        // The nodes' loops (health, status, topics kept warm) end with the test, so none logs into the next app.
        managers.forEach { it.getNode().scope.cancel() }
        // Clears the singleton again so the next test starts from nothing.
        P2PManager.INSTANCE = null
    }

    @Test
    fun theP2pSwitchStartsTheNodeOnTheBootstrapPeerAndStopsIt() {
        val manager = startApp()
        assertTrue(manager.isRunning())
        assertTrue(meshService!!.desiredToggles.p2pEnabled)
        // The bootstrap peer ID is the part after the last /p2p/ in the first bootstrap address.
        val bootstrapId = P2pSetup.bootstrapAddresses.first().substringAfterLast("/p2p/")
        assertTrue(manager.getNode().connectedPeers.value.any { it.peerID == bootstrapId })
        val diagnostics = manager.controller
        // The controller's view updates asynchronously, so it is polled until it shows running
        // with this node's own peer ID.
        waitFor { diagnostics.nodeState.value == ConnectionState2.RUNNING && diagnostics.peerId.value == manager.getLocalPeerId() }
        // Switching off goes through the same function with false and must also clear the holder's
        // toggle.
        runBlocking { applyP2PToggle(false, manager.context, manager, mutableStateOf(meshService)) }
        assertEquals(ConnectionState2.STOPPED, manager.state.value)
        // Stopping drops the underlying node and empties the peer list.
        assertEquals(null, manager.getNode().p2pNode)
        assertTrue(manager.getNode().connectedPeers.value.isEmpty())
        assertFalse(meshService!!.desiredToggles.p2pEnabled)
        waitFor { diagnostics.nodeState.value == ConnectionState2.STOPPED }
    }

    @Test
    fun withoutAMeshServiceTheSwitchStartsP2pItselfAndSwitchesNostrOff() {
        val app = AppDriver().start().application
        val manager = P2PManager.getInstance(app).also { managers += it }
        // Nostr is switched on first so the test can see the P2P switch turn it off.
        NostrRelayManager.setEnabled(true)
        // A null holder covers the case with no mesh service.
        runBlocking { applyP2PToggle(true, app, manager, mutableStateOf<GattRepositoryHolder?>(null)) }
        assertTrue(manager.isRunning())
        assertFalse(NostrRelayManager.isEnabled())
    }

    @Test
    fun aDirectMessageReachesTheOtherPhone() {
        val manager = startApp()
        val phone2 = secondPhone(manager.context)
        val inbox = phone2.inbox()
        // The send must report true before the receiving side is checked.
        assertTrue(runBlocking { manager.sendDirectMessage(phone2.getLocalPeerId()!!, "hello there", "alice", "m1") })
        // Waits up to 15 s for the message; the !! fails the test if nothing arrived.
        val got = inbox.poll(15, TimeUnit.SECONDS)!!
        assertEquals("hello there", got.content)
        assertEquals(MessageType2.DIRECT_MESSAGE, got.type)
        assertEquals("alice", got.senderNickname)
        assertEquals(manager.getLocalPeerId(), got.senderPeerID)
    }

    @Test
    fun anImageSentAsMediaArrivesWholeFromItsChunks() {
        val manager = startApp()
        val phone2 = secondPhone(manager.context)
        val inbox = phone2.inbox()
        // 500,000 bytes from a generator seeded with 7, so the content is the same on every run.
        val image = FileInfo("cat.png", 500_000, "image/png", Random(7).nextBytes(500_000))
        val sent = LinkedBlockingQueue<Boolean>()
        // The completion callback's result goes into a queue, so the test can wait for it with a
        // timeout.
        manager.sendMedia(phone2.getLocalPeerId()!!, image, null, "alice", null) { sent.add(it) }
        assertEquals(true, sent.poll(10, TimeUnit.SECONDS))
        val got = inbox.poll(10, TimeUnit.SECONDS)!!
        assertEquals(MessageType2.DIRECT_MESSAGE, got.type)
        assertEquals("alice", got.senderNickname)
        assertEquals("cat.png", got.fileName)
        assertEquals("image/png", got.contentType)
        // The received bytes equal the FileInfo's encoded form, so the whole payload came back
        // after reassembly.
        assertTrue(image.encode()!!.contentEquals(got.fileBytes!!))
    }

    @Test
    fun aMessagePublishedToAGroupTopicReachesTheOtherSubscriber() {
        val manager = startApp()
        val phone2 = secondPhone(manager.context)
        val inbox = phone2.inbox()
        // Each phone gets its own NostrSender bound to its own node.
        val topics = NostrSender(manager.context, manager.getNode())
        val topics2 = NostrSender(phone2.context, phone2.getNode())
        runBlocking {
            assertTrue(topics.subscribeTopic("group-7f3a").isSuccess)
            // Both phones subscribe before the publish, so the second is a subscriber when the
            // message goes out.
            assertTrue(topics2.subscribeTopic("group-7f3a").isSuccess)
            assertTrue(topics.publishMessage("group-7f3a", "hi group").isSuccess)
        }
        val got = inbox.poll(15, TimeUnit.SECONDS)!!
        assertEquals(MessageType2.TOPIC_MESSAGE, got.type)
        assertEquals("group-7f3a", got.topicName)
        val stored = topics2.messages.value["group-7f3a"]!!.single()
        // The expected value copies the stored timestamp, so the check covers topic, sender peer
        // ID, text and the incoming flag.
        assertEquals(TopicMessage("group-7f3a", manager.getLocalPeerId()!!, "hi group", stored.timestamp, false), stored)
        // The publishing side keeps its own copy marked outgoing.
        assertTrue(topics.messages.value["group-7f3a"]!!.single().isOutgoing)
    }

    @Test
    fun topicsAreJoinedAgainWhenTheNodeRunsAgain() {
        val manager = startApp()
        val topics = NostrSender(manager.context, manager.getNode())
        runBlocking { assertTrue(topics.subscribeTopic("u4pruyd").isSuccess) }
        // The subscription list must be empty after stop; the start at the end lets waitFor see
        // the topic joined again.
        runBlocking { manager.stop(); assertTrue(manager.getNode().subscribedTopics.isEmpty()); manager.start() }
        waitFor { "u4pruyd" in manager.getNode().subscribedTopics }
    }

    @Test
    fun aMessageToAnUnknownPeerFailsAndAKnownSenderCanBeDialledByItsAppId() {
        val manager = startApp()
        val unknown = "12D3KooWQWk5wDcw8waCPxvS6kEqJsGBvwC4A6f6q5WsD8PWithf"
        // A peer ID never seen has no known address, so dialling by its p2p: app ID fails with the
        // message below.
        val result = runBlocking { manager.connectToPeer("p2p:$unknown") }
        assertEquals("No P2P ID known for peer p2p:$unknown", result.exceptionOrNull()?.message)

        val phone2 = secondPhone(manager.context)
        // Once the second phone has sent a message here, the first knows its ID, and dialling by
        // the p2p: app ID succeeds.
        val inbox = manager.inbox()
        assertTrue(runBlocking { phone2.sendDirectMessage(manager.getLocalPeerId()!!, "hi", "bob", null) })
        inbox.poll(15, TimeUnit.SECONDS)!!
        assertTrue(runBlocking { manager.connectToPeer("p2p:${phone2.getLocalPeerId()}") }.isSuccess)
    }

    @Test
    fun aMessageToAnUnknownPeerShowsFailedInItsChat() {
        // Only the driver is used; the chat sends over the node the switch started.
        val (app, _) = chatWithP2p()
        app.vm.openPrivateChat("p2p:12D3KooWQWk5wDcw8waCPxvS6kEqJsGBvwC4A6f6q5WsD8PWithf")
        app.waitSeconds(0.5)
        app.type("anyone?")
        app.click("Send")
        // Polls about five seconds for the failed status to appear.
        repeat(50) { if ("failed" !in app.texts()) app.waitSeconds(0.1) }
        assertTrue("failed" in app.texts())
    }

    @Test
    fun withTheNodeStoppedNothingIsSentOrPublished() {
        val manager = startApp()
        runBlocking { manager.stop() }
        // With the node stopped the manager's send returns false, while the topic sender and the
        // node itself return failures with the messages checked here.
        assertFalse(runBlocking { manager.sendDirectMessage("12D3KooWQWk5wDcw8waCPxvS6kEqJsGBvwC4A6f6q5WsD8PWithf", "x", null, null) })
        val topics = NostrSender(manager.context, manager.getNode())
        assertEquals("P2P node not running", runBlocking { topics.publishMessage("g", "x") }.exceptionOrNull()?.message)
        assertEquals("Node not started", runBlocking { manager.getNode().sendMessage("p", "x") }.exceptionOrNull()?.message)
    }

    @Test
    fun twoPhonesFindEachOtherAndTheirDialBecomesStateDroppedEightSecondsAfter() {
        val manager = startApp()
        val phone2 = secondPhone(manager.context)
        val id = manager.getLocalPeerId()!!
        // The second phone found the first on the discovery topic and dialled it.
        val node = phone2.getNode()
        // The expected attempt copies the address and startedAt from the record itself, so the
        // check covers the peer ID, the connected status and the discovery topic.
        assertEquals(DialAttempt(id, node.peerAddresses.value[id]!!, "connected", Prisazo.DiscoveryTopic, node.dialStates.value[id]!!.startedAt),
            node.dialStates.value[id])
        assertEquals(Prisazo.DiscoveryTopic, node.peerTopics[id])
        assertTrue(node.connectedPeers.value.any { it.peerID == id })
        assertTrue(manager.getNode().connectedPeers.value.any { it.peerID == phone2.getLocalPeerId() })
        // Sleeps past the eight seconds in the test name, after which the dial record must be
        // gone.
        Thread.sleep(8500)
        assertEquals(null, node.dialStates.value[id])
    }

    @Test
    fun theNodeFollowsTheNetworkAndALostNetworkIsNoLongerActive() {
        val manager = startApp()
        val cm = manager.context.getSystemService(ConnectivityManager::class.java)!!
        // A shadow network announced to every callback registered with the ConnectivityManager.
        val network = ShadowNetwork.newInstance(7)
        val callbacks = shadowOf(cm).networkCallbacks
        callbacks.forEach { it.onAvailable(network) }
        waitFor { manager.getNode().activeNetwork == network }
        callbacks.forEach { it.onLost(network) }
        waitFor { manager.getNode().activeNetwork == null }
        runBlocking { manager.stop() }
        // Stopping the node unregisters its network callbacks.
        assertTrue(shadowOf(cm).networkCallbacks.isEmpty())
    }

    /** The chat's P2P manager with the switch on, on the chat screen of a started app. */
    private fun chatWithP2p(): Pair<AppDriver, P2PManager> {
        val app = startChat()
        val manager = P2PManager.getInstance(app.application).also { managers += it }
        // Uses the activity's mesh service as holder, as the app does.
        runBlocking { applyP2PToggle(true, app.application, manager, mutableStateOf((app.activity as MainActivity).meshService)) }
        app.waitSeconds(0.5)
        return app to manager
    }

    @Test
    fun whenTheNodeRunsTheChatsTopicsAreJoinedAndTheNearbyAreaAsThePhoneMoves() {
        // Bookmarking the geohash before the app starts means the node has to join its topic once
        // it runs.
        GeohashBookmarksStore.getInstance(RuntimeEnvironment.getApplication()).toggle("u4pruyd")
        val (app, manager) = chatWithP2p()
        assertTrue("u4pruyd" in manager.getNode().subscribedTopics)
        // Sets a GPS fix and turns location on from the channel menu, so the nearby area can be
        // worked out.
        app.gps(52.52, 13.405)
        app.click("#mesh")
        app.click("Location services off")
        app.waitSeconds(0.5)
        val topics = NostrSender.getInstance(manager.context, manager.getNode())
        // The position gives the three-character area u33, which must be both a known topic and a
        // subscribed one.
        assertTrue(topics.hasTopic("u33") && "u33" in manager.getNode().subscribedTopics)
        // A refresh job for that topic must still be running.
        assertTrue(topics.refreshJobs["u33"]!!.isActive)
    }

    @Test
    fun presenceInAChannelMakesThePhoneAProviderOfItsTopicForOtherPhones() {
        val (app, manager) = chatWithP2p()
        val phone2 = secondPhone(manager.context)
        // Broadcasting presence in u33dc must make the first node subscribe to that topic.
        app.vm.geohashViewModel.broadcastPresence("u33dc")
        app.waitSeconds(0.5)
        waitFor { "u33dc" in manager.getNode().subscribedTopics }
        val topics2 = NostrSender(phone2.context, phone2.getNode())
        runBlocking { topics2.refreshPeers("u33dc") }
        // After refreshing providers of u33dc, the second phone counts exactly one, the first
        // phone.
        assertEquals(1, topics2._topicStates.value["u33dc"]!!.providerCount)
    }

    private fun waitFor(condition: () -> Boolean) {
        // Polls every 20 ms for up to five seconds, then asserts once more, so a timeout fails the
        // test.
        val deadline = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertTrue(condition())
    }

    @Test
    fun aDirectMessageOverP2pOpensAPrivateChatAndTheReplyGoesBack() {
        val app = startChat()
        val manager = P2PManager.getInstance(app.application).also { managers += it }
        runBlocking { applyP2PToggle(true, app.application, manager, mutableStateOf((app.activity as MainActivity).meshService)) }
        val phone2 = secondPhone(manager.context)
        val inbox = phone2.inbox()
        // P2P peers are keyed in the chat by their peer ID with a p2p: prefix.
        val carol = "p2p:${phone2.getLocalPeerId()}"
        assertTrue(runBlocking { phone2.sendDirectMessage(manager.getLocalPeerId()!!, "hello over p2p", "carol", "m1") })
        // Polls about five seconds for the private chat to get its first message.
        repeat(50) { if (app.vm.messageStore.privateChats()[carol].isNullOrEmpty()) app.waitSeconds(0.1) }
        val got = app.vm.messageStore.privateChats()[carol]!!.single()
        assertEquals("hello over p2p" to "carol", got.content to got.sender)
        // A reply from the chat must reach the second phone with the app's nickname.
        app.vm.sendPrivateMessage("hi carol", carol)
        val reply = inbox.poll(15, TimeUnit.SECONDS)!!
        assertEquals("hi carol" to "alice", reply.content to reply.senderNickname)
        // A picture in that chat goes to carol's phone over P2P.
        val photo = java.io.File(app.activity.filesDir, "cat.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // The picture goes through the chat's image path to the same peer.
        app.vm.sendImageNote(carol, null, photo.path)
        assertEquals("cat.jpg" to "image/jpeg", inbox.poll(15, TimeUnit.SECONDS)!!.let { it.fileName to it.contentType })
    }

    @Test
    fun aClearedChatNoLongerGetsP2pMessagesAndTheNextChatDoes() {
        val app = startChat()
        val activity = app.activity as MainActivity
        val old = app.vm
        // Calls whatever message callback the singleton manager holds at that moment, if any.
        fun deliver() = P2PManager.getInstance(app.application).messageCallback.get()?.invoke(
            P2pIncomingMessage("carol", "hi", MessageType2.DIRECT_MESSAGE, null, 0))
        // Clearing the store ends the old view model, and it must take no more P2P messages.
        activity.viewModelStore.clear()
        deliver()
        assertTrue(old.messageStore.privateChats()["p2p:carol"].isNullOrEmpty())
        // A new view model from the factory takes over the callback, so the next delivery lands in
        // its store.
        val next = MeshViewModelFactory(activity).create(ChatViewModel::class.java)
        deliver()
        assertEquals(1, next.messageStore.privateChats()["p2p:carol"]?.size)
    }

    @Test
    fun aFavoriteNoticeOverP2pShowsAsANoticeInThatChat() {
        val app = startChat()
        val manager = P2PManager.getInstance(app.application).also { managers += it }
        runBlocking { applyP2PToggle(true, app.application, manager, mutableStateOf((app.activity as MainActivity).meshService)) }
        val phone2 = secondPhone(manager.context)
        val carol = "p2p:${phone2.getLocalPeerId()}"
        // The marker text must show as a system notice and not as an ordinary message.
        assertTrue(runBlocking { phone2.sendDirectMessage(manager.getLocalPeerId()!!, "[FAVORITED]", "carol", "m1") })
        repeat(50) { if (app.vm.messageStore.privateChats()[carol].isNullOrEmpty()) app.waitSeconds(0.1) }
        val notice = app.vm.messageStore.privateChats()[carol]!!.single()
        assertEquals("system", notice.sender)
        assertTrue(notice.content.endsWith("favorited you - favorite back to mark this P2P contact as mutual."))
    }

    @Test
    fun theSettingsSwitchStartsTheNodeAndSwitchesNostrOff() {
        val app = startChat()
        // Listed for cleanup, since the settings screen and not the test starts this manager.
        managers += P2PManager.getInstance(app.application)
        app.click("Settings")
        app.click("P2P")
        app.waitSeconds(2.0)
        assertTrue(P2PManager.getInstance(app.application).isRunning())
        assertFalse(NostrRelayManager.isEnabled())
        // The shared transport toggles must show P2P on and Nostr off.
        assertEquals(true to false, transport.TransportSettings.toggles.value.let { it.p2pEnabled to it.nostrEnabled })
        app.click("P2P")
        app.waitSeconds(2.0)
        assertEquals(ConnectionState2.STOPPED, P2PManager.getInstance(app.application).state.value)
        app.click("Close")
    }

    @Test
    fun aPeerScannedFromItsAddFriendCodeGetsThePrivateChatsMessages() {
        val (app, manager) = chatWithP2p()
        val phone2 = secondPhone(manager.context)
        val inbox = phone2.inbox()
        val code = java.io.File.createTempFile("friend", ".png")
        // The add-friend payload carries the second phone's peer ID and nickname; it goes into the
        // QR text as base64url without padding.
        val payload = """{"type":"add_friend","peer_id":"${phone2.getLocalPeerId()}","nickname":"bob"}"""
        launcher.writeQr(code, "zamzame://d/" + java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(payload.toByteArray()))
        for (step in listOf("group menu", "Groups", "Scan")) app.click(step)
        // CameraStandIn.show feeds the QR image to the scanner.
        androidx.camera.lifecycle.CameraStandIn.show(code)
        repeat(80) { if ("OK" !in app.texts()) app.waitSeconds(0.1) } // the frame is read off the main thread
        app.click("OK")
        app.waitSeconds(1.0)
        app.type("hi bob")
        app.click("Send")
        val got = inbox.poll(15, TimeUnit.SECONDS)!!
        assertEquals("hi bob" to MessageType2.DIRECT_MESSAGE, got.content to got.type)
        // The chat's status dot: the node is connected to bob.
        repeat(50) { if ("connected" !in app.texts()) app.waitSeconds(0.1) }
        assertTrue("connected" in app.texts())
    }

    @Test
    fun aPictureFromAP2pChatsPictureButtonArrivesWhole() {
        val (app, manager) = chatWithP2p()
        val phone2 = secondPhone(manager.context)
        val inbox = phone2.inbox()
        app.vm.openPrivateChat("p2p:${phone2.getLocalPeerId()}")
        app.waitSeconds(0.5)
        val photo = java.io.File(app.activity.cacheDir, "photo.png")
        photo.outputStream().use { android.graphics.Bitmap.createBitmap(300, 200, android.graphics.Bitmap.Config.ARGB_8888)
            .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        app.click("Picture")
        app.pick(photo)
        val got = inbox.poll(10, TimeUnit.SECONDS)!!
        val sent = app.vm.messageStore.privateChats()["p2p:${phone2.getLocalPeerId()}"]!!.single()
        // The received bytes decode back into a file payload with a MIME type and content.
        val file = FilePayloadDecoder.decode(got.fileBytes!!)!!
        assertEquals("alice" to "image/jpeg", got.senderNickname to file.mimeType)
        // The decoded content equals the file the chat stored, so the picture arrived whole; its
        // type is JPEG even though a PNG was picked.
        assertTrue(java.io.File(sent.content).readBytes().contentEquals(file.content))
    }

    @Test
    fun aChannelsMessagesGoOutAndComeInOnItsP2pTopic() {
        val (app, manager) = chatWithP2p()
        val phone2 = secondPhone(manager.context)
        val inbox = phone2.inbox()
        // Opens the geohash picker from the channel menu, then teleports to u4pruy, whose messages
        // use the topic of the same name.
        for (step in listOf("#mesh", "Geohash")) app.click(step)
        app.type("u4pruy")
        app.click("Teleport")
        app.waitSeconds(1.0)
        val topics2 = NostrSender(phone2.context, phone2.getNode())
        // The second phone subscribes to the same topic so it receives the channel's messages.
        runBlocking { assertTrue(topics2.subscribeTopic("u4pruy").isSuccess) }
        app.type("hello topic")
        app.click("Send")
        val got = inbox.poll(15, TimeUnit.SECONDS)!!
        assertEquals("hello topic" to "u4pruy", got.content to got.topicName)
        runBlocking { assertTrue(topics2.publishMessage("u4pruy", "hi from p2p").isSuccess) }
        // Polls about three seconds for the second phone's message to appear in the channel.
        repeat(30) { if ("hi from p2p" !in app.texts()) app.waitSeconds(0.1) }
        assertTrue("hi from p2p" in app.texts())
    }
}
