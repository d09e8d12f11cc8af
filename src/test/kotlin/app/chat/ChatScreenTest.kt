/*
 * Drives the chat screen through AppDriver after startChat has put the app past onboarding as
 * alice, then checks the texts on screen, the view model's state and what the sent extension
 * reports went out over the mesh. A second phone, bob, comes into reach through peer and speaks
 * through fromBob. waitSeconds gives the mesh and UI threads time before each check. Each read of
 * sent returns only the packets since the previous read, so a bare read before an action discards
 * earlier traffic.
 */
package app.chat

import android.content.ClipboardManager
import android.content.Context
import launcher.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The main chat screen, driven as a user would once onboarding is done as "alice". */
@RunWith(RobolectricTestRunner::class)
class ChatScreenTest {
    /**
     * A getter, so each use reads the Robolectric application of the test that is running.
     */
    private val context: Context get() = RuntimeEnvironment.getApplication()

    @Test
    fun showsTheMeshChatWithTheNickname() {
        val texts = startChat().texts()
        assertTrue(texts.contains("@alice"))
        assertTrue(texts.contains("#mesh"))
    }

    @Test
    fun theTopBarCountsThePeersInReach() {
        val app = startChat()
        assertTrue(app.texts().contains("no one connected"))
        // Bob's phone comes into reach, and the top bar updates only after the mesh has seen him,
        // hence the one-second wait.
        app.peer("bob")
        app.waitSeconds(1.0)
        assertTrue(app.texts().contains("1 person connected"))
    }

    @Test
    fun sendingShowsTheMessageAndSendsItOnTheMesh() {
        val app = startChat()
        app.peer("bob")
        // Read and thrown away so that packets sent while bob connected are not part of the later
        // comparison.
        app.sent
        app.type("hello")
        app.click("Send")
        app.waitSeconds(1.0)
        assertTrue(app.texts().contains("hello"))
        assertTrue(app.texts().contains("<@alice>"))
        assertEquals(listOf("message" to "hello"), app.sent)
    }

    @Test
    fun blankInputSendsNothing() {
        val app = startChat()
        app.peer("bob")
        app.sent
        app.type("   ")
        app.click("Send")
        assertTrue(app.sent.isEmpty())
        assertTrue(app.vm.state.messagesFlow.value.isEmpty())
    }

    @Test
    fun aReceivedMessageShowsWithItsSender() {
        val app = startChat()
        app.fromBob("hi")
        assertTrue(app.texts().containsAll(listOf("<@bob>", "hi")))
    }

    @Test
    fun copyPutsTheTextOnTheClipboard() {
        val app = startChat()
        app.fromBob("copy me")
        app.longClick("copy me")
        app.click("Copy")
        // The clip's first item holds the copied text, and Copy vanishing from the screen shows
        // the menu has closed.
        val clip = context.getSystemService(ClipboardManager::class.java)!!.primaryClip!!
        assertEquals("copy me", clip.getItemAt(0).text.toString())
        assertFalse(app.texts().contains("Copy"))
    }

    @Test
    fun deleteRemovesTheMessage() {
        val app = startChat()
        app.fromBob("gone soon")
        app.longClick("gone soon")
        app.click("Delete for me")
        assertFalse(app.texts().contains("gone soon"))
    }

    @Test
    fun slashOffersCommandsAndTappingOneFillsTheInput() {
        val app = startChat()
        // A partial command lists the matching commands; choosing one puts it in the input with a
        // trailing space and hides the suggestion list with its descriptions.
        app.type("/bl")
        assertTrue(app.texts().contains("/block"))
        app.click("/block")
        assertTrue(app.texts().contains("/block "))
        assertFalse(app.texts().contains("block or list blocked peers"))
    }

    @Test
    fun tappingASenderMentionsThem() {
        val app = startChat()
        app.fromBob("hi")
        // The sender label is tappable and inserts an at-mention with a trailing space into the
        // input.
        app.click("<@bob>")
        assertTrue(app.texts().contains("@bob "))
    }

    @Test
    fun blockHidesAPeersMessagesAndUnblockShowsThem() {
        val app = startChat()
        app.fromBob("hi")
        // Commands go through the same input and Send button, yet the closing check on sent shows
        // that none of the three commands produced a packet.
        app.type("/block bob")
        app.click("Send")
        repeat(50) { if (app.texts().contains("hi")) app.waitSeconds(0.1) } // under load the list redraws a little later
        assertFalse(app.texts().contains("hi"))
        app.type("/block")
        app.click("Send")
        // Each such poll waits at most 50 × 0.1 s = 5 s and stops as soon as the expected text
        // appears.
        repeat(50) { if (!app.texts().contains("blocked peers: bob")) app.waitSeconds(0.1) }
        assertTrue(app.texts().contains("blocked peers: bob"))
        app.type("/unblock bob")
        app.click("Send")
        repeat(50) { if (!app.texts().contains("hi")) app.waitSeconds(0.1) }
        assertTrue(app.texts().contains("hi"))
        assertTrue(app.sent.isEmpty())
    }

    @Test
    fun anUnknownCommandIsNotSent() {
        val app = startChat()
        app.type("/nope")
        app.click("Send")
        assertTrue(app.texts().contains("unknown command: /nope"))
        assertTrue(app.sent.isEmpty())
    }

    @Test
    fun joiningAChannelShowsItInTheTitle() {
        val app = startChat()
        app.type("/join general")
        app.click("Send")
        assertTrue(app.texts().contains("#general"))
        assertFalse(app.texts().contains("#mesh"))
    }
}
