package app.model

/** The TLV tags of a file packet: name, size (4 bytes), MIME type and content (4-byte length). */
enum class PayloadTag(val code: Byte) {
    FILE_NAME(0x01),
    FILE_SIZE(0x02),
    MIME_TYPE(0x03),
    CONTENT(0x04),
}
