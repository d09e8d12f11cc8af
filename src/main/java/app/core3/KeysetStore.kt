/*
 * Loads or creates a Tink keyset stored hex-encoded in SharedPreferences, optionally encrypted
 * with an Android Keystore master key. It also holds chat channel joining, camera stream spec
 * assembly, location status checks and text-selection menu helpers. All state lives in seven
 * untyped slots whose meaning depends on the helper in use, so a caller must fill the slots that
 * method casts before calling it. For keysets, build reads the stored bytes and then either
 * generates a keyset through generateKeyset or decodes the stored one through
 * readKeysetWithMasterKey or parseKeyset. It leaves the resulting KeysetManager in result.
 */
package app.core3

import android.content.Context
import android.content.SharedPreferences
import android.location.LocationManager
import android.os.Build
import android.preference.PreferenceManager
import android.util.Log
import android.util.Range
import android.util.Size
import android.view.Menu
import app.action.LocationStatus
import app.chat.BlockedUsersStore
import app.chat.ChatViewState
import app.chat.MessageSink
import camera.DynamicRange
import com.google.crypto.tink.Aead
import com.google.crypto.tink.BinaryKeysetReader
import com.google.crypto.tink.CleartextKeysetHandle
import com.google.crypto.tink.KeyTemplate
import com.google.crypto.tink.KeysetHandle
import com.google.crypto.tink.KeysetManager
import com.google.crypto.tink.integration.android.AndroidKeystoreKmsClient
import com.google.crypto.tink.integration.android.SharedPrefKeysetWriter
import com.google.crypto.tink.proto.KeyStatusType
import com.google.crypto.tink.proto.Keyset
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite
import com.google.crypto.tink.subtle.Hex
import keystore.AndroidKeystore
import app.callbacks.AppLog
import app.callbacks.ErrorText
import app.model.ChatMessage
import spec.Extra
import textmenu.TextAction
import java.io.ByteArrayInputStream
import java.io.CharConversionException
import java.io.IOException
import java.io.Serializable
import java.security.GeneralSecurityException
import java.security.KeyStoreException
import java.security.ProviderException
import java.util.LinkedHashMap

/**
 * In the keyset path, source holds the Context, name the keyset pref key, store the pref file
 * name, extra the master key URI, service the KeyTemplate, key the master key's Aead and result
 * the built KeysetManager. Other helpers read the same slots as other types, so one instance serves
 * one role. As the location status manager: source is the activity, service the LocationManager,
 * store the callback run when location comes on, key the error handler and result the settings
 * launcher.
 */
class KeysetStore() {
    // Untyped slots shared by the keyset, stream spec, location and channel helpers.
    @JvmField var result: Any? = null
    /**
     * For buildStreamSpec this is the resolution Size; for the chat methods it is the
     * ChatViewState that joinChannel and selectChannel read and update.
     */
    @JvmField var source: Any? = null
    /**
     * For buildStreamSpec this is the original configured resolution; for addMessage and
     * selectChannel it is the MessageSink they write to.
     */
    @JvmField var name: Any? = null
    /**
     * A null pref file name makes the keyset code use the default preferences. Stream specs read
     * the DynamicRange here, and the chat methods read the BlockedUsersStore that tracks channel
     * members and creators.
     */
    @JvmField var store: Any? = null
    /**
     * A non-null master key URI makes build encrypt a new keyset and treat a stored one as
     * encrypted. This slot also holds the session type for stream specs and, for joinChannel, the
     * channel-key map keyed by #-prefixed names.
     */
    @JvmField var extra: Serializable? = null
    /**
     * Set by getMasterKey or readKeysetWithMasterKey; while it is null, generateKeyset writes
     * plaintext. Stream specs read the expected frame rate Range here.
     */
    @JvmField var key: Any? = null
    /**
     * Without a KeyTemplate here generateKeyset fails. The same slot is the optional Extra for
     * stream specs and the LocationManager for the location checks.
     */
    @JvmField var service: Any? = null

    /**
     * The variant argument is ignored; every slot starts null either way.
     */
    constructor(variant: Int) : this()

    /**
     * Holds the instance lock and also locks on the class, so builds on different instances run
     * one at a time. Two of them cannot both find no keyset and each write a new one.
     */
    @Synchronized
    fun build(): KeysetStore {
        // source must be a Context, or the cast in the next step throws.
        require(name as String? != null) { "keysetName cannot be null" }
        return synchronized(KeysetStore::class.java) {
            val keysetBytes: ByteArray? = readKeysetBytes(source as Context, name as String?, store as String?)

            // No stored keyset, so a new one is generated and written back. With a URI set, the
            // master key is fetched first. If the Keystore is unusable, getMasterKey returns null
            // and the new keyset is stored as plaintext.
            if (keysetBytes == null) {
                if (extra as String? != null) {
                    key = getMasterKey()
                }
                result = generateKeyset()
            } else if (extra as String? != null) {
                result = readKeysetWithMasterKey(keysetBytes)
            } else {
                result = parseKeyset(keysetBytes)
            }
            this
        }
    }

    /**
     * Returns the Aead for the URI in extra and creates the key if it is absent. Null means the
     * Keystore is disabled and the caller stores plaintext. A key that already existed but cannot
     * yield an Aead throws KeyStoreException instead of being disabled.
     */
    fun getMasterKey(): Aead? {
        val keystore = AndroidKeystoreKmsClient()
        val newlyGenerated: Boolean
        try {
            newlyGenerated = AndroidKeystore.generateKeyIfAbsent(extra as String?)
        } catch (e: GeneralSecurityException) {
            Log.w("a", "cannot use Android Keystore, it'll be disabled", e)
            return null
        } catch (e: ProviderException) {
            Log.w("a", "cannot use Android Keystore, it'll be disabled", e)
            return null
        }
        try {
            return keystore.getAead(extra as String?)
        } catch (e: GeneralSecurityException) {
            // newlyGenerated is false when the key was already present; only then is the failure
            // an error.
            if (!newlyGenerated) {
                throw KeyStoreException("the master key ${extra as String?} exists but is unusable", e)
            }
            Log.w("a", "cannot use Android Keystore, it'll be disabled", e)
            return null
        } catch (e: ProviderException) {
            if (!newlyGenerated) {
                throw KeyStoreException("the master key ${extra as String?} exists but is unusable", e)
            }
            Log.w("a", "cannot use Android Keystore, it'll be disabled", e)
            return null
        }
    }

    /**
     * If the Aead cannot be obtained, or the bytes fail to decrypt, they are parsed as a plaintext
     * keyset instead. If that parse also fails, the first error is rethrown, not the parse error.
     */
    fun readKeysetWithMasterKey(serializedKeyset: ByteArray): KeysetManager {
        try {
            key = AndroidKeystoreKmsClient().getAead(extra as String?)
        } catch (e: GeneralSecurityException) {
            return fallbackKeyset(serializedKeyset, e)
        } catch (e: ProviderException) {
            return fallbackKeyset(serializedKeyset, e)
        }
        try {
            val keysetHandle = KeysetHandle.read(
                BinaryKeysetReader.withInputStream(ByteArrayInputStream(serializedKeyset)), key as Aead?)
            return KeysetManager.withKeysetHandle(keysetHandle)
        } catch (e: IOException) {
            try {
                // Decryption failed, so the bytes may be a plaintext keyset; if they are not, the
                // decryption error e propagates.
                return parseKeyset(serializedKeyset)
            } catch (e2: IOException) {
                throw e
            }
        } catch (e: GeneralSecurityException) {
            try {
                return parseKeyset(serializedKeyset)
            } catch (e2: IOException) {
                throw e
            }
        }
    }

    /**
     * Accepts a plaintext keyset with a warning when the Keystore is unavailable; if the bytes do
     * not parse, the Keystore error e1 propagates.
     */
    private fun fallbackKeyset(serializedKeyset: ByteArray, e1: Exception): KeysetManager {
        try {
            val keyset = parseKeyset(serializedKeyset)
            Log.w("a", "cannot use Android Keystore, it'll be disabled", e1)
            return keyset
        } catch (e2: IOException) {
            throw e1
        }
    }

    /**
     * Builds a one-key keyset from the template in service, makes that key primary and saves it
     * under name in the prefs file named by store. An IOException while saving surfaces as
     * GeneralSecurityException.
     */
    fun generateKeyset(): KeysetManager {
        if (service as KeyTemplate? == null) {
            throw GeneralSecurityException("cannot read or generate keyset")
        }
        val handle = KeysetManager.withEmptyKeyset()
        val template = service as KeyTemplate
        synchronized(handle) { handle.add(template) }
        // The keyset has exactly one key at this point, so index 0 is the key just added.
        val knownKeyInfo = handle.keysetHandle.keysetInfo.getKeyInfo(0).keyId
        synchronized(handle) {
            var index = 0
            // Scans the cleartext keyset for that id. The key must be found and ENABLED before it
            // can become primary; otherwise a GeneralSecurityException is thrown.
            while (true) {
                if (index >= CleartextKeysetHandle.getKeyset(handle.keysetHandle).keyCount) {
                    throw GeneralSecurityException("key not found: $knownKeyInfo")
                }
                val keyInfo = CleartextKeysetHandle.getKeyset(handle.keysetHandle).getKey(index)
                if (keyInfo.keyId == knownKeyInfo) {
                    if (keyInfo.status != KeyStatusType.ENABLED) {
                        throw GeneralSecurityException(
                            "cannot set key as primary because it's not enabled: $knownKeyInfo")
                    }

                    val builder: KeysetManager = handle
                    builder.setPrimary(knownKeyInfo)
                    break
                }
                index++
            }
        }

        val keysetName = name as String?
        val keysetWriter =
            SharedPrefKeysetWriter(source as Context, keysetName, store as String?)
        val writeHandle = handle.keysetHandle
        val masterKey = key as Aead?
        try {
            if (masterKey == null) { // Keyset will be stored in pref as plaintext.
                val serializedKeyset = Hex.encode(CleartextKeysetHandle.getKeyset(writeHandle).toByteArray())
                // commit writes synchronously and returns false on failure, which becomes an
                // IOException and then a GeneralSecurityException.
                if (!preferences(source as Context, store as String?).edit().putString(keysetName, serializedKeyset).commit()) {

                    throw IOException("Failed to write to SharedPreferences")
                }
                return handle
            } else { // Encrypt the keyset.
                // With a master key, the keyset is written encrypted through
                // SharedPrefKeysetWriter to the same pref key and file.
                writeHandle.write(keysetWriter, masterKey)
                return handle
            }
        } catch (e: IOException) {
            throw GeneralSecurityException(e)
        }
    }

    /**
     * Appends the message to the channel in the sink. When a peer id is given, it also records
     * that peer as a channel member.
     */
    fun addMessage(channel: String, message: ChatMessage?, peerId: String?) {
        (name as MessageSink).add(channel, message)
        if (peerId != null) {
            (store as BlockedUsersStore).addMember(channel, peerId)
        }
    }

    /**
     * Gathers the name of every required slot that is null, each with a leading space, so one
     * error lists all gaps. For example, null source and key give "Missing required properties:
     * resolution expectedFrameRateRange". service is optional and passed through as is.
     */
    fun buildStreamSpec(): StreamSpec {
        var missing: String
        if (source as Size? == null) {
            missing = " resolution"
        } else {
            missing = ""
        }
        if (name as Size? == null) {
            missing = missing + " originalConfiguredResolution"
        }
        if (store as DynamicRange? == null) {
            missing = missing + " dynamicRange"
        }
        if (extra as Int? == null) {
            missing = missing + " sessionType"
        }
        if (key as Range<*>? == null) {
            missing = missing + " expectedFrameRateRange"
        }
        if (result as Boolean? == null) {
            missing = missing + " zslDisabled"
        }
        if (missing.isNotEmpty()) {
            throw IllegalStateException("Missing required properties:$missing")
        }
        return StreamSpec(
            source as Size, name as Size, store as DynamicRange, extra as Int,
            key as Range<*>, service as Extra?, result as Boolean)
    }

    /**
     * Returns NOT_AVAILABLE without a LocationManager, DISABLED when isLocationEnabled is false,
     * and ENABLED otherwise.
     */
    fun checkLocationStatus(): LocationStatus {
        AppLog.debug("Checking location services status")
        if (service as LocationManager? == null) {
            AppLog.error("LocationManager not available on this device")
            return LocationStatus.NOT_AVAILABLE
        }
        if (!isLocationEnabled()) {
            AppLog.warn("Location services are disabled")
            return LocationStatus.DISABLED
        }
        AppLog.debug("Location services are enabled and ready")
        return LocationStatus.ENABLED
    }

    /**
     * On API 28 and later the manager is asked directly. Earlier versions count location as on if
     * either the gps or the network provider is enabled. A null manager or any exception gives
     * false, and the exception is logged.
     */
    fun isLocationEnabled(): Boolean {
        try {
            val manager = service as LocationManager?
            if (manager != null) {
                if (Build.VERSION.SDK_INT >= 28) {
                    return manager.isLocationEnabled
                }
                return manager.isProviderEnabled("gps") || manager.isProviderEnabled("network")
            }
        } catch (e: Exception) {
            AppLog.error(ErrorText.withMessage(e, StringBuilder("Error checking location enabled state: ")))
        }
        return false
    }

    fun joinChannel(channel: String, password: String?, myPeerID: String): Boolean {
        // Names are normalized to start with #, so "general" becomes "#general" before every
        // lookup below.
        var channelName = channel
        if (!channelName.startsWith("#")) {
            channelName = "#$channelName"
        }
        // source must hold the ChatViewState and extra the channel-key map.
        val state = source as ChatViewState
        val alreadyJoined = state.joinedChannels().contains(channelName)
        @Suppress("UNCHECKED_CAST")
        val channelKeys: Map<Any?, Any?> = extra as LinkedHashMap<Any?, Any?>
        val passwordPrompt = state.passwordPromptChannel
        if (alreadyJoined) {
            // An already joined protected channel with no stored key needs a password. With one
            // it is selected; without one, the prompt opens and false is returned.
            if (state.protectedChannels().contains(channelName) && !channelKeys.containsKey(channelName)) {
                if (password != null) {
                    selectChannel(channelName)
                    return true
                }
                passwordPrompt.value = channelName
                state.setPasswordPrompt(true)
                return false
            }
            selectChannel(channelName)
            return true
        }
        // A new protected channel without a stored key opens the password prompt and returns
        // false. This is skipped when this peer is its recorded creator or a password was passed.
        val isProtected = state.protectedChannels().contains(channelName)
        val registry = store as BlockedUsersStore
        val creators = registry.creators
        if (isProtected && !channelKeys.containsKey(channelName)) {
            if (creators[channelName] != myPeerID && password == null) {
                passwordPrompt.value = channelName
                state.setPasswordPrompt(true)
                return false
            }
        }
        // Copies the joined set before adding, so the state is given a new set rather than a
        // mutated one.
        val joined = state.joinedChannels().toMutableSet()
        joined.add(channelName)
        state.setJoinedChannels(joined)
        // Records this peer as creator only for an unprotected channel that has no creator yet.
        if (!creators.containsKey(channelName) && !state.protectedChannels().contains(channelName)) {
            creators[channelName] = myPeerID
        }
        registry.addMember(channelName, myPeerID)
        // Seeds an empty member list only when the channel has none, so existing members are kept.
        if (!state.channelMembers().containsKey(channelName)) {
            val members = state.channelMembers().toMutableMap()
            members[channelName] = emptyList<String>()
            state.setChannelMembers(members)
        }
        selectChannel(channelName)
        // Persists the joined and protected channels after all state updates.
        registry.save(state.joinedChannels(), state.protectedChannels())
        return true
    }

    /**
     * Switches the current channel, clears any private chat and marks the channel read. A null
     * channel clears the selection without marking anything.
     */
    fun selectChannel(channel: String?) {
        val state = source as ChatViewState
        state.currentChannel.value = channel
        state.setPrivateChat(null)
        if (channel != null) {
            (name as MessageSink).markRead(channel)
        }
    }

    companion object {
        @JvmStatic
        fun addMenuItem(menu: Menu, action: TextAction) {
            val titleRes = when (action.ordinal) {
                0 -> android.R.string.copy
                1 -> android.R.string.paste
                2 -> android.R.string.cut
                3 -> android.R.string.selectAll
                4 -> if (Build.VERSION.SDK_INT <= 26) 2131755229 else android.R.string.autofill
                else -> throw NoWhenBranchMatchedException()
            }
            val order = action.order
            menu.add(0, action.id, order, titleRes).setShowAsAction(1)
        }

        @JvmStatic
        fun updateMenuItem(menu: Menu, action: TextAction, callback: (() -> Unit)?) {
            val id = action.id
            if (callback != null && menu.findItem(id) == null) {
                addMenuItem(menu, action)
                return
            }
            if (callback == null && menu.findItem(id) != null) {
                menu.removeItem(id)
            }
        }

        @JvmStatic
        fun readKeysetBytes(context: Context, keysetName: String?, prefFileName: String?): ByteArray? {
            if (keysetName == null) {
                throw IllegalArgumentException("keysetName cannot be null")
            }
            val applicationContext = context.applicationContext
            // A null file name selects the default preferences; mode 0 keeps the file private to
            // the app.
            val preferences = if (prefFileName == null)
                PreferenceManager.getDefaultSharedPreferences(applicationContext)
            else
                applicationContext.getSharedPreferences(prefFileName, 0)
            try {
                val string = preferences.getString(keysetName, null) ?: return null
                return Hex.decode(string)
            } catch (e: ClassCastException) {
                throw CharConversionException(
                    "can't read keyset; the pref value $keysetName is not a valid hex string")
            } catch (e: IllegalArgumentException) {
                throw CharConversionException(
                    "can't read keyset; the pref value $keysetName is not a valid hex string")
            }
        }

        /** The preferences file a keyset is kept in; a null name selects the default preferences. */
        private fun preferences(context: Context, prefFileName: String?): SharedPreferences {
            val applicationContext = context.applicationContext
            return if (prefFileName == null) PreferenceManager.getDefaultSharedPreferences(applicationContext)
            else applicationContext.getSharedPreferences(prefFileName, 0)
        }

        @JvmStatic
        fun parseKeyset(serializedKeyset: ByteArray): KeysetManager {
            val stream = ByteArrayInputStream(serializedKeyset)
            val keyset: Keyset
            try {
                keyset = Keyset.parseFrom(stream, ExtensionRegistryLite.getEmptyRegistry())
            } finally {
                stream.close()
            }
            val handle = CleartextKeysetHandle.fromKeyset(keyset)
            return KeysetManager.withKeysetHandle(handle)
        }
    }
}
