// Stands for CameraX's internal Observable source; reached only by MultiCallback's inlined camera branches.
package flow

interface StateSource
