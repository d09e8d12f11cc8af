// Stands for Lottie's internal Logger; reached only by TaggedHolder's inlined font-assets branch.
package diagnostics

import android.util.Log

object AnimationLog {
    @JvmStatic
    fun warning(message: String) {
        Log.w("LOTTIE", message)
    }
}
