// Stands for CameraX's camera request (CameraX is not served); named only by BaseStage.
package app.request

interface CameraRequest
