/*
 * Maps an image format and a size to a StreamInfo. The format selects a config type, and the size
 * is sorted into a SurfaceSize by one of three paths, chosen from the support level and the config
 * source.
 */
package app.collection

import android.util.Size
import app.core3.ConfigSource
import app.core3.StreamConfigType
import app.core3.StreamInfo
import app.core3.StreamUseCase
import app.core3.SurfaceSize
import app.core3.SurfaceSizeDefinition
import app.util.SizeUtil

internal fun createStreamInfo(configType: StreamConfigType, surfaceSize: SurfaceSize, streamUseCase: StreamUseCase) =
    StreamInfo(configType, surfaceSize, streamUseCase)

internal fun resolveStreamInfo(
    imageFormat: Int,
    size: Size,
    surfaceSizeDefinition: SurfaceSizeDefinition,
    supportLevel: Int,
    configSource: ConfigSource,
    streamUseCase: StreamUseCase
): StreamInfo {
    // Formats absent from the table default to PRIV.
    val sizePrivateStream = StreamInfo.configTypes[imageFormat] ?: StreamConfigType.PRIV
    // Stays NOT_SUPPORT when no branch matches, such as a level 1 size whose area is above the
    // 1440p area.
    var sizeSurface = SurfaceSize.NOT_SUPPORT
    val areaSize = size.width * size.height
    // Level 1 only distinguishes the 720p and 1440p size tables
    if (supportLevel == 1) {
        if (areaSize <= SizeUtil.getArea(surfaceSizeDefinition.sizes720p16By9[imageFormat]))
            sizeSurface = SurfaceSize.S720P_16_9
        else if (areaSize <= SizeUtil.getArea(surfaceSizeDefinition.sizes1440p4By3[imageFormat]))
            sizeSurface = SurfaceSize.S1440P_4_3
    } else if (configSource === ConfigSource.FEATURE_COMBINATION_TABLE) {
        val sMax = surfaceSizeDefinition.maximumSizes[imageFormat]
        for (ss in StreamInfo.sizeOrder)
            if (size == ss.resolution) {
                sizeSurface = ss
                break
            }
        if (sizeSurface == SurfaceSize.NOT_SUPPORT && size == sMax) sizeSurface = SurfaceSize.MAXIMUM
    } else if (areaSize <= SizeUtil.getArea(surfaceSizeDefinition.vgaSize))
        sizeSurface = SurfaceSize.VGA
    else if (areaSize <= SizeUtil.getArea(surfaceSizeDefinition.previewSize))
        sizeSurface = SurfaceSize.PREVIEW
    else if (areaSize <= SizeUtil.getArea(surfaceSizeDefinition.recordSize))
        sizeSurface = SurfaceSize.RECORD
    else {
        val sMax = surfaceSizeDefinition.maximumSizes[imageFormat]
        val ssMax = surfaceSizeDefinition.ultraMaximumSizes[imageFormat]
        // Level 2 skips MAXIMUM and only checks the ultra maximum size
        if ((sMax == null || areaSize <= sMax.width * sMax.height) && supportLevel != 2)
            sizeSurface = SurfaceSize.MAXIMUM
        else if (ssMax != null && areaSize <= ssMax.width * ssMax.height)
            sizeSurface = SurfaceSize.ULTRA_MAXIMUM
    }
    return createStreamInfo(sizePrivateStream, sizeSurface, streamUseCase)
}
