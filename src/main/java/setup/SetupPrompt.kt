package setup

import kotlinx.coroutines.flow.MutableStateFlow

/** Whether the setup prompt is showing; dismissing it hides it. */
object SetupPrompt {
    val visible = MutableStateFlow(false)

    @JvmStatic
    fun dismiss() {
        visible.value = false
    }
}
