package app.callbacks

import androidx.lifecycle.X_2
import com.pelrofen.zemzeme.MainActivity

object LifecycleCollectCoroutine {
    suspend operator fun invoke(activity: MainActivity) {
        // The block never returns normally, so this ends only when cancelled or on an exception.
        X_2.j(activity.h()) { BluetoothStateCoroutine(activity) }
    }
}
