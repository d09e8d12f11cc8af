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

/** Bob's mesh peer id in the chat tests. */
const val BOB = "b0b0b0b0b0b0b0b0"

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

/** What the chat handed to the mesh: (kind, content). */
val AppDriver.sent: List<Pair<String, String>> get() = vm.meshService.outgoing.map { it.kind to it.content }

/** Bob's phone says [text] on the mesh (privately to alice when [private]); stands in for the mesh's receive path. */
fun AppDriver.fromBob(text: String, private: Boolean = false) {
    vm.didReceiveMessage(ChatMessage(sender = "bob", content = text, timestamp = Date(), senderPeerID = BOB, isPrivate = private))
    waitSeconds(0.3)
}
