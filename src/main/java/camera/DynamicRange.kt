package camera

// Stands for CameraX's DynamicRange (CameraX is not served); reached only by KeysetStore's inlined
// stream-spec builder.
class DynamicRange
