/*
 * Holds one use case calculation's outputs: app use cases, camera use cases split into attach,
 * keep and detach lists, optional sharing and placeholder, configs, and stream spec results.
 */
package camera.usecase

import camera.core.PlaceholderConfig
import camera.streamsharing.StreamSharing

data class CalculatedUseCaseInfo(
    val appUseCases: LinkedHashSet<UseCase>,
    val cameraUseCases: ArrayList<UseCase>,
    val cameraUseCasesToAttach: ArrayList<UseCase>,
    val cameraUseCasesToKeep: ArrayList<UseCase>,
    val cameraUseCasesToDetach: ArrayList<UseCase>,
    val streamSharing: StreamSharing?,
    val placeholderForExtensions: PlaceholderConfig?,
    val useCaseConfigs: HashMap<UseCase, UseCaseConfig<*>?>,
    val primaryStreamSpecResult: StreamSpecQueryResult,
    val secondaryStreamSpecResult: StreamSpecQueryResult?
)
