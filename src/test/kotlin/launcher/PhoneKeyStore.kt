/*
 * Replaces the Android keystore in tests with one map of AES keys, mirrored to a file: install
 * reads the file, then registers this provider as "AndroidKeyStore". Store answers KeyStore calls
 * from that map, and Generator makes random AES keys and puts them under the spec's alias. Each
 * put or delete rewrites the file when one is set, so install has to run before keys are made.
 */
package launcher

import android.security.keystore.KeyGenParameterSpec
import java.io.File
import java.security.Key
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Base64
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

/**
 * The phone's Android keystore, which Robolectric lacks: a provider named "AndroidKeyStore" that
 * makes AES keys (KeyGenParameterSpec) and keeps them by alias. It keeps them in memory, and in
 * [file] (the phone's own storage, beside the app data) so that a later start finds them.
 */
class PhoneKeyStore : Provider("AndroidKeyStore", "1.0", "The phone's keystore (AES keys)") {
    /**
     * The provider creates these engines by reflection from the class names given, so Store and
     * Generator keep public no-argument constructors.
     */
    init {
        put("KeyStore.AndroidKeyStore", Store::class.java.name)
        put("KeyGenerator.AES", Generator::class.java.name)
    }

    /**
     * Every KeyStore instance reads the companion's single map, so a key made by Generator is
     * found here at once.
     */
    class Store : KeyStoreSpi() {
        override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String): Certificate? = null
        override fun engineGetCreationDate(alias: String): Date? = if (alias in keys) Date(0) else null
        /**
         * Only secret keys are accepted; any other key fails the cast with a ClassCastException.
         */
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) =
            put(alias, key as SecretKey)
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) =
            put(alias, SecretKeySpec(key, "AES"))
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw UnsupportedOperationException("no certificates")
        override fun engineDeleteEntry(alias: String) {
            keys.remove(alias); save()
        }
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(keys.keys.toList())
        override fun engineContainsAlias(alias: String) = alias in keys
        override fun engineSize() = keys.size
        override fun engineIsKeyEntry(alias: String) = alias in keys
        override fun engineIsCertificateEntry(alias: String) = false
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
        /**
         * Stream saving and loading do nothing, so KeyStore.load(null) just succeeds; keys persist
         * through put and save instead.
         */
        override fun engineStore(stream: java.io.OutputStream?, password: CharArray?) {}
        override fun engineLoad(stream: java.io.InputStream?, password: CharArray?) {}
    }

    class Generator : KeyGeneratorSpi() {
        private var alias: String? = null
        private var bits = 256
        private var random = SecureRandom()

        override fun engineInit(random: SecureRandom?) {
            random?.let { this.random = it }
        }

        override fun engineInit(params: AlgorithmParameterSpec?, random: SecureRandom?) {
            // Any other spec type fails with ClassCastException; a key size of zero or less keeps
            // the current size, 256 by default.
            val spec = params as KeyGenParameterSpec
            alias = spec.keystoreAlias
            if (spec.keySize > 0) bits = spec.keySize
            engineInit(random)
        }

        override fun engineInit(keysize: Int, random: SecureRandom?) {
            bits = keysize
            engineInit(random)
        }

        override fun engineGenerateKey(): SecretKey {
            // The size is in bits, so 256 gives 32 random bytes and 128 gives 16.
            val key = SecretKeySpec(ByteArray(bits / 8).also { random.nextBytes(it) }, "AES")
            alias?.let { put(it, key) }
            return key
        }
    }

    companion object {
        private val keys = LinkedHashMap<String, SecretKey>()
        private var file: File? = null

        /** Installs the keystore (replacing one a former sandbox installed), with the keys kept in [file]. */
        fun install(file: File?) {
            this.file = file
            keys.clear()
            // Each line is alias=base64, split at the first '=', so Base64 padding such as the
            // "==" ending a 16-byte key stays in the value.
            file?.takeIf { it.isFile }?.readLines()?.filter { '=' in it }?.forEach {
                keys[it.substringBefore('=')] = SecretKeySpec(Base64.getDecoder().decode(it.substringAfter('=')), "AES")
            }
            // Security.addProvider leaves the list unchanged when a provider of that name is
            // already installed, so the old one is removed first.
            Security.removeProvider("AndroidKeyStore")
            Security.addProvider(PhoneKeyStore())
        }

        private fun put(alias: String, key: SecretKey) {
            keys[alias] = key
            save()
        }

        private fun save() {
            val f = file ?: return
            f.parentFile?.mkdirs()
            // The whole file is rewritten on each change, one line per key in the map's insertion
            // order.
            f.writeText(keys.entries.joinToString("\n") { "${it.key}=${Base64.getEncoder().encodeToString(it.value.encoded)}" })
        }
    }
}
