// Stands for CameraX's UseCase (CameraX is not served); named only by the use-case records
// CalculatedUseCaseInfo and StreamSpecQueryResult.
package camera.usecase

abstract class UseCase
