package camera

// Stands for CameraX's internal SessionConfig; reached only by MultiCallback's inlined camera branches.
interface SessionSettings
