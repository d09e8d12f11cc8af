package app.chat

import androidx.biometric.BiometricPrompt

/** A BiometricPrompt callback whose error handler needs only the message. */
abstract class BiometricAuthCallback : BiometricPrompt.AuthenticationCallback() {
    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) = onAuthenticationError(errString)

    open fun onAuthenticationError(errString: CharSequence) {}
}
