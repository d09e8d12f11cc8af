// Stands for CameraX's internal SessionConfig; reached only by MultiCallback's inlined camera branches.
package camera

interface SessionSettings
