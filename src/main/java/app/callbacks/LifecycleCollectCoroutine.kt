/*
 * Starts that collection each time the activity reaches STARTED and cancels it when the activity
 * falls below STARTED, until the activity is destroyed.
 */
package app.callbacks

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.pelrofen.zemzeme.MainActivity

object LifecycleCollectCoroutine {
    suspend operator fun invoke(activity: MainActivity) {
        activity.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) { BluetoothStateCoroutine(activity) }
    }
}
