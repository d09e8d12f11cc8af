// Stands for CameraX's DynamicRange (CameraX is not served); reached only by KeysetStore's inlined
// stream-spec builder.
package camera

class DynamicRange
