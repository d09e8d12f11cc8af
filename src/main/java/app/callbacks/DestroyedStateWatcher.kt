package app.callbacks

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.pelrofen.zemzeme.MainActivity

suspend fun destroyedStateWatcher(activity: MainActivity) {
    // appStartCoroutine runs while the activity is at least STARTED, and is restarted each time it
    // comes back to STARTED.
    activity.repeatOnLifecycle(Lifecycle.State.STARTED) { appStartCoroutine(activity) }
}
