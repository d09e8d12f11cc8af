package camera

import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.compose.runtime.DisposableEffectScope
import androidx.lifecycle.LifecycleOwner
import app.chat.ScanAnalyzer
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.ExecutorService
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Runs once the camera provider is ready: binds an analysis use case feeding [analyzer] on
 * [analysisExecutor] to [lifecycleOwner], keeps the provider in [providerRef] for the release,
 * and marks [scanFlow] as scanning.
 */
class CameraProviderListener(
    private val future: ListenableFuture<*>,
    private val providerRef: Ref.ObjectRef<Any?>,
    private val effectScope: DisposableEffectScope,
    private val scanFlow: MutableStateFlow<Boolean>,
    private val analysisExecutor: ExecutorService,
    private val analyzer: ScanAnalyzer,
    private val lifecycleOwner: LifecycleOwner,
) : Runnable {
    override fun run() {
        val provider = future.get() as ProcessCameraProvider
        providerRef.element = provider
        val analysis = ImageAnalysis.Builder()
            .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
            .build()
        analysis.setAnalyzer(analysisExecutor, analyzer)
        provider.unbindAll()
        provider.bindToLifecycle(lifecycleOwner, CameraSelector.DEFAULT_BACK_CAMERA, analysis)
        scanFlow.value = true
    }
}
