package app.p2p

import android.content.Context
import android.content.ContextWrapper
import android.content.SharedPreferences
import androidx.compose.runtime.mutableStateOf
import app.ble.advertise.GattRepositoryHolder
import app.chat.applyP2PToggle
import com.pelrofen.zemzeme.nostr.NostrRelayManager
import kotlinx.coroutines.runBlocking
import launcher.AppDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import p2p.P2pSetup
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** The libp2p transport: the P2P switch, direct messages, media and topics between two phones. */
@RunWith(RobolectricTestRunner::class)
class P2PTest {
    private val managers = mutableListOf<P2PManager>()

    init { org.robolectric.shadows.ShadowLog.stream = System.out }

    /** The app's own P2P manager, after the app started and the P2P switch was turned on. */
    private fun startApp(): P2PManager {
        val app = AppDriver().start().application
        val manager = P2PManager.getInstance(app).also { managers += it }
        runBlocking { applyP2PToggle(true, app, manager, mutableStateOf<GattRepositoryHolder?>(null)) }
        return manager
    }

    /** A second phone on this machine: the app's P2P stack under its own data (another key). */
    private fun secondPhone(app: Context): P2PManager {
        val context = object : ContextWrapper(app) {
            override fun getApplicationContext(): Context = this
            override fun getSharedPreferences(name: String, mode: Int): SharedPreferences =
                super.getSharedPreferences("phone2_$name", mode)
        }
        return P2PManager(context).also { managers += it; runBlocking { assertTrue(it.start().isSuccess) } }
    }

    private fun P2PManager.inbox() = LinkedBlockingQueue<P2pIncomingMessage>().also { q -> setMessageCallback { q.add(it) } }

    @After
    fun stopNodes() = runBlocking { managers.forEach { it.stop() } }

    @Test
    fun theP2pSwitchStartsTheNodeOnTheBootstrapPeerAndStopsIt() {
        val manager = startApp()
        assertTrue(manager.isRunning())
        assertFalse(NostrRelayManager.isEnabled())
        val bootstrapId = P2pSetup.bootstrapAddresses.first().substringAfterLast("/p2p/")
        assertTrue(manager.getNode().connectedPeers.value.any { it.peerID == bootstrapId })
        runBlocking { applyP2PToggle(false, manager.context, manager, mutableStateOf<GattRepositoryHolder?>(null)) }
        assertEquals(ConnectionState2.STOPPED, manager.state.value)
        assertEquals(null, manager.getNode().p2pNode)
        assertTrue(manager.getNode().connectedPeers.value.isEmpty())
    }

    @Test
    fun aDirectMessageReachesTheOtherPhoneAfterADialById() {
        val manager = startApp()
        val phone2 = secondPhone(manager.context)
        val inbox = phone2.inbox()
        assertTrue(runBlocking { manager.sendDirectMessage(phone2.getLocalPeerId()!!, "hello there", "alice", "m1") })
        val got = inbox.poll(5, TimeUnit.SECONDS)!!
        assertEquals("hello there", got.content)
        assertEquals(MessageType2.DIRECT_MESSAGE, got.type)
        assertEquals("alice", got.senderNickname)
        assertEquals(manager.getLocalPeerId(), got.senderPeerID)
    }
}
