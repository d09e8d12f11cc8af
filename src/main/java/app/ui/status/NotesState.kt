package app.ui.status

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInstaller
import android.os.Build
import androidx.core.content.ContextCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import java.io.File

/**
 * The app update: asks the update server for its latest version, downloads a newer APK and hands
 * it to the system's package installer. The server is a setting, the system property
 * `zemzeme.update.url` (the base address; `latest.json` there names the version and the APK).
 */
class NotesState private constructor(val context: Context) {
    val state = MutableStateFlow<LoadState?>(null)
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** The newer version the last check found; null when up to date. */
    @Volatile var found: DownloadSource? = null

    private val http = OkHttpClient()
    private val apk get() = File(context.cacheDir, "update.apk")

    fun serverUrl(): String? = System.getProperty("zemzeme.update.url")?.trim()?.trimEnd('/')?.takeIf { it.isNotEmpty() }

    /** Checks the server: LoadStateEmpty with [found] set when it has a newer version, else UpToDate. */
    suspend fun load() {
        val base = serverUrl() ?: throw IllegalStateException("no update server is set")
        val json = http.newCall(Request.Builder().url("$base/latest.json").build()).execute().use { response ->
            if (!response.isSuccessful) throw IllegalStateException("update server answered ${response.code}")
            JSONObject(response.body!!.string())
        }
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        val installed = if (Build.VERSION.SDK_INT >= 28) info.longVersionCode else info.versionCode.toLong()
        val code = json.getLong("versionCode")
        val source = DownloadSource(json.getString("versionName"), code, resolve(base, json.getString("apk")))
        found = source.takeIf { code > installed }
        state.value = if (found != null) LoadStateEmpty else UpToDate
    }

    private fun resolve(base: String, apk: String) = if (apk.contains("://")) apk else "$base/${apk.trimStart('/')}"

    /** Downloads the APK into the cache, reporting Downloading progress. */
    fun download(source: DownloadSource): DownloadSource {
        http.newCall(Request.Builder().url(source.url).build()).execute().use { response ->
            if (!response.isSuccessful) throw IllegalStateException("update server answered ${response.code}")
            val body = response.body!!
            val total = body.contentLength()
            var read = 0L
            state.value = Downloading(if (total > 0) 0f else -1f, source)
            body.byteStream().use { input ->
                apk.outputStream().use { output ->
                    val buffer = ByteArray(16 * 1024)
                    while (true) {
                        val n = input.read(buffer)
                        if (n < 0) break
                        output.write(buffer, 0, n)
                        read += n
                        if (total > 0) state.value = Downloading(read.toFloat() / total, source)
                    }
                }
            }
        }
        return source
    }

    /** Starts the next step: install a downloaded update, else check and download. */
    fun start() {
        if (state.value is LoadStateLoaded) install() else startUpdate()
    }

    fun startUpdate() {
        state.value = LoadStateLoading
        scope.launch(block = UpdateJob(this, null))
    }

    fun dismiss() {
        state.value = null
    }

    /** Whether the user let this app install apps (the unknown-sources setting). */
    fun canRequestInstalls(): Boolean = context.packageManager.canRequestPackageInstalls()

    fun isAllowed(): Boolean = canRequestInstalls()

    /** Writes the downloaded APK into an installer session and commits it; the result comes back as a broadcast. */
    fun install() {
        val source = (state.value as? LoadStateLoaded)?.details ?: return
        state.value = Installing
        scope.launch {
            try {
                val installer = context.packageManager.packageInstaller
                val id = installer.createSession(PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL))
                installer.openSession(id).use { session ->
                    session.openWrite("update.apk", 0, apk.length()).use { out -> apk.inputStream().use { it.copyTo(out) } }
                    val action = context.packageName + ".UPDATE_INSTALLED"
                    ContextCompat.registerReceiver(context, InstallResult(source), IntentFilter(action), ContextCompat.RECEIVER_NOT_EXPORTED)
                    val intent = Intent(action).setPackage(context.packageName)
                    val flags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
                    session.commit(PendingIntent.getBroadcast(context, id, intent, flags).intentSender)
                }
            } catch (e: Exception) {
                state.value = LoadStateFailed(source, e.message ?: e.toString())
            }
        }
    }

    /** The installer's answer: its confirmation screen, done, left, or refused. */
    private inner class InstallResult(val source: DownloadSource) : BroadcastReceiver() {
        override fun onReceive(receiverContext: Context, intent: Intent) {
            // An answer without a status is the installer's plain "done".
            when (val status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_SUCCESS)) {
                PackageInstaller.STATUS_PENDING_USER_ACTION -> {
                    @Suppress("DEPRECATION")
                    (intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))?.let {
                        context.startActivity(it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                    }
                    return
                }
                PackageInstaller.STATUS_SUCCESS -> state.value = null
                PackageInstaller.STATUS_FAILURE_ABORTED -> state.value = LoadStateCancelled
                else -> state.value = LoadStateFailed(source, intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE) ?: "status $status")
            }
            context.unregisterReceiver(this)
        }
    }

    companion object {
        @Volatile private var instance: NotesState? = null

        // Location notes' error line (ComposeLambdaWrapper case 6).
        /** [message] with a Retry button running [onRetry]. */
        @androidx.compose.runtime.Composable
        fun render(message: String, onRetry: () -> Unit) {
            androidx.compose.foundation.layout.Row(verticalAlignment = androidx.compose.ui.Alignment.CenterVertically) {
                androidx.compose.material3.Text(message, androidx.compose.ui.Modifier.weight(1f), color = androidx.compose.material3.MaterialTheme.colorScheme.error)
                androidx.compose.material3.TextButton(onRetry) { androidx.compose.material3.Text(androidx.compose.ui.res.stringResource(com.pelrofen.zemzeme.R.string.update_error_retry)) }
            }
        }

        @JvmStatic
        fun getInstance(context: Context): NotesState =
            instance ?: synchronized(this) { instance ?: NotesState(context.applicationContext).also { instance = it } }
    }
}
