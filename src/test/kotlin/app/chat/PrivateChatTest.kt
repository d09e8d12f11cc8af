/*
 * Covers private chats through the UI and the view model: opening a peer from the People list,
 * sending, delivery and read receipts, unread marks, closing, /msg, and the peer info sheet's
 * block, favorite and connection display. Bob's phone acts through fromBob, peerDm and
 * peerReceipt. What alice's phone sent is read through sent, which returns only the packets since
 * the previous read. sentAtLeast repeats such reads to wait for packets that go out late.
 */
package app.chat

import app.model.DeliveryStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The people list, private chats with delivery status, and the peer info sheet. */
@RunWith(RobolectricTestRunner::class)
class PrivateChatTest {
    @Test
    fun aPrivateChatSendsToThePeerAndShowsDelivery() {
        val app = startChat()
        app.fromBob("hi")
        app.click("People")
        app.click("bob")
        app.type("secret")
        app.click("Send")
        // Before bob answers, the status reads sent; his receipts turn it into delivered and then
        // read, each replacing the one before.
        assertTrue(app.texts().containsAll(listOf("secret", "sent")))
        assertEquals(listOf("private" to "secret"), app.sent)
        assertTrue(app.peerReceipt("bob", read = false))
        assertTrue(app.texts().contains("delivered"))
        assertFalse(app.texts().contains("sent"))
        app.peerReceipt("bob", read = true)
        assertTrue(app.texts().contains("read"))
        assertFalse(app.texts().contains("delivered"))
    }

    @Test
    fun openingAnUnreadChatSendsReadReceiptsOnce() {
        val app = startChat()
        app.fromBob("psst", private = true)
        // A received private message is acknowledged at once, before the chat is ever opened.
        assertEquals(listOf("ack" to ""), app.sent)
        app.click("People")
        // An unread conversation is listed with a leading bullet, so its row reads • bob until it
        // is opened.
        app.click("• bob")
        // The read receipt may leave after the click returns, so sentAtLeast waits for it.
        assertEquals(listOf("read receipt" to ""), app.sentAtLeast(1))
        app.click("Close")
        app.click("People")
        app.click("bob")
        // Reopening a chat already read sends no second read receipt.
        assertTrue(app.sent.isEmpty())
    }

    @Test
    fun aPrivateMessageIsAckedAndMarkedUnreadUntilOpened() {
        val app = startChat()
        app.fromBob("psst", private = true)
        assertFalse(app.texts().contains("psst"))
        assertEquals(listOf("ack" to ""), app.sent)
        app.click("People")
        app.click("• bob")
        assertTrue(app.texts().contains("psst"))
        assertTrue(app.vm.state.unreadPrivateChatsFlow.value.isEmpty())
        val psst = app.vm.messageStore.privateChats()[app.bobId]!!.single { it.content == "psst" }
        // The read state is also recorded in VerificationStore under the message's id.
        assertTrue(verification.VerificationStore.getInstance(app.activity).hasRead(psst.id))
    }

    @Test
    fun aP2pPeersChatOpensUnderItsId() {
        val app = startChat()
        // startPrivateChat runs on the UI thread; a p2p: id with no nickname opens a chat titled
        // with the raw id.
        app.activity.runOnUiThread { app.vm.startPrivateChat("p2p:12D3KooWabc") }
        app.waitSeconds(0.3)
        assertTrue(app.texts().contains("p2p:12D3KooWabc"))
        app.type("over p2p")
        app.click("Send")
        assertTrue(app.texts().contains("over p2p"))
    }

    @Test
    fun closingThePrivateChatReturnsToTheMeshChat() {
        val app = startChat()
        app.fromBob("hi")
        // /msg with a known nickname opens bob's private chat with the rest of the line as the
        // message.
        app.type("/msg bob hello bob")
        app.click("Send")
        assertTrue(app.texts().contains("hello bob"))
        app.click("Close")
        assertTrue(app.texts().containsAll(listOf("#mesh", "hi")))
        assertFalse(app.texts().contains("hello bob"))
    }

    @Test
    fun backInAPrivateChatClosesItAndLeavesTheMainScreen() {
        val app = startChat()
        app.fromBob("hi")
        app.click("People")
        app.clickUntil("bob", "message bob")
        app.type("hello bob")
        app.click("Send")
        assertTrue(app.back())
        assertTrue(app.texts().containsAll(listOf("#mesh", "hi")))
        assertFalse(app.texts().contains("hello bob"))
    }

    @Test
    fun msgToAnUnknownNicknameSaysSo() {
        val app = startChat()
        app.type("/msg carol hi")
        app.click("Send")
        // A nickname no peer uses yields a local error line and no packet.
        assertTrue(app.texts().contains("user 'carol' not found"))
        assertTrue(app.sent.isEmpty())
    }

    @Test
    fun thePeerInfoSheetBlocksAndUnblocks() {
        val app = startChat()
        app.fromBob("hi")
        app.click("People")
        app.click("Info")
        // The sheet shows bob's nickname and his mesh peer id.
        assertTrue(app.texts().containsAll(listOf("Peer info", "bob", app.bobId)))
        app.click("Block")
        app.click("People")
        // Blocking from the sheet hides bob's message from the timeline; unblocking below brings
        // it back.
        assertFalse(app.texts().contains("hi"))
        app.click("People")
        app.click("Info")
        app.click("Unblock")
        app.click("People")
        assertTrue(app.texts().contains("hi"))
    }

    @Test
    fun aLongPressOnAPeerShowsItsInfoConnectedWhileASessionStands() {
        val app = startChat()
        app.fromBob("hi")
        app.click("People")
        app.longClick("bob")
        app.waitSeconds(1.0)
        // Texts are matched exactly, which tells connected apart from not connected; the list of
        // texts doubles as the failure message.
        assertTrue(app.texts().toString(), app.texts().containsAll(listOf("Peer info", "connected")))
        assertFalse(app.texts().contains("not connected"))
    }

    @Test
    fun favoritingTellsThePeer() {
        val app = startChat()
        app.fromBob("hi")
        app.click("People")
        app.click("Info")
        app.click("Favorite")
        assertEquals(listOf("private" to "[FAVORITED]"), app.sent)
        assertTrue(app.vm.state.favoritePeersFlow.value.contains(app.bobId))
    }
}

/** What the app sent to bob, waiting (at most 5 s) until it is at least [count] packets. */
private fun launcher.AppDriver.sentAtLeast(count: Int): List<Pair<String, String>> {
    // Starts from one read of sent, then makes up to 16 more, each waiting 0.3 s inside sent
    // (about 5 s in all); every read is kept because each returns only new packets.
    val got = sent.toMutableList()
    // Once count is reached, the remaining iterations do nothing.
    repeat(16) { if (got.size < count) got += sent }
    return got
}
