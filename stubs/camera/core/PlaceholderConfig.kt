// Stands for CameraX's extensions placeholder use-case config (CameraX is not served); named only
// by CalculatedUseCaseInfo.
package camera.core

interface PlaceholderConfig
