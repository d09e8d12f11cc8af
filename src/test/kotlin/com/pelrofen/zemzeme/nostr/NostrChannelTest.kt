package com.pelrofen.zemzeme.nostr

import app.chat.LocationSamplingCoroutine
import app.chat.startChat
import app.chat.vm
import com.pelrofen.zemzeme.geohash.ChannelID
import com.pelrofen.zemzeme.geohash.GeohashChannel
import com.pelrofen.zemzeme.geohash.GeohashChannelLevel
import launcher.AppDriver
import org.junit.After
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
    private val bob = NostrIdentity.generate()
    private val gh = "u4pruy"

    @Before
    fun start() {
        relay = LocalNostrRelay()
        System.setProperty(RelayDirectory.RELAYS_PROPERTY, relay.url)
        RelayDirectory.initialize(RuntimeEnvironment.getApplication())
        NostrRelayManager.setEnabled(true)
        app = startChat()
        app.vm.selectChannel(ChannelID.Location(GeohashChannel(GeohashChannelLevel.NEIGHBORHOOD, gh)))
        waitFor("the channel subscriptions") { NostrRelayManager.shared.isConnected.value }
        app.waitSeconds(0.5)
    }

    @After
    fun stop() {
        NostrRelayManager.shared.disconnect()
        System.clearProperty(RelayDirectory.RELAYS_PROPERTY)
        relay.stop()
    }

    private fun waitFor(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!check()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            app.waitSeconds(0.05)
        }
    }

    private val geo get() = app.vm.geohashViewModel
    private val alice get() = NostrIdentityBridge.deriveIdentity(gh, RuntimeEnvironment.getApplication())

    @Test
    fun joiningAnnouncesPresenceAndBobsMessageArrivesWithHisName() {
        waitFor("alice's presence") { relay.acceptedEvents().any { it.kind == NostrProtocol.KIND_PRESENCE && it.tagValue("g") == gh } }
        assertEquals(alice.publicKeyHex, GeohashAliasRegistry.get("nostr_" + alice.publicKeyHex.take(16)))
        NostrRelayManager.shared.sendEvent(NostrProtocol.createEphemeralGeohashEvent("hi all", gh, bob, "bob", false))
        waitFor("bob's message") { geo.channelMessages().isNotEmpty() }
        val message = geo.channelMessages().single()
        assertEquals("hi all", message.content)
        assertEquals("bob#" + bob.publicKeyHex.takeLast(4), message.sender)
        app.waitSeconds(0.3)
        assertTrue(app.texts().contains("hi all"))
        geo.refreshGeohashPeople()
        assertEquals(listOf(bob.publicKeyHex), geo.geohashPeopleList.value.map { it.id })
    }

    @Test
    fun sendingPublishesToTheGeohashAndAnEmptyMessageIsNotSent() {
        app.type("hello u4pruy")
        app.click("Send")
        app.type("   ")
        app.click("Send")
        waitFor("alice's message") { relay.acceptedEvents().any { it.kind == NostrProtocol.KIND_GEOHASH } }
        val sent = relay.acceptedEvents().filter { it.kind == NostrProtocol.KIND_GEOHASH }
        assertEquals(listOf("hello u4pruy"), sent.map { it.content })
        assertEquals(listOf(gh, "alice"), listOf(sent[0].tagValue("g"), sent[0].tagValue("n")))
        assertEquals(listOf("hello u4pruy"), geo.channelMessages().map { it.content })
        assertTrue(app.texts().contains("hello u4pruy"))
    }

    @Test
    fun privateMessagesAreGiftWrappedBothWays() {
        NostrRelayManager.shared.sendEvent(NostrProtocol.createPrivateMessageGiftWrap("psst", alice.publicKeyHex, bob, "bob"))
        val conversation = "nostr_" + bob.publicKeyHex.take(16)
        waitFor("bob's private message") { geo.privateChats.value[conversation] != null }
        assertEquals("psst", geo.privateChats.value[conversation]!!.single().content)
        geo.sendPrivateMessage("hi bob", conversation)
        waitFor("alice's reply") { relay.storedEvents().any { it.kind == NostrProtocol.KIND_GIFT_WRAP && it.tagValue("p") == bob.publicKeyHex } }
        val wrap = relay.storedEvents().last { it.tagValue("p") == bob.publicKeyHex }
        val rumor = NostrProtocol.unwrapGiftWrap(wrap, bob)!!
        assertEquals("hi bob", rumor.content)
        assertEquals(alice.publicKeyHex, rumor.pubkey)
    }

    @Test
    fun aLocationNoteIsSentAndBobsIsListed() {
        val notes = LocationNotesManager.shared
        assertEquals(gh, notes.state.value.geohash)
        notes.send("water here", "alice")
        NostrRelayManager.shared.sendEvent(NostrProtocol.createLocationNote("shade there", gh, bob, "bob"))
        waitFor("both notes") { notes.state.value.notes.size == 2 }
        assertEquals(setOf("water here", "shade there"), notes.state.value.notes.map { it.content }.toSet())
        assertTrue(relay.storedEvents().any { it.content == "water here" && it.tagValue("g") == gh })
    }

    @Test
    fun turningTheRelaysOffDisconnectsThem() {
        NostrRelayManager.setEnabled(false)
        assertFalse(NostrRelayManager.shared.isConnected.value)
        assertTrue(NostrRelayManager.shared.relays.value.none { it.isConnected })
        geo.sendMessage("not sent")
        NostrRelayManager.setEnabled(true)
        waitFor("the reconnect") { NostrRelayManager.shared.isConnected.value }
        app.waitSeconds(0.5)
        assertTrue(relay.acceptedEvents().none { it.content == "not sent" })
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
        waitFor("the sampled message") { geo.messageStore.messages.value["geo:gcpvj"] != null }
        assertEquals("over here", geo.messageStore.messages.value["geo:gcpvj"]!!.single().content)
    }
}
