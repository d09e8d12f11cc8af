// Stands for CameraX's stream spec type (CameraX is not served); named only by BaseStage.
package app.capture

interface StreamSpecType
