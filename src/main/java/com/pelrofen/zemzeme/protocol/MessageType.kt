package com.pelrofen.zemzeme.protocol

/** The kinds of mesh packet, by their one-byte wire value. */
enum class MessageType(val value: UByte) {
    ANNOUNCE(0x01u),
    MESSAGE(0x02u),
    NOISE_ENCRYPTED(0x11u),
    FRAGMENT(0x20u),
    FILE_TRANSFER(0x22u);

    companion object {
        fun fromValue(value: UByte): MessageType? = entries.find { it.value == value }
    }
}

/** Recipient ids with a meaning of their own. */
object SpecialRecipients {
    /** Eight 0xFF bytes: every peer. */
    val BROADCAST: ByteArray = ByteArray(8) { 0xFF.toByte() }
}
