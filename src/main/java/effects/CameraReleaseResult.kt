/*
 * Runs as the scanner's DisposableEffect cleanup, releasing the camera provider held in a shared
 * ref, the analysis executor and the scanning flag.
 */
package effects

import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import java.util.concurrent.ExecutorService
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.MutableStateFlow

/** When the scanner leaves: unbinds the camera, stops the analysis thread and clears [scanFlow]. */
class CameraReleaseResult(
    private val scanFlow: MutableStateFlow<Boolean>,
    private val effectScope: DisposableEffectScope,
    private val analysisExecutor: ExecutorService,
    private val providerRef: Ref.ObjectRef<Any?>,
) : DisposableEffectResult {
    /**
     * If the ref still holds null or something other than a provider, unbinding is skipped.
     */
    override fun dispose() {
        (providerRef.element as? ProcessCameraProvider)?.unbindAll()
        analysisExecutor.shutdown()
        scanFlow.value = false
    }
}
