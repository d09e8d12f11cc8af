/*
 * Wraps an Android KeyEvent; equality, hashing and text all delegate to the native event, so two
 * wrappers match exactly when their events do.
 */
package app.input

class KeyEventWrapper(val nativeKeyEvent: android.view.KeyEvent) {
    override fun equals(other: Any?): Boolean {
        return (other is KeyEventWrapper) && (this.nativeKeyEvent == other.nativeKeyEvent)
    }
    override fun hashCode(): Int {
        return nativeKeyEvent.hashCode()
    }
    override fun toString(): String {
        return "KeyEvent(nativeKeyEvent=$nativeKeyEvent)"
    }
}
