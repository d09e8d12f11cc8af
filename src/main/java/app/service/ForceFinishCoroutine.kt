/*
 * Shuts the app down step by step: broadcasts a permission-guarded finish intent, stops services,
 * starts a Tor power-off, refreshes the verifier, runs onStop and cancels notification 10001. Each
 * step sits in its own try, so one failure does not stop the rest.
 */
package app.service

import android.app.Application
import android.content.Intent
import android.os.Process

import app.ble.advertise.GattRepositoryHolder

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

import androidx.core.app.NotificationManagerCompat

import tor.PowerMode
import tor.TorManager

import verification.Verifier

suspend fun forceFinish(
    scope: CoroutineScope,
    application: Application,
    peerManager: GattRepositoryHolder?,
    onStop: () -> Unit,
    notificationManager: NotificationManagerCompat,
    token: Long,
    onFinish: () -> Unit
) {
    try { application.sendBroadcast(Intent("com.example.zemzeme.ACTION_FORCE_FINISH").setPackage(application.packageName), "com.example.zemzeme.permission.FORCE_FINISH") } catch (_: Exception) { }
    try { peerManager?.stopServices() } catch (e: Exception) { }
    val repository = TorManager.getInstance()
    val job = scope.launch {  try {  repository.setPowerMode(application, PowerMode.OFF)  } catch (e: Exception) {  }  }
    try { Verifier.refresh() } catch (_: Exception) { }
    try { onStop() } catch (_: Exception) { }
    try { notificationManager.cancel(10001) } catch (_: Exception) { }
    // Waits at most 5000 ms for the power-off job plus a 100 ms pause; on timeout it proceeds
    // anyway.
    withTimeoutOrNull(5000L) { try { job.join() } catch (_: Exception) { }; delay(100) }
    if (!scope.isActive) { return }
    // A changed SessionGuard counter means this token is stale, so finishing and killing the
    // process are skipped; the check repeats after onFinish.
    if (SessionGuard.counter.get() != token) { return }
    try { onFinish() } catch (_: Exception) { }
    if (!scope.isActive) { return }
    if (SessionGuard.counter.get() != token) { return }
    try { Process.killProcess(Process.myPid()) } catch (_: Exception) { }
    try { System.exit(0) } catch (_: Exception) { }
}
