package verification

import app.collection.Base64Codec

import android.content.Context
import android.net.Uri

import com.pelrofen.zemzeme.crypto.EncryptionService

import java.lang.ref.WeakReference

import kotlin.jvm.internal.Ref

/**
 * Parses and checks verification QR URLs and gives access to the verification store.
 */
class VerificationService {

  /**
   * The second null check inside the lock stops two racing threads from each creating a store.
   */
  fun getStore(appContext: Context): VerificationStore {
    return VerificationStore.instance ?: synchronized(this) {
      VerificationStore.instance ?: VerificationStore(appContext.applicationContext).also {
        VerificationStore.instance = it
      }
    }
  }

  companion object {
    // Weak reference to the encryption service
    @JvmField var serviceRef: WeakReference<EncryptionService>? = null

        /**
         * Copies length bytes from c's position and advances c; returns null without moving c when
         * too few bytes remain.
         */
        fun readBytesCopy(c: Ref.IntRef, data: ByteArray, length: Int): ByteArray? {
            val start = c.element
            val end = start + length
            if (end > data.size) return null
            val result = data.copyOfRange(start, end)
            c.element += length
            return result
        }

        /**
         * Same behaviour as readBytesCopy.
         */
        fun readBytes(c: Ref.IntRef, data: ByteArray, length: Int): ByteArray? {
            val start = c.element
            val end = start + length
            if (end > data.size) return null
            val result = data.copyOfRange(start, end)
            c.element += length
            return result
        }

    private fun parseQr(uri: Uri?): VerificationQr? {
      if (uri == null) return null
      if (uri.scheme != "zamzame" || uri.host != "verify") return null

      // Every parameter except npub is required; a missing or non-numeric v or ts rejects the URL.
      val v = uri.getQueryParameter("v")?.toIntOrNull() ?: return null
      val noiseKeyHex = uri.getQueryParameter("noise") ?: return null
      val signKeyHex = uri.getQueryParameter("sign") ?: return null
      val nickname = uri.getQueryParameter("nick") ?: return null
      val timestamp = uri.getQueryParameter("ts")?.toLongOrNull() ?: return null
      val nonceB64 = uri.getQueryParameter("nonce") ?: return null
      val sigHex = uri.getQueryParameter("sig") ?: return null
      val npub = uri.getQueryParameter("npub")

      return VerificationQr(
          version = v,
          noiseKeyHex = noiseKeyHex,
          signKeyHex = signKeyHex,
          npub = npub,
          nickname = nickname,
          timestamp = timestamp,
          nonceB64 = nonceB64,
          sigHex = sigHex
      )
    }

    /** Parse a verification URL and return the QR data if it is recent and its signature is valid, else null. */
    fun parseVerificationUrl(urlString: String): VerificationQr? {
      // With no service set, or after it has been collected, every URL is rejected.
      val service = serviceRef?.get() ?: return null
      // Unparseable input gives null instead of an exception.
      val uri = runCatching { Uri.parse(urlString) }.getOrNull()
      val qr = parseQr(uri) ?: return null

      // Reject QR codes older than 5 minutes or dated more than 5 minutes ahead
      val currentTime = System.currentTimeMillis() / 1000
      val age = currentTime - qr.timestamp
      // Both sides are in seconds: ts 1000 is accepted for clock times 700 through 1300.
      if (age > 300 || age < -300) return null

      val sig = Base64Codec.decode(qr.sigHex) ?: return null
      val signKey = Base64Codec.decode(qr.signKeyHex) ?: return null
      // The bytes are rebuilt from the parsed fields, so changing any signed field fails
      // verification.
      val signingBytes = qr.signingBytes()

      if (!service.verifyEd25519Signature(sig, signingBytes, signKey)) return null

      return qr
    }

    /**
     * This phone's verification URL (the verification sheet's "my QR"): its noise and signing keys and [nickname],
     * dated now with a fresh nonce, signed with its signing key; null with no service set.
     */
    fun buildVerificationUrl(nickname: String): String? {
      val service = serviceRef?.get() ?: return null
      fun hex(bytes: ByteArray) = bytes.joinToString("") { "%02x".format(it) }
      val nonce = ByteArray(16).also { java.security.SecureRandom().nextBytes(it) }
      val qr = VerificationQr(1, hex(service.staticPublicKey ?: return null), hex(service.getSigningPublicKey() ?: return null), null,
          nickname, System.currentTimeMillis() / 1000, android.util.Base64.encodeToString(nonce, android.util.Base64.NO_WRAP), "")
      val sig = service.signData(qr.signingBytes()) ?: return null
      return Uri.Builder().scheme("zamzame").authority("verify").appendQueryParameter("v", qr.version.toString())
          .appendQueryParameter("noise", qr.noiseKeyHex).appendQueryParameter("sign", qr.signKeyHex)
          .appendQueryParameter("nick", nickname).appendQueryParameter("ts", qr.timestamp.toString())
          .appendQueryParameter("nonce", qr.nonceB64).appendQueryParameter("sig", hex(sig)).build().toString()
    }
  }
}
