package app.chat

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource

class TextButtonLabel(
    private val textColor: Color,
    private val isLocked: Boolean,
    private val isEnabled: Boolean
) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?
    ): Any? {
        // The unlock label shows only when isLocked and isEnabled are both false. The three
        // arguments are ignored.
        val label = stringResource(
            if (isLocked || isEnabled) R.string.label_lock else R.string.label_unlock
        )
        Text(
            text = label,
            color = textColor,
            style = MaterialTheme.typography.labelLarge
        )
        return Unit
    }
}
