package app.chat

import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.core.content.FileProvider
import app.callbacks.AppLog
import com.pelrofen.zemzeme.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import kotlin.coroutines.Continuation

/**
 * Shares the installed app: copies its APK to the cache (off the main thread) and opens a share
 * chooser for it through the app's FileProvider. [completion] is the continuation of the compiled
 * form's callers, which pass none.
 */
class ShareApkCoroutine(
    private val context: Context,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val share = try {
            val dir = File(context.cacheDir, "shared_apk").apply { mkdirs() }
            val copy = File(context.applicationInfo.sourceDir).copyTo(File(dir, "zemzeme.apk"), overwrite = true)
            val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", copy)
            Intent(Intent.ACTION_SEND)
                .setType("application/vnd.android.package-archive")
                .putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } catch (e: Exception) {
            AppLog.error("Could not prepare the APK for sharing", e)
            null
        }
        withContext(Dispatchers.Main) {
            if (share != null) {
                val chooser = Intent.createChooser(share, context.getString(R.string.share_app_title))
                context.startActivity(chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            } else {
                Toast.makeText(context, R.string.share_app_failed, Toast.LENGTH_LONG).show()
            }
        }
    }
}
