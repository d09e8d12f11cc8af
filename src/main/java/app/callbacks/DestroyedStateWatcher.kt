package app.callbacks

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.pelrofen.zemzeme.MainActivity

suspend fun destroyedStateWatcher(activity: MainActivity) {
    // appStartCoroutine is run through repeatOnLifecycle with DESTROYED as the target state, not
    // started directly.
    activity.repeatOnLifecycle(Lifecycle.State.DESTROYED) { appStartCoroutine(activity) }
}
