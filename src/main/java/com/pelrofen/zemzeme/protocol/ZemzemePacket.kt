package com.pelrofen.zemzeme.protocol

import java.nio.BufferUnderflowException
import java.nio.ByteBuffer

/**
 * One mesh packet. Wire form: version, type, ttl (one byte each), timestamp (8 bytes, ms), flags
 * (1: recipient present, 2: signature present), payload length (4 bytes), sender id (8 bytes),
 * recipient id (8 bytes, if present), payload, signature (64 bytes, if present).
 */
data class ZemzemePacket(
    val version: UByte = 1u,
    val type: UByte,
    val senderID: ByteArray,
    val recipientID: ByteArray? = null,
    val timestamp: ULong = System.currentTimeMillis().toULong(),
    val payload: ByteArray,
    val signature: ByteArray? = null,
    val ttl: UByte,
) {
    /** A packet from the peer with the hex id [senderID]. */
    constructor(type: UByte, senderID: String, payload: ByteArray, ttl: UByte) :
        this(type = type, senderID = idBytes(senderID), payload = payload, ttl = ttl)

    fun toBinaryData(): ByteArray? = encode(signature, ttl)

    /** The bytes a signature covers: the packet without its signature, with TTL 0 (relays lower it). */
    fun toBinaryDataForSigning(): ByteArray? = encode(null, 0u)

    private fun encode(sig: ByteArray?, ttlValue: UByte): ByteArray? {
        if (senderID.size != ID_SIZE || (recipientID != null && recipientID.size != ID_SIZE)) return null
        if (sig != null && sig.size != SIGNATURE_SIZE) return null
        val size = HEADER_SIZE + ID_SIZE + (recipientID?.size ?: 0) + payload.size + (sig?.size ?: 0)
        val buf = ByteBuffer.allocate(size)
        buf.put(version.toByte()).put(type.toByte()).put(ttlValue.toByte()).putLong(timestamp.toLong())
        buf.put(((if (recipientID != null) 1 else 0) or (if (sig != null) 2 else 0)).toByte())
        buf.putInt(payload.size).put(senderID)
        recipientID?.let { buf.put(it) }
        buf.put(payload)
        sig?.let { buf.put(it) }
        return buf.array()
    }

    override fun equals(other: Any?): Boolean =
        other is ZemzemePacket && other.toBinaryData()?.contentEquals(toBinaryData()) == true

    override fun hashCode(): Int = toBinaryData()?.contentHashCode() ?: 0

    companion object {
        private const val HEADER_SIZE = 16
        private const val ID_SIZE = 8
        private const val SIGNATURE_SIZE = 64

        /** Reads a packet from its wire form; null if the bytes are not one. */
        fun fromBinaryData(data: ByteArray): ZemzemePacket? = try {
            val buf = ByteBuffer.wrap(data)
            val version = buf.get().toUByte()
            val type = buf.get().toUByte()
            val ttl = buf.get().toUByte()
            val timestamp = buf.getLong().toULong()
            val flags = buf.get().toInt()
            val length = buf.getInt()
            val sender = ByteArray(ID_SIZE).also { buf.get(it) }
            val recipient = if (flags and 1 != 0) ByteArray(ID_SIZE).also { buf.get(it) } else null
            if (length > buf.remaining()) throw BufferUnderflowException()
            val payload = ByteArray(length).also { buf.get(it) }
            val signature = if (flags and 2 != 0) ByteArray(SIGNATURE_SIZE).also { buf.get(it) } else null
            if (buf.hasRemaining()) null
            else ZemzemePacket(version, type, sender, recipient, timestamp, payload, signature, ttl)
        } catch (e: RuntimeException) {
            null
        }

        /** A hex peer id as its 8 bytes (shorter ids are zero-padded). */
        fun idBytes(hex: String): ByteArray {
            val out = ByteArray(ID_SIZE)
            hex.chunked(2).take(ID_SIZE).forEachIndexed { i, h -> out[i] = (h.toIntOrNull(16) ?: 0).toByte() }
            return out
        }
    }
}
