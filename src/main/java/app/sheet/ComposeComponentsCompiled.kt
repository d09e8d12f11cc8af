package app.sheet

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import app.ui.compose.invokeComposable

/** This file's composables as compiled glue calls them (Kotlin can't name the file class ComposeComponentsKt). */
object ComposeComponentsCompiled {
    /** showActionButton: a labelled field, masked as a password unless [visible], with its show/hide toggle. */
    @JvmStatic
    fun labeledInput(
        label: String, value: String, onValueChange: (Any?) -> Unit, isPassword: Boolean, visible: Boolean,
        onToggle: () -> Unit, enabled: Boolean, focusRequester: FocusRequester?, composer: Composer, changed: Int, default: Int
    ) = invokeComposable(composer) { showActionButton(label, value, onValueChange, isPassword, visible, onToggle, enabled, focusRequester) }

    @JvmStatic fun isBusy(state: MutableState<Boolean>): Boolean = state.value
}
