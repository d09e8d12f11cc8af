package common

// Stands for CameraX's DynamicRange; reached only by TaggedHolder's inlined camera branch.
interface ColorRange
