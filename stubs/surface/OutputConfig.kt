// Stands for CameraX's internal SessionConfig.OutputConfig; reached only by TaggedHolder's inlined camera branch.
package surface

import common.ColorRange

class OutputConfig(
    val surface: DeferredSurface,
    val sharedSurfaces: List<DeferredSurface>,
    val mirrorMode: Int,
    val surfaceGroupId: Int,
    val dynamicRange: ColorRange
)
