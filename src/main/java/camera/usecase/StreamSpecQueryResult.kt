/*
 * Pairs each use case's optional stream spec with the maximum supported frame rate.
 */
package camera.usecase

import app.core3.StreamSpec

data class StreamSpecQueryResult(
    val streamSpecs: Map<UseCase, StreamSpec?>,
    val maxSupportedFrameRate: Int
)
