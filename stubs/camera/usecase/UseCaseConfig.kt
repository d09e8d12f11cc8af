// Stands for CameraX's UseCaseConfig (CameraX is not served); named only by CalculatedUseCaseInfo.
package camera.usecase

interface UseCaseConfig<T>
