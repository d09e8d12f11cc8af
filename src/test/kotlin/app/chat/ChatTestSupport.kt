package app.chat

import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.PowerManager
import app.model.ChatMessage
import com.pelrofen.zemzeme.MainActivity
import launcher.AppDriver
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Date

/** Starts the app past onboarding, as "alice" with every permission granted, on the chat screen. */
fun startChat(): AppDriver {
    val context: Context = RuntimeEnvironment.getApplication()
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

val AppDriver.vm: ChatViewModel get() = (activity as MainActivity).chatViewModel

/** Bob's mesh peer id: bob is a second phone on the mesh (launcher.MeshPeer). */
val AppDriver.bobId: String get() = peer("bob").peerID

private val sentLine = Regex(": (.*), (signed|unsigned|bad signature), ttl \\d+$")

/** What the app sent to bob over the mesh since the last look, announces aside: (kind, content). */
val AppDriver.sent: List<Pair<String, String>>
    get() {
        waitSeconds(0.3)
        return sentToPeers().mapNotNull { sentLine.find(it)?.groupValues?.get(1) }.filterNot { it.startsWith("announce") }.map {
            when {
                it.startsWith("message ") -> "message" to it.removePrefix("message ").trim('"')
                it.startsWith("private message ") -> "private" to it.removePrefix("private message ").trim('"')
                it == "delivery ack" -> "ack" to ""
                else -> it to ""
            }
        }
    }

/** Bob's phone says [text] on the mesh, privately to alice when [private]. */
fun AppDriver.fromBob(text: String, private: Boolean = false) {
    peer("bob")
    if (private) {
        sentToPeers()
        peerDm("bob", text)
    } else {
        peerSay("bob", text)
    }
    // The mesh delivers on its own threads: wait until the chat has the message (at most 10 s),
    // then a little more for the screen to show it.
    var waited = 0.0
    do {
        waitSeconds(0.2); waited += 0.2
        val arrived = (vm.state.messagesFlow.value + vm.state.getPrivateChats().values.flatten())
            .any { (it as ChatMessage).content == text }
    } while (!arrived && waited < 10.0)
    waitSeconds(0.5)
}
