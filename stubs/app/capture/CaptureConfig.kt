// Stands for CameraX's CaptureConfig (CameraX is not served); named only by BaseStage.
package app.capture

interface CaptureConfig
