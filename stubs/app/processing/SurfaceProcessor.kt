// Stands for CameraX's SurfaceProcessor (CameraX is not served); named only by BaseStage.
package app.processing

interface SurfaceProcessor
