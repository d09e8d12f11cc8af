/*
 * Runs when a geohash channel is chosen. A password-protected channel that GroupEncryptionManager
 * does not report as unlocked is stored as pending, and the password input, wrong-password flag
 * and visibility flag are reset. Otherwise the channel is selected on the model and onUnlocked is
 * called.
 */
package app.chat

import androidx.compose.runtime.MutableState
import com.pelrofen.zemzeme.crypto.GroupEncryptionManager

class GeohashUnlockAction(
    private val isPasswordProtected: Boolean,
    private val model: ChatViewModel,
    private val geohash: String,
    private val onUnlocked: () -> Unit,
    private val pendingGeohash: MutableState<String?>,
    private val passwordInput: MutableState<String>,
    private val wrongPassword: MutableState<Boolean>,
    private val passwordVisible: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        if (isPasswordProtected &&
            !GroupEncryptionManager.isUnlocked(geohash)) {
            pendingGeohash.value = geohash
            passwordInput.value = ""
            wrongPassword.value = false
            passwordVisible.value = false
        } else {
            model.selectGeohash(geohash)
            onUnlocked()
        }
    }
}
