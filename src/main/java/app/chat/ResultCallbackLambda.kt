package app.chat

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import camera.CameraProviderListener
import com.google.common.util.concurrent.ListenableFuture
import effects.CameraReleaseResult
import java.util.concurrent.ExecutorService
import kotlin.jvm.internal.Ref
import app.qr.CommandResult
import app.qr.ProcessedQrPayload
import kotlinx.coroutines.flow.MutableStateFlow
import app.qr.QrPayloads

/**
 * Handles a scanned code: closes the scanner, then either keeps the payload for confirmation,
 * asks for a passphrase for an encrypted one, or shows an error toast.
 */
internal fun onCodeScanned(
    context: Context,
    showScanner: MutableState<Boolean>,
    pendingPayload: MutableState<ProcessedQrPayload?>,
    encryptedInvite: MutableState<String?>,
    passphraseError: MutableState<String?>,
    showPassphraseDialog: MutableState<Boolean>,
): (String) -> Unit = { code ->
    showScanner.value = false
    when (val result = QrPayloads.parseUri(code)) {
        is CommandResult.Success -> pendingPayload.value = result.payload
        is CommandResult.Encrypted -> {
            // The encrypted data is kept for the passphrase dialog to work with.
            encryptedInvite.value = result.data
            // Clears an error from an earlier attempt, so the new dialog does not open with a
            // stale message.
            passphraseError.value = null
            // Opened last, once the data and the cleared error are in place.
            showPassphraseDialog.value = true
        }
        is CommandResult.ParseError ->
            Toast.makeText(context, context.getString(2131755824), Toast.LENGTH_LONG).show()
        is CommandResult.Unknown -> {
        }
    }
}

/**
 * Waits on the main executor for [cameraProviderFuture] and hands the result to the camera
 * binding; the returned result releases it again when the effect leaves.
 */
internal fun scannerCameraEffect(
    context: Context,
    cameraProviderFuture: ListenableFuture<*>,
    scanFlow: MutableStateFlow<Boolean>,
    analysisExecutor: ExecutorService,
    analyzer: ScanAnalyzer,
    lifecycleOwner: LifecycleOwner,
): DisposableEffectScope.() -> DisposableEffectResult = {
    val mainExecutor = ContextCompat.getMainExecutor(context)
    // Filled in by the listener once the provider is available.
    val providerRef = Ref.ObjectRef<Any?>()
    cameraProviderFuture.addListener(
        CameraProviderListener(cameraProviderFuture, providerRef, this, scanFlow, analysisExecutor, analyzer, lifecycleOwner),
        mainExecutor,
    )
    CameraReleaseResult(scanFlow, this, analysisExecutor, providerRef)
}
