/*
 * Opens the diagnostics sheet the way a user would, completing onboarding on screen rather than
 * through preferences, and checks its cards. These cover traffic sampling tied to the sheet being
 * open, the P2P node card and its log, nearby BLE devices with the GATT server and client
 * switches, network access, the usage chart, the mesh graph, log save, share and clear, and the
 * optional bootstrap list. Extra phones come from peer, and the app's mesh transport is reached
 * through MainActivity so the tests can check its real state. Tests that change process-wide
 * settings, such as the client connection limit or a running node, restore them in finally blocks.
 */
package app.diagnostics

import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import app.action.Queue
import app.ble.advertise.GattRepositoryHolder
import app.chat.applyP2PToggle
import app.p2p.P2PManager
import app.qr.RelayStore
import org.json.JSONArray
import p2p.P2pSetup
import com.pelrofen.zemzeme.MainActivity
import gojni.LoopbackNode
import java.io.File
import java.util.zip.ZipFile
import kotlinx.coroutines.runBlocking
import launcher.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The diagnostics sheet, opened from the main screen as a user would, and its log jobs. */
@RunWith(RobolectricTestRunner::class)
class DiagnosticsTest {
    /**
     * Gives each test a fresh temporary folder, used as the target file's home when saving logs.
     */
    @get:Rule
    val tmp = TemporaryFolder()

    /**
     * A getter, so it always yields the application of the running test.
     */
    private val context: Context get() = RuntimeEnvironment.getApplication()

    /** A line of the app's log as the sheet shows it: time, level, message. */
    private val logLine = Regex("""\d{4}-\d\d-\d\d \d\d:\d\d:\d\d\.\d{3} [DIWE] .+""")

    /** Starts the app past onboarding (permissions granted, a nickname) and opens diagnostics. */
    private fun openDiagnostics(): AppDriver {
        // Bluetooth and location are switched on in Robolectric's shadows before start, so the app
        // sees both enabled when onboarding begins.
        shadowOf(context.getSystemService(BluetoothManager::class.java)!!.adapter).setEnabled(true)
        shadowOf(context.getSystemService(LocationManager::class.java)!!).setLocationEnabled(true)
        val app = AppDriver().start()
        app.waitSeconds(2.0)
        app.click("Continue")
        app.allow()
        app.waitSeconds(0.5)
        app.type("alice")
        app.click("Continue")
        app.waitSeconds(1.0)
        LoopbackNode.debugLogs.clear() // the P2P stand-in's log outlives an app run in this JVM
        app.click("diagnostics")
        app.waitSeconds(1.0)
        return app
    }

    @Test
    fun itsTrafficIsSampledOnlyWhileItIsOpen() {
        val app = openDiagnostics()
        val state = DiagnosticsState.getInstance()
        app.waitSeconds(1.5)
        // Sampling moves lastUpdated only while the sheet is open.
        assertTrue(state.lastUpdated.value > 0)
        app.back()
        app.waitSeconds(0.5)
        // Read after a short grace period, since one more sample may land just after the sheet
        // closes.
        val closedAt = state.lastUpdated.value
        app.waitSeconds(2.5)
        assertEquals(closedAt, state.lastUpdated.value)
        app.click("diagnostics")
        app.waitSeconds(2.5)
        assertTrue(state.lastUpdated.value > closedAt)
    }

    @Test
    fun showsTheP2pNodeAndTheAppLog() {
        val app = openDiagnostics()
        val texts = app.texts()
        // With P2P off, the node card reports it stopped, with zero host peers, no uptime and no
        // peer id.
        assertTrue(texts.contains("node: stopped • host peers: 0 • uptime: --"))
        assertTrue(texts.contains("peer id: not available"))
        // The app's own log, newest line first, from files/logs/zemzeme.log.
        assertTrue(texts.toString(), texts.any { logLine.matches(it) })
    }

    @Test
    fun withP2pOnTheCardShowsTheRunningNodeAndItsPeerId() {
        // Clearing the singleton makes getInstance build a new manager for this test instead of
        // returning one left by an earlier test in the same JVM.
        P2PManager.INSTANCE = null
        val app = openDiagnostics()
        val manager = P2PManager.getInstance(app.application)
        val mesh = (app.activity as MainActivity).meshService
        try {
            // The toggle runs inside runBlocking and gets the activity's mesh service as its GATT
            // repository holder, wrapped in a Compose state.
            runBlocking { applyP2PToggle(true, app.application, manager, mutableStateOf<GattRepositoryHolder?>(mesh)) }
            app.waitSeconds(2.0)
            // The peer id is read after the two-second wait; the !! fails the test if the node has
            // none by then.
            val peerId = manager.getNode().localPeerId.value!!
            assertTrue(app.texts().toString(), app.texts().any { it.startsWith("node: running") })
            assertTrue(app.texts().contains("peer id: $peerId"))
            // The card's P2P log entries are the node's own debug log.
            val logs = runBlocking { manager.controller.fetchLogs("node") }.getOrThrow()
            assertTrue(logs.toString(), logs.any { it.event == "started" && it.message.endsWith("/p2p/$peerId") })
        } finally {
            // Stopping the node keeps it from running on into later tests.
            runBlocking { manager.stop() }
        }
    }

    @Test
    fun gattListShowsASecondPhoneAndDisconnectRemovesIt() {
        val app = openDiagnostics()
        val bob = app.peer("bob")
        app.waitSeconds(2.0)
        app.click("Nearby BLE devices")
        assertTrue(app.texts().toString(), app.texts().any { it.startsWith("bob • ") })
        // Bob appears as one row starting with his nickname and one starting with his peer id.
        assertTrue(app.texts().any { it.startsWith(bob.peerID) })
        // Disconnecting the only phone empties the list, which then shows its empty text.
        app.click("Disconnect")
        app.waitSeconds(2.0)
        assertTrue(app.texts().contains("No devices detected"))
    }

    @Test
    fun gattPanelServerSwitchClosesAndReopensTheMeshsServer() {
        val app = openDiagnostics()
        val transport = (app.activity as MainActivity).meshService.connectionManager
        // The mesh starts with its GATT server open; each toggle of the switch closes or reopens
        // it.
        assertTrue(transport.serverManager.gattServer != null)
        app.toggle("Run GATT server")
        app.waitSeconds(0.5)
        assertEquals(null, transport.serverManager.gattServer)
        app.toggle("Run GATT server")
        app.waitSeconds(0.5)
        assertTrue(transport.serverManager.gattServer != null)
    }

    @Test
    fun gattClientLimitRefusesAThirdPhoneAndTheClientSwitchDropsTheOthers() {
        val app = openDiagnostics()
        val transport = (app.activity as MainActivity).meshService.connectionManager
        // With a limit of two, bob and carol connect, and the attempt for dave, given 2.0, fails.
        Queue.setMaxClientConnections(2)
        try {
            app.peer("bob")
            app.peer("carol")
            assertTrue(runCatching { app.peer("dave", 2.0) }.isFailure)
            assertEquals(2, transport.connectionTracker.connectedDevices.size)
            // Switching the client off drops both connections and stops scanning.
            app.toggle("Run GATT client")
            app.waitSeconds(0.5)
            assertTrue(transport.connectionTracker.connectedDevices.isEmpty())
            assertEquals(false, transport.isScanning.value)
        } finally {
            // The limit and the switch are process-wide, so they go back to 8 and enabled for the
            // tests that follow.
            Queue.setMaxClientConnections(8)
            Queue.gattClientEnabled.value = true
        }
    }

    @Test
    fun networkCardShowsTheDevicesNetworkAccess() {
        val app = openDiagnostics()
        app.click("Nearby BLE devices")
        // The card's line starts with network: connected via and then names the kind of
        // connection.
        assertTrue(app.texts().toString(), app.texts().any { it.startsWith("network: connected via ") })
    }

    @Test
    fun saveLogsWritesAZipOfTheLogFolderToThePickedFile() {
        val app = openDiagnostics()
        app.click("save logs")
        val target = File(tmp.root, "logs.zip")
        // The save button starts a create-document request, which pick answers with the temporary
        // file.
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, app.pick(target))
        app.waitSeconds(1.0)
        // The zip holds the log file at its root under its plain name.
        ZipFile(target).use { zip -> assertTrue(zip.getEntry("zemzeme.log") != null) }
    }

    @Test
    fun clearEmptiesTheLogList() {
        val app = openDiagnostics()
        // The log lines shown before clear are kept to prove that none of them remain afterwards.
        val shown = app.texts().filter { logLine.matches(it) }
        assertTrue(shown.isNotEmpty())
        app.click("clear")
        app.waitSeconds(0.5)
        // Lines the app logs after the clear may come; the earlier ones are gone from screen and file.
        assertTrue(app.texts().none { it in shown })
        // The log file may be gone or written anew; either way it must no longer hold the launch
        // entry.
        assertTrue(File(context.filesDir, "logs/zemzeme.log").let { !it.exists() || " I App launch: " !in it.readText() })
    }

    @Test
    fun shareLogsOffersTheZipToOtherApps() {
        val app = openDiagnostics()
        app.click("share logs")
        app.waitSeconds(1.0)
        // Robolectric records started activities; the next one is the chooser that wraps the send
        // intent.
        val chooser = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The wrapped send intent carries the zip's MIME type and a fixed subject.
        assertEquals("application/zip", send.type)
        assertTrue(send.getStringExtra(Intent.EXTRA_SUBJECT) == "Zemzeme diagnostics logs")
    }

    @Test
    fun saveLogsWithNoLogFolderShowsTheError() {
        val app = openDiagnostics()
        // With the whole log folder deleted, export has nothing to zip and the sheet reports it.
        File(context.filesDir, "logs").deleteRecursively()
        app.click("save logs")
        app.waitSeconds(0.5)
        assertTrue(app.texts().contains("No logs to export"))
    }

    @Test
    fun usageChartPerPeerPlotsASecondPhonesPackets() {
        val app = openDiagnostics()
        app.click("per peer")
        app.peer("bob")
        app.waitSeconds(3.0)
        app.click("per peer")
        val perPeer = app.texts().count { it == "bob" }
        app.click("overall")
        // The per-peer legend names bob; the overall chart has no legend.
        assertTrue(app.texts().toString(), perPeer > app.texts().count { it == "bob" })
    }

    @Test
    fun meshGraphShowsASecondPhonesNodeAndATapPinsIt() {
        val app = openDiagnostics()
        val bob = app.peer("bob")
        // The pinned label names the peer with its id in parentheses.
        val pinned = "pinned: bob (${bob.peerID})"
        // Two nodes and one link: this phone and bob's, joined by their connection.
        app.await("mesh graph • nodes: 2 • links: 1")
        // The node's name stands under it, so a tap on the name lands on the node (off screen, its click action does).
        app.click("bob")
        repeat(50) { if (pinned !in app.texts()) app.waitSeconds(0.1) }
        assertTrue(app.texts().toString(), pinned in app.texts())
    }

    @Test
    fun meshGraphNodeFollowsADragAndTheLayoutPullsItBack() {
        val app = openDiagnostics()
        app.peer("bob")
        // The sheet's list scrolls the graph's title near the top, so the whole graph is on screen.
        val title = app.await("mesh graph • nodes: 2 • links: 1")
        // Walks up the semantics tree to the first ancestor that can scroll. It then scrolls by
        // the title's offset from y = 250, leaving the title near 250; a title at 900 scrolls by
        // 650.
        var list = title.parent
        while (list != null && list.config.getOrNull(SemanticsActions.ScrollBy) == null) list = list.parent
        list!!.config[SemanticsActions.ScrollBy].action!!.invoke(0f, title.boundsInWindow.top - 250f)
        app.waitSeconds(1.0)
        // A function, so each call reads where bob's node is now.
        fun bob() = app.await("bob").boundsInWindow.center
        val alice = app.await("alice").boundsInWindow.center
        val start = bob()
        // Dragged away from this phone's node, bob's node follows the finger.
        val away = (start - alice) / (start - alice).getDistance() * 150f
        var held = Offset.Zero
        app.drag("bob", away.x, away.y) { held = bob() }
        // The position captured in drag's callback must lie within 2 px of the start plus the
        // offset.
        assertTrue("$start $held", (held - (start + away)).getDistance() < 2f)
        // Let go, its link to this phone draws it back.
        var back = bob()
        // Up to 50 polls of 0.1 s, until the node has moved at least 50 px from where it was held.
        repeat(50) { if ((back - held).getDistance() < 50f) { app.waitSeconds(0.1); back = bob() } }
        // After release, the node must end closer to alice's node than it was while held.
        assertTrue("$alice $held $back", (back - app.await("alice").boundsInWindow.center).getDistance() < (held - alice).getDistance())
    }

    @Test
    fun disableBootstrapRemovesTheSavedNodesFromTheNode() {
        val nodes = listOf("/ip4/127.0.0.1/tcp/4001/p2p/QmA", "/ip4/127.0.0.1/tcp/4002/p2p/QmB")
        // Two addresses are saved as the bootstrap list before start, and any saved relay setting
        // is removed.
        RelayStore.getInstance(context).prefs.edit().remove("nostr_relays").putString("bootstrap_nodes", JSONArray(nodes).toString()).apply()
        val app = openDiagnostics()
        val node = P2PManager.getInstance(app.application).getNode()
        // The node gets the saved list directly, so the card counts two active nodes.
        node.setRelays(nodes)
        assertTrue(app.texts().toString(), app.texts().contains("optional bootstrap: 2 nodes active"))
        app.click("disable")
        app.waitSeconds(1.0)
        assertTrue(app.texts().none { it.startsWith("optional bootstrap") })
        // After disable, the node's config is exactly P2pSetup's built-in bootstrap addresses.
        assertEquals(P2pSetup.bootstrapAddresses, node.config)
    }
}
