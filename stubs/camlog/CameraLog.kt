// Stands for CameraX's internal Logger; reached only by TaggedHolder's inlined camera branch.
package camlog

import android.util.Log

object CameraLog {
    @JvmStatic
    fun debug(tag: String, message: String) {
        Log.d(tag, message)
    }
}
