// Stands for CameraX's DynamicRange; reached only by TaggedHolder's inlined camera branch.
package common

interface ColorRange
