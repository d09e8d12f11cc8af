package app.callbacks

import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState

/** Click actions of the sheets; [kind] 15 closes the sheet whose visibility [state] holds. */
class CallbackLambda(
    private val kind: Int,
    @Suppress("unused") private val launcher: ActivityResultLauncher<*>,
    private val state: MutableState<*>
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        if (kind == 15) {
            (state as MutableState<Boolean>).value = false
        }
    }
}
