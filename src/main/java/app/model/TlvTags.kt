package app.model

/** Record tags of the announce TLV. */
enum class TlvTag(val code: Byte) {
    NICKNAME(0x01),
    NOISE_IDENTITY_ANNOUNCEMENT(0x02),
    SIGNING_IDENTITY_ANNOUNCEMENT(0x03),
}

/** Record tags of the file payload TLV. */
enum class PayloadTag(val code: Byte) {
    FILE_NAME(0x01),
    FILE_SIZE(0x02),
    MIME_TYPE(0x03),
    CONTENT(0x04),
}

/** Record tags of the key/value TLV. */
enum class KeyTag(val code: Byte) {
    KEY(0x01),
    VALUE(0x02),
}

/** One decoded key/value record. */
data class KeyValuePair(val key: String, val value: String)
