package app.chat

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import app.ui.compose.invokeComposable

/** The log row's button labels (ChatSheetContent index 0): kind 0 share, 1 save, each "…ing" while [busy]. */
class ButtonLabel(private val kind: Int, private val busy: MutableState<Any?>) : (RowScope, Composer, Int) -> Unit {
    override fun invoke(scope: RowScope, composer: Composer, changed: Int) = invokeComposable(composer) {
        val running = busy.value as Boolean
        Text(if (kind == 0) (if (running) "sharing…" else "share logs") else (if (running) "saving…" else "save logs"))
    }
}
