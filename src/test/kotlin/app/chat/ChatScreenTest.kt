package app.chat

import android.bluetooth.BluetoothManager
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.PowerManager
import app.model.ChatMessage
import com.pelrofen.zemzeme.MainActivity
import launcher.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Date

/** The main chat screen, driven as a user would once onboarding is done as "alice". */
@RunWith(RobolectricTestRunner::class)
class ChatScreenTest {
    private val context: Context get() = RuntimeEnvironment.getApplication()

    private fun start(): AppDriver {
        shadowOf(context.getSystemService(BluetoothManager::class.java)!!.adapter).setEnabled(true)
        shadowOf(context.getSystemService(LocationManager::class.java)!!).setLocationEnabled(true)
        val info = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*info.requestedPermissions!!)
        shadowOf(context.getSystemService(PowerManager::class.java)!!).setIgnoringBatteryOptimizations(context.packageName, true)
        context.getSharedPreferences("bitchat_prefs", 0).edit()
            .putString("nickname", "alice").putBoolean("nickname_setup_complete", true).commit()
        context.getSharedPreferences("permission_prefs", 0).edit().putBoolean("first_time_onboarding_complete", true).commit()
        return AppDriver().start().also { it.waitSeconds(2.0) }
    }

    private val AppDriver.vm get() = (activity as MainActivity).chatViewModel
    private val AppDriver.sent get() = vm.meshService.outgoing.map { it.kind to it.content }

    /** Bob's phone says [text] on the mesh. */
    private fun AppDriver.fromBob(text: String, private: Boolean = false) {
        activity.runOnUiThread {
            vm.didReceiveMessage(ChatMessage(sender = "bob", content = text, timestamp = Date(), senderPeerID = "b0b0b0b0b0b0b0b0", isPrivate = private))
        }
        waitSeconds(0.3)
    }

    @Test
    fun showsTheMeshChatWithTheNickname() {
        val texts = start().texts()
        assertTrue(texts.contains("@alice"))
        assertTrue(texts.contains("#mesh"))
    }

    @Test
    fun sendingShowsTheMessageAndSendsItOnTheMesh() {
        val app = start()
        app.type("hello")
        app.click("Send")
        assertTrue(app.texts().contains("hello"))
        assertTrue(app.texts().contains("<@alice>"))
        assertEquals(listOf("message" to "hello"), app.sent)
    }

    @Test
    fun blankInputSendsNothing() {
        val app = start()
        app.type("   ")
        app.click("Send")
        assertTrue(app.sent.isEmpty())
        assertTrue(app.vm.state.messagesFlow.value.isEmpty())
    }

    @Test
    fun aReceivedMessageShowsWithItsSender() {
        val app = start()
        app.fromBob("hi")
        assertTrue(app.texts().containsAll(listOf("<@bob>", "hi")))
    }

    @Test
    fun copyPutsTheTextOnTheClipboard() {
        val app = start()
        app.fromBob("copy me")
        app.longClick("copy me")
        app.click("Copy")
        val clip = context.getSystemService(ClipboardManager::class.java)!!.primaryClip!!
        assertEquals("copy me", clip.getItemAt(0).text.toString())
    }

    @Test
    fun deleteRemovesTheMessage() {
        val app = start()
        app.fromBob("gone soon")
        app.longClick("gone soon")
        app.click("Delete for me")
        assertFalse(app.texts().contains("gone soon"))
    }

    @Test
    fun slashOffersCommandsAndTappingOneFillsTheInput() {
        val app = start()
        app.type("/bl")
        assertTrue(app.texts().contains("/block"))
        app.click("/block")
        assertTrue(app.texts().contains("/block "))
        assertFalse(app.texts().contains("block or list blocked peers"))
    }

    @Test
    fun tappingASenderMentionsThem() {
        val app = start()
        app.fromBob("hi")
        app.click("<@bob>")
        assertTrue(app.texts().contains("@bob "))
    }

    @Test
    fun blockHidesAPeersMessagesAndUnblockShowsThem() {
        val app = start()
        app.fromBob("hi")
        app.type("/block bob")
        app.click("Send")
        assertFalse(app.texts().contains("hi"))
        app.type("/unblock bob")
        app.click("Send")
        assertTrue(app.texts().contains("hi"))
        assertTrue(app.sent.isEmpty())
    }

    @Test
    fun anUnknownCommandIsNotSent() {
        val app = start()
        app.type("/nope")
        app.click("Send")
        assertTrue(app.texts().contains("unknown command: /nope"))
        assertTrue(app.sent.isEmpty())
    }
}
