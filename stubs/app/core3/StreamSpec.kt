// Stands for CameraX's StreamSpec (CameraX is not served); reached only by KeysetStore's inlined stream-spec builder.
package app.core3

import android.util.Range
import android.util.Size
import camera.DynamicRange
import spec.Extra

/** A camera stream's specification, as CameraX's StreamSpec builder makes it. */
data class StreamSpec(
    val resolution: Size,
    val originalConfiguredResolution: Size,
    val dynamicRange: DynamicRange,
    val sessionType: Int,
    val expectedFrameRateRange: Range<*>,
    val implementationOptions: Extra?,
    val zslDisabled: Boolean,
)
