/*
 * Tests for a location channel that runs over a LocalNostrRelay inside the test process. start
 * points RelayDirectory at that relay through a system property, opens the chat, and joins a
 * neighbourhood channel for gh; stop undoes those steps. Events from bob and carol are built with
 * NostrProtocol and published over alice's own relay connection, then reach her app through its
 * subscriptions like any other event. Assertions compare what the relay accepted or stored with
 * what alice's geohash view model holds and what her screen shows. waitFor limits each
 * asynchronous wait to 5 s of wall-clock time.
 */
package com.pelrofen.zemzeme.nostr

import android.provider.Settings
import app.chat.LocationSamplingCoroutine
import app.chat.PathOperation
import app.model.MessageType2
import java.io.File
import com.pelrofen.zemzeme.R
import app.chat.startChat
import app.chat.vm
import com.pelrofen.zemzeme.geohash.ChannelID
import com.pelrofen.zemzeme.geohash.GeohashChannel
import com.pelrofen.zemzeme.geohash.GeohashChannelLevel
import launcher.AppDriver
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import relay.LocalNostrRelay

/** A location channel over the local relay, as alice's app joins it; bob is a second phone's Nostr identity. */
@RunWith(RobolectricTestRunner::class)
class NostrChannelTest {
    private lateinit var relay: LocalNostrRelay
    private lateinit var app: AppDriver
    /**
     * JUnit creates a new instance for each test, so bob gets a fresh key every time.
     */
    private val bob = NostrIdentity.generate()
    private val gh = "u4pruy"

    @Before
    fun start() {
        relay = LocalNostrRelay()
        // The property is set before RelayDirectory is initialized and cleared in stop, so no
        // later test sees this relay's url.
        System.setProperty(RelayDirectory.RELAYS_PROPERTY, relay.url)
        RelayDirectory.initialize(RuntimeEnvironment.getApplication())
        NostrRelayManager.setEnabled(true)
        app = startChat()
        app.vm.selectChannel(ChannelID.Location(GeohashChannel(GeohashChannelLevel.NEIGHBORHOOD, gh)))
        // Tests begin only after the manager reports it is connected, plus half a second for the
        // channel's subscriptions.
        waitFor("the channel subscriptions") { NostrRelayManager.shared.isConnected.value }
        app.waitSeconds(0.5)
    }

    @After
    fun stop() {
        NostrRelayManager.shared.disconnect()
        System.clearProperty(RelayDirectory.RELAYS_PROPERTY)
        relay.stop()
    }

    /**
     * The deadline is wall-clock time while each pause advances the app by 0.05 s; the
     * two-argument check is the standard library's, and it throws with the waited-for name once 5
     * s pass.
     */
    private fun waitFor(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!check()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            app.waitSeconds(0.05)
        }
    }

    private val geo get() = app.vm.geohashViewModel
    /**
     * The identity alice's app uses in this geohash, derived again on each use from gh and the
     * application.
     */
    private val alice get() = NostrIdentityBridge.deriveIdentity(gh, RuntimeEnvironment.getApplication())

    @Test
    fun joiningAnnouncesPresenceAndBobsMessageArrivesWithHisName() {
        waitFor("alice's presence") { relay.acceptedEvents().any { it.kind == NostrProtocol.KIND_PRESENCE && it.tagValue("g") == gh } }
        // The alias registry maps "nostr_" plus the first 16 hex characters of alice's key to her
        // full key.
        assertEquals(alice.publicKeyHex, GeohashAliasRegistry.get("nostr_" + alice.publicKeyHex.take(16)))
        NostrRelayManager.shared.sendEvent(NostrProtocol.createEphemeralGeohashEvent("hi all", gh, bob, "bob", false))
        waitFor("bob's message") { geo.channelMessages().isNotEmpty() }
        val message = geo.channelMessages().single()
        assertEquals("hi all", message.content)
        // A sender shows as the nickname, "#" and the last four hex characters of the key.
        assertEquals("bob#" + bob.publicKeyHex.takeLast(4), message.sender)
        app.waitSeconds(0.3)
        assertTrue(app.texts().contains("hi all"))
        geo.refreshGeohashPeople()
        // Only bob counts among the channel's people, not alice herself.
        assertEquals(listOf(bob.publicKeyHex), geo.geohashPeopleList.value.map { it.id })
    }

    @Test
    fun sendingPublishesToTheGeohashAndAnEmptyMessageIsNotSent() {
        app.type("hello u4pruy")
        app.click("Send")
        // A message of spaces only is not published; the list of sent messages below has exactly
        // one entry.
        app.type("   ")
        app.click("Send")
        waitFor("alice's message") { relay.acceptedEvents().any { it.kind == NostrProtocol.KIND_GEOHASH } }
        val sent = relay.acceptedEvents().filter { it.kind == NostrProtocol.KIND_GEOHASH }
        assertEquals(listOf("hello u4pruy"), sent.map { it.content })
        // The event carries the geohash in its g tag and alice's nickname in its n tag.
        assertEquals(listOf(gh, "alice"), listOf(sent[0].tagValue("g"), sent[0].tagValue("n")))
        assertEquals(listOf("hello u4pruy"), geo.channelMessages().map { it.content })
        assertTrue(app.texts().contains("hello u4pruy"))
    }

    @Test
    fun privateMessagesFromThePeopleListAreGiftWrappedBothWays() {
        NostrRelayManager.shared.sendEvent(NostrProtocol.createGeohashPresenceEvent(gh, bob, "bob"))
        // geohashPeople is keyed first by geohash and then by public key.
        waitFor("bob's presence") { geo.geohashPeople.value[gh]?.containsKey(bob.publicKeyHex) == true }
        geo.refreshGeohashPeople()
        app.click("People")
        app.click("bob#" + bob.publicKeyHex.takeLast(4))
        assertTrue(app.texts().none { it.startsWith("nostr_") }) // the chat is titled with bob's name
        app.type("hi bob")
        app.click("Send")
        // The outgoing private message is a gift wrap addressed to bob by its p tag.
        waitFor("alice's message") { relay.storedEvents().any { it.kind == NostrProtocol.KIND_GIFT_WRAP && it.tagValue("p") == bob.publicKeyHex } }
        // Only bob's key can unwrap it; the !! fails the test if unwrapping returns null.
        val rumor = NostrProtocol.unwrapGiftWrap(relay.storedEvents().last { it.tagValue("p") == bob.publicKeyHex }, bob)!!
        assertEquals("hi bob", rumor.content)
        assertEquals(alice.publicKeyHex, rumor.pubkey)
        NostrRelayManager.shared.sendEvent(NostrProtocol.createPrivateMessageGiftWrap("psst", alice.publicKeyHex, bob, "bob"))
        waitFor("bob's private message") { "psst" in app.texts() }
        assertTrue("hi bob" in app.texts())
        // A chat that carol's message made, carol not heard in the channel, is titled with her name too (header and hint).
        val carol = NostrIdentity.generate()
        NostrRelayManager.shared.sendEvent(NostrProtocol.createPrivateMessageGiftWrap("hi alice", alice.publicKeyHex, carol, "carol"))
        // Private chats are keyed by "nostr_" and the first 16 hex characters of the peer's key.
        waitFor("carol's private message") { geo.privateChats.value.containsKey("nostr_" + carol.publicKeyHex.take(16)) }
        app.click("Close")
        app.click("People")
        app.click("carol#" + carol.publicKeyHex.takeLast(4))
        assertTrue(app.texts().toString(), "hi alice" in app.texts() && app.texts().none { "nostr_" in it })
    }

    @Test
    fun aBlockedPersonsPrivateMessageIsDropped() {
        geo.blockedUsersStore.blockUser(bob.publicKeyHex)
        NostrRelayManager.shared.sendEvent(NostrProtocol.createPrivateMessageGiftWrap("psst", alice.publicKeyHex, bob, "bob"))
        val carol = NostrIdentity.generate()
        // Carol's message is sent after bob's, so once hers is in, bob's had its chance to arrive
        // and must have been dropped.
        NostrRelayManager.shared.sendEvent(NostrProtocol.createPrivateMessageGiftWrap("hi alice", alice.publicKeyHex, carol, "carol"))
        waitFor("carol's private message") { geo.privateChats.value.containsKey("nostr_" + carol.publicKeyHex.take(16)) }
        assertFalse(geo.privateChats.value.containsKey("nostr_" + bob.publicKeyHex.take(16)))
    }

    @Test
    fun aNoteIsPostedFromTheNotesSheetAndBobsIsListed() {
        NostrRelayManager.shared.sendEvent(NostrProtocol.createLocationNote("shade there", gh, bob, "bob"))
        app.click("Notes")
        app.type("water here")
        app.click("Post")
        app.click("Post") // the input is empty now: nothing more is sent
        waitFor("alice's note") { relay.storedEvents().any { it.content == "water here" && it.tagValue("g") == gh } }
        waitFor("bob's note") { "shade there" in app.texts() }
        assertTrue("water here" in app.texts())
        assertTrue("bob#" + bob.publicKeyHex.takeLast(4) in app.texts())
        // Exactly one text note by alice: the second Post on an empty input added nothing.
        assertEquals(1, relay.storedEvents().count { it.kind == NostrProtocol.KIND_TEXT_NOTE && it.pubkey == alice.publicKeyHex })
    }

    @Test
    fun theRelaySectionShowsEachRelayAndItsSwitchTurnsThemOff() {
        app.click("Settings")
        app.click("Relay status")
        assertTrue(relay.url in app.texts())
        assertTrue("connected" in app.texts())
        app.click("Done")
        app.click("Nostr relays")
        // The Nostr relays switch disconnects at once and stores nostr_enabled as false.
        assertFalse(NostrRelayManager.shared.isConnected.value)
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("transport_settings", 0)
        assertFalse(prefs.getBoolean("nostr_enabled", true))
        app.click("Relay status")
        assertTrue("disconnected" in app.texts())
        // A message sent while disconnected must not reach the relay later, even after
        // reconnecting.
        geo.sendMessage("not sent")
        app.click("Done")
        app.click("Nostr relays")
        waitFor("the reconnect") { NostrRelayManager.shared.isConnected.value }
        app.waitSeconds(0.5)
        assertTrue(relay.acceptedEvents().none { it.content == "not sent" })
    }

    @Test
    fun aRefusedClockShowsTheNoticeWhichAutomaticTimeClears() {
        val context = RuntimeEnvironment.getApplication()
        // The note's timestamp is 3600 s ahead of now, and sending it leads the app to show the
        // clock notice.
        val late = NostrEvent.create(bob.privateKeyHex, NostrProtocol.KIND_TEXT_NOTE, listOf(listOf("g", gh)), "late",
            System.currentTimeMillis() / 1000 + 3600)
        NostrRelayManager.shared.sendEvent(late)
        waitFor("the notice") { context.getString(R.string.clock_out_of_sync_notice) in app.texts() }
        app.click("Fix")
        // Fix raises the date settings request, and allowing it stands for the user returning with
        // automatic time on.
        assertEquals(Settings.ACTION_DATE_SETTINGS, app.pendingRequests().last().action)
        app.allow() // the user turns automatic time on and comes back
        app.waitSeconds(2.0)
        assertFalse(NostrRelayManager.shared.clockOutOfSync.value)
    }

    @Test
    fun samplingNearbyChannelsStoresTheirMessages() {
        val channels = androidx.compose.runtime.mutableStateOf(listOf(GeohashChannel(GeohashChannelLevel.CITY, "9q8yy")))
        val extra = androidx.compose.runtime.mutableStateOf(listOf("9q8yy", "gcpvj"))
        @Suppress("UNCHECKED_CAST")
        val body = LocationSamplingCoroutine(true, app.vm, channels, extra, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit
        kotlinx.coroutines.runBlocking { body() }
        app.waitSeconds(0.5)
        NostrRelayManager.shared.sendEvent(NostrProtocol.createEphemeralGeohashEvent("over here", "gcpvj", bob, "bob", false))
        // gcpvj is not the selected channel, yet its message is stored under "geo:gcpvj" because
        // sampling subscribed to it.
        waitFor("the sampled message") { geo.messageStore.messages.value["geo:gcpvj"] != null }
        assertEquals("over here", geo.messageStore.messages.value["geo:gcpvj"]!!.single().content)
    }

    @Test
    fun aPictureGoesOutAsAFilePacketAndBobsIsSavedAndShownAsOne() {
        val photo = File(app.activity.cacheDir, "photo.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // The picture goes out as one event with a packet prefix in its content, while alice's own
        // message holds the file's path.
        PathOperation(app.vm, 1).invoke(null, null, photo.path)
        waitFor("the picture's event") { relay.acceptedEvents().any { it.content.startsWith("bitchat1:") } }
        assertEquals(listOf(photo.path), geo.channelMessages().map { it.content })
        val packet = relay.acceptedEvents().first { it.content.startsWith("bitchat1:") }.content
        // Bob sends back the same packet, which alice's app must save as a file of type Image
        // holding the original three bytes.
        NostrRelayManager.shared.sendEvent(NostrProtocol.createEphemeralGeohashEvent(packet, gh, bob, "bob", false))
        waitFor("bob's picture") { geo.channelMessages().size == 2 }
        val his = geo.channelMessages().single { it.sender.startsWith("bob#") }
        assertEquals(MessageType2.Image, his.type)
        assertArrayEquals(byteArrayOf(1, 2, 3), File(his.content).readBytes())
    }
}
