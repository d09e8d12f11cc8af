/*
 * Runs the shared NostrRelayManager against a LocalNostrRelay that each test starts fresh and that
 * RelayDirectory is pointed at through a system property. Tests act through sendEvent and
 * subscribe, then poll the manager's state or the relay's stored events with waitFor, because
 * results arrive on other threads. Since the manager is one shared instance, stop disconnects it
 * and clears the property before stopping the relay, so the next test connects only to its own
 * relay.
 */
package com.pelrofen.zemzeme.nostr

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import relay.LocalNostrRelay
import java.util.concurrent.CopyOnWriteArrayList

/** The relay manager against the local relay: connect, subscribe, publish, gift wraps, refusals. */
@RunWith(RobolectricTestRunner::class)
class NostrClientTest {
    private lateinit var relay: LocalNostrRelay
    /**
     * One instance for every test, so its connection and flags carry over unless stop or a test
     * resets them.
     */
    private val manager = NostrRelayManager.shared

    @Before
    fun start() {
        relay = LocalNostrRelay()
        // Set before initialize, so the directory can read the local relay's url rather than any
        // default list.
        System.setProperty(RelayDirectory.RELAYS_PROPERTY, relay.url)
        RelayDirectory.initialize(RuntimeEnvironment.getApplication())
    }

    @After
    fun stop() {
        manager.disconnect()
        System.clearProperty(RelayDirectory.RELAYS_PROPERTY)
        relay.stop()
    }

    /**
     * Polls every 20 ms for up to 10 s. The two-argument check call resolves to Kotlin's stdlib
     * check, not the parameter, which takes no arguments, and it throws IllegalStateException with
     * the message once the deadline passes.
     */
    private fun waitFor(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!check()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(20)
        }
    }

    @Test
    fun aSubscriptionGetsStoredAndLiveEventsThatMatchOnce() {
        val alice = NostrIdentity.generate()
        val old = NostrProtocol.createLocationNote("first", "u4pruy", alice, "alice")
        manager.sendEvent(old)
        // Waiting for storage before subscribing makes "first" arrive as a stored event rather
        // than a live one.
        waitFor("the note to be stored") { relay.storedEvents().isNotEmpty() }
        val got = CopyOnWriteArrayList<NostrEvent>()
        manager.subscribe(NostrFilter.geohashNotes("u4pruy", 10), "notes") { got.add(it) }
        waitFor("the stored note") { got.size == 1 }
        manager.sendEvent(NostrProtocol.createLocationNote("elsewhere", "gcpvj0", alice, "alice"))
        manager.sendEvent(NostrProtocol.createLocationNote("second", "u4pruy", alice, "alice"))
        waitFor("the live note") { got.size == 2 }
        // Proves the order (stored, then live) and that the "gcpvj0" note never matched the
        // "u4pruy" filter.
        assertEquals(listOf("first", "second"), got.map { it.content })
        assertTrue(manager.isConnected.value)
        assertTrue(manager.relays.value.single().isConnected)
    }

    @Test
    fun aGiftWrapOpensOnlyForItsRecipient() {
        val alice = NostrIdentity.generate()
        val bob = NostrIdentity.generate()
        val wrap = NostrProtocol.createPrivateMessageGiftWrap("hi bob", bob.publicKeyHex, alice, "alice")
        assertTrue(wrap.verify())
        assertEquals(NostrProtocol.KIND_GIFT_WRAP, wrap.kind)
        val rumor = NostrProtocol.unwrapGiftWrap(wrap, bob)!!
        assertEquals("hi bob", rumor.content)
        assertEquals(alice.publicKeyHex, rumor.pubkey)
        // Any identity but the recipient gets null instead of a rumor.
        assertNull(NostrProtocol.unwrapGiftWrap(wrap, NostrIdentity.generate()))
        // Changing one character of the content must break the signature check.
        assertFalse(wrap.copy(content = "x" + wrap.content).verify())
    }

    @Test
    fun anEventFromTheFutureIsRefusedAndMarksTheClockOutOfSync() {
        // Resets a flag an earlier test may have left set on the shared manager.
        manager.clearClockOutOfSync()
        val alice = NostrIdentity.generate()
        // created_at is 3600 s ahead of the local clock.
        val late = NostrEvent.create(alice.privateKeyHex, NostrProtocol.KIND_GEOHASH, listOf(listOf("g", "u4pruy")), "hello",
            System.currentTimeMillis() / 1000 + 3600)
        manager.sendEvent(late)
        waitFor("the refusal") { manager.clockOutOfSync.value }
        assertTrue(relay.storedEvents().isEmpty())
    }

    @Test
    fun aLostRelayIsReconnectedAndTheSubscriptionSentAgain() {
        val got = CopyOnWriteArrayList<NostrEvent>()
        manager.subscribe(NostrFilter.geohashNotes("u4pruy", 10), "notes") { got.add(it) }
        waitFor("the connection") { manager.isConnected.value }
        relay.dropConnections()
        waitFor("the loss") { !manager.isConnected.value }
        waitFor("the reconnect") { manager.isConnected.value }
        // A successful reconnect leaves the attempt counter back at 0.
        assertTrue(manager.relays.value.single().reconnectAttempts == 0)
        // This note reaches the callback only if the subscription was sent again on the new
        // connection.
        manager.sendEvent(NostrProtocol.createLocationNote("back", "u4pruy", NostrIdentity.generate(), null))
        waitFor("the note") { got.size == 1 }
    }

    @Test
    fun aConnectionOpeningWhileNostrIsSwitchedOffStaysClosedAndOnConnectsAgain() {
        manager.connect()
        NostrRelayManager.setEnabled(false)
        // Gives a connection that was still opening time to finish, so it can be seen to stay
        // closed.
        Thread.sleep(1000)
        // Read before re-enabling, since enabling starts a new connection.
        val connectedWhileOff = manager.isConnected.value
        NostrRelayManager.setEnabled(true)
        assertFalse(connectedWhileOff)
        waitFor("the connection") { manager.isConnected.value }
        manager.sendEvent(NostrProtocol.createLocationNote("on again", "u4pruy", NostrIdentity.generate(), null))
        waitFor("the note to be stored") { relay.storedEvents().isNotEmpty() }
    }
}
