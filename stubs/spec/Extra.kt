// Stands for CameraX's Config (the stream's implementation options); reached only by KeysetStore's
// inlined stream-spec builder.
package spec

interface Extra
