/*
 * Base for stages that process a camera request, with width and height defaulting to 0. The final
 * toString yields the subclass's simple name, or an empty string when the class is anonymous.
 */
package app.stage

import app.capture.CaptureConfig
import app.capture.StreamSpecType
import app.processing.SurfaceProcessor
import app.request.CameraRequest

public abstract class BaseStage(
    public val width: Int = 0,
    public val height: Int = 0
) {
    public abstract fun process(
        cameraRequest: CameraRequest,
        captureConfig: CaptureConfig,
        streamSpecType: StreamSpecType,
        surfaceProcessor: SurfaceProcessor?
    )

    final override fun toString(): String {
        return this::class.simpleName ?: ""
    }
}
