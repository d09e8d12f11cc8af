// Stands for CameraX's StreamSharing use case (CameraX is not served); named only by
// CalculatedUseCaseInfo.
package camera.streamsharing

import camera.usecase.UseCase

abstract class StreamSharing : UseCase()
