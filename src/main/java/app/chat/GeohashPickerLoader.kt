/*
 * Uses one Function1 for two unrelated jobs, selected by kind. Kind 0 turns a Context into a
 * WebView that loads the bundled picker page and wires a client and a JavaScript bridge to
 * reference holders and the activity. Kind 1 treats its input as a passcode and decrypts the
 * stored Base64 text with an Argon2id key and AES-GCM. It then parses the result as a QR payload
 * and writes the outcome into the result, loading or message state. The fields are untyped because
 * each constructor puts different objects into them, and invoke casts them back by kind.
 */
package app.chat

import android.content.Context
import android.util.Base64
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.pelrofen.zemzeme.R
import com.pelrofen.zemzeme.ui.GeohashPickerActivity
import app.qr.ProcessedQrPayload
import app.qr.QrPayloads
import app.qr.CommandResult
import org.bouncycastle.crypto.engines.AESEngine
import org.bouncycastle.crypto.generators.Argon2BytesGenerator
import org.bouncycastle.crypto.modes.GCMBlockCipher
import org.bouncycastle.crypto.params.AEADParameters
import org.bouncycastle.crypto.params.Argon2Parameters
import org.bouncycastle.crypto.params.KeyParameter
import app.callbacks.AppLog
import kotlin.jvm.internal.Ref

class GeohashPickerLoader private constructor(
    val kind: Int,
    val ciphertext: MutableState<String?>,
    val context: Any,
    val loadingState: Any,
    val resultState: Any,
    val messageState: Any
) : Function1<Any, Any> {

    /**
     * Kind 1 keeps the fields in their named roles: context, loading flag, parsed-result holder
     * and error-message holder.
     */
    constructor(
        context: Context,
        ciphertext: MutableState<String?>,
        loadingState: MutableState<Boolean>,
        resultState: MutableState<ProcessedQrPayload?>,
        messageState: MutableState<String?>
    ) : this(1, ciphertext, context, loadingState, resultState, messageState)

    /**
     * Kind 0 reuses the slots: context holds stateRef, loadingState holds loadedFlag, resultState
     * holds readyFlag and messageState holds the activity.
     */
    constructor(
        stateRef: Ref.ObjectRef<*>,
        loadedFlag: Ref.BooleanRef,
        readyFlag: Ref.BooleanRef,
        activity: GeohashPickerActivity,
        state: MutableState<String?>
    ) : this(0, state, stateRef, loadedFlag, readyFlag, activity)

    /**
     * Returns the new WebView for kind 0 and Unit for every other kind.
     */
    override fun invoke(input: Any): Any {
        val messageState = this.messageState
        val resultState = this.resultState
        val loadingState = this.loadingState
        val context = this.context
        val ciphertext = this.ciphertext

        // Any kind other than 0 takes the decryption branch.
        when (this.kind) {
            0 -> {
                val it = input as Context
        // WebView hosting the bundled geohash picker page
        val webView = WebView(it).apply {
            settings.apply {
                javaScriptEnabled = true
                domStorageEnabled = true
                cacheMode = WebSettings.LOAD_DEFAULT
                allowFileAccess = true
                allowContentAccess = true
            }

            webChromeClient = WebChromeClient()
            // The client receives the state reference, this WebView and both flags, in the slot
            // order fixed by the kind 0 constructor.
            webViewClient = GeohashWebViewClient(
                context as Ref.ObjectRef<*>,
                this,
                loadingState as Ref.BooleanRef,
                resultState as Ref.BooleanRef
            )

            // Add JavaScript interface for communication between JS and Android
            addJavascriptInterface(
                GeohashPickerBridge(messageState as GeohashPickerActivity, ciphertext),
                "Android"
            )

                    // The page is read from the app's assets, which the file-access setting above
                    // allows.
                    loadUrl("file:///android_asset/geohash_picker.html")
                }
        return webView
            }
            else -> {
                val passcode = input as String
                // A missing ciphertext falls through the length check below and ends in the
                // invalid-payload message.
                val encryptedData = ciphertext.value ?: ""

        var decryptedContent: String? = null
        try {
            // Layout: 16-byte salt, 12-byte nonce, then the AES-GCM ciphertext
            val inputBytes = Base64.decode(encryptedData, Base64.URL_SAFE or Base64.NO_WRAP)
            // Anything shorter than salt plus nonce (28 bytes) leaves decryptedContent null.
            // Exactly 28 bytes leaves no room for the 16-byte tag, so doFinal throws.
            if (inputBytes.size >= 16 + 12) {
                val salt = inputBytes.copyOfRange(0, 16)
                val iv = inputBytes.copyOfRange(16, 28)
                val ciphertextBytes = inputBytes.copyOfRange(28, inputBytes.size)

                // One pass, 65536 KB (64 MiB) of memory and 4 lanes; the encrypting side must use
                // the same values and salt, or the derived key differs and the tag check fails.
                val argon2Params = Argon2Parameters.Builder(Argon2Parameters.ARGON2_id)
                    .withSalt(salt)
                    .withIterations(1)
                    .withMemoryAsKB(65536)
                    .withParallelism(4)
                    .build()

                val argon2Generator = Argon2BytesGenerator()
                argon2Generator.init(argon2Params)
                val key = ByteArray(32)
                // Kotlin's toByteArray encodes the passcode as UTF-8 before the 32-byte AES-256
                // key is derived.
                argon2Generator.generateBytes(passcode.toByteArray(), key)

                val cipher = GCMBlockCipher(AESEngine())
                val aeadParams = AEADParameters(KeyParameter(key), 128, iv)
                cipher.init(false, aeadParams)

                // In decrypt mode the output size excludes the 16-byte tag, so 100 ciphertext
                // bytes yield room for 84.
                val out = ByteArray(cipher.getOutputSize(ciphertextBytes.size))
                var len = cipher.processBytes(ciphertextBytes, 0, ciphertextBytes.size, out, 0)
                // doFinal verifies the tag; a wrong passcode or altered data throws here instead
                // of returning wrong plaintext.
                len += cipher.doFinal(out, len)

                // Decodes as UTF-8; an empty plaintext is treated the same as a failure.
                val dec = String(out, 0, len)
                        if (dec.isNotEmpty()) decryptedContent = dec
                    }
                } catch (e: Exception) {
                    AppLog.log(e) { "Decryption failed: " }
                }

        if (decryptedContent != null) {
                    (loadingState as MutableState<Boolean>).value = false
                    // A Success stores its payload and a ParseError shows a toast; any other
                    // result changes nothing.
                    when (val result = QrPayloads.parsePayload(decryptedContent)) {
                        is CommandResult.Success -> {
                            (resultState as MutableState<ProcessedQrPayload?>).value = result.payload
                        }
                        is CommandResult.ParseError -> {
                            Toast.makeText(
                        (context as Context),
                        context.getString(R.string.channel_invalid),
                        Toast.LENGTH_LONG
                    ).show()
                        }
                        else -> {}
                    }
                } else {
                    // Reached on a bad length, a decode or decryption exception, or empty
                    // plaintext.
                    val msg = (context as Context).getString(R.string.invalid_payload)
                    (messageState as MutableState<String?>).value = msg
                }
        return Unit
            }
        }
    }
}
