/*
 * Exercises the sidebar's conversation and channel lists through the UI. withChat builds the
 * common start: a private message from bob, then the sidebar opened with People, so each test
 * begins with one conversation whose preview reads psst. The checks combine visible texts with
 * view model state (private chats, selected peer, favorites, current channel) and stored
 * preferences. Several checks poll in 0.1 s steps, because dialogs and list updates arrive a frame
 * or more after the tap.
 */
package app.chat

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The sidebar's conversations: open one, and its long-press menu (favorite, rename, clear, delete). */
@RunWith(RobolectricTestRunner::class)
class ConversationsTest {
    /**
     * private = true makes bob's text a direct message, so it lands in the private chats rather
     * than in the mesh timeline.
     */
    private fun withChat() = startChat().also {
        it.fromBob("psst", private = true)
        it.click("People")
    }

    @Test
    fun tappingAConversationOpensThePrivateChat() {
        val app = withChat()
        assertTrue(app.texts().containsAll(listOf("Conversations", "bob", "psst")))
        app.click("psst")
        // Opening the conversation selects bob's id and clears his unread mark.
        assertEquals(app.bobId, app.vm.state.selectedPeerId.value)
        assertTrue(app.vm.state.unreadPrivateChatsFlow.value.isEmpty())
    }

    @Test
    fun clearEmptiesTheConversationAndKeepsIt() {
        val app = withChat()
        app.longClick("psst")
        app.click("Clear messages")
        assertTrue(app.texts().contains("Clear all messages with bob?"))
        app.click("OK")
        // Clearing keeps bob's key with an empty list, whereas delete removes the key altogether.
        assertEquals(emptyList<Any>(), app.vm.state.getPrivateChats()[app.bobId])
        assertFalse(app.texts().contains("psst"))
        assertTrue(app.texts().contains("Conversations"))
    }

    @Test
    fun deleteRemovesTheConversation() {
        val app = withChat()
        app.longClick("psst")
        app.click("Delete conversation")
        app.click("OK")
        assertFalse(app.vm.state.getPrivateChats().containsKey(app.bobId))
        // With its only conversation gone, the Conversations heading is no longer drawn.
        assertFalse(app.texts().contains("Conversations"))
    }

    @Test
    fun renameShowsAndKeepsTheNewName() {
        val app = withChat()
        app.longClick("psst")
        app.click("Rename")
        app.type("Bobby")
        app.click("Save")
        app.await("Bobby")
        // The new name is persisted under a key made of group_nick_ followed by the peer id.
        assertEquals("Bobby", app.activity.getSharedPreferences("bitchat_prefs", 0).getString("group_nick_${app.bobId}", null))
    }

    @Test
    fun favoritingFromTheMenuTellsThePeer() {
        val app = withChat()
        // Drains earlier traffic, such as the delivery ack for psst, so that only the favorite
        // notice is compared.
        app.sent
        app.longClick("psst")
        app.click("Favorite")
        assertEquals(listOf("private" to "[FAVORITED]"), app.sent)
        // Favoriting also marks the row with a star.
        assertTrue(app.texts().contains(" ★"))
    }

    @Test
    fun aPeersFavoriteNoticeOpensTheContactRequestAndAcceptFavoritesItBack() {
        val app = startChat()
        app.peer("bob")
        // Drains pending output so that the later read of sent holds only the reply to bob's
        // notice.
        app.sentToPeers()
        // Bob's own [FAVORITED] private message raises the contact request; accepting it favorites
        // bob and sends the same notice back.
        app.peerDm("bob", "[FAVORITED]")
        app.await("Contact request from bob")
        app.click("Accept")
        assertEquals(listOf("private" to "[FAVORITED]"), app.sent)
        assertTrue(app.bobId in app.vm.state.favoritePeersFlow.value)
        assertFalse(app.texts().contains("Contact request from bob"))
    }

    @Test
    fun joiningAChannelListsAndSelectsIt() {
        val app = startChat()
        // /j is accepted like /join and selects the channel.
        app.type("/j general")
        app.click("Send")
        assertEquals("#general", app.vm.state.currentChannel.value)
        // Deselecting through the channel manager returns to the main chat, so the sidebar tap
        // below has to select the channel again.
        app.vm.channelManager.selectChannel(null)
        app.click("People")
        assertTrue(app.texts().containsAll(listOf("Channels", "#general")))
        app.click("#general")
        assertEquals("#general", app.vm.state.currentChannel.value)
        assertTrue(app.activity.getSharedPreferences("bitchat_prefs", 0).getStringSet("joined_channels", null)!!.contains("#general"))
    }

    @Test
    fun aKnownP2pPeerIsFavoritedAndOpenedFromTheList() {
        val app = startChat()
        // A p2p: id with no nickname is listed as User# plus the id's last four characters,
        // wrapped in left-to-right marks; for p2p:12D3KooWxyz9 the row reads User#xyz9.
        val peer = "p2p:12D3KooWxyz9"
        app.vm.state.setKnownPeers(listOf(peer))
        app.click("People")
        val row = "\u200eUser#xyz9\u200e"
        app.longClick(row)
        app.click("Favorite")
        assertTrue(app.vm.state.favoritePeersFlow.value.contains(peer))
        app.click(row)
        assertEquals(peer, app.vm.state.selectedPeerId.value)
    }

    @Test
    fun swipingAConversationAsksToDeleteIt() {
        val app = withChat()
        app.swipe("psst")
        app.await("Delete the conversation with bob?") // the dialog shows a frame after the row settles
        app.click("Cancel")
        // Waits up to 5 s for the dialog to close and the swiped row to settle back into the list.
        repeat(50) { if ("Cancel" in app.texts() || "psst" !in app.texts()) app.waitSeconds(0.1) }
        assertTrue(app.texts().contains("psst"))
        app.swipe("psst")
        app.click("OK")
        repeat(50) { if (app.vm.state.getPrivateChats().containsKey(app.bobId)) app.waitSeconds(0.1) }
        assertFalse(app.vm.state.getPrivateChats().containsKey(app.bobId))
    }
}
