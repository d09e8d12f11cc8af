package app.chat

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.runtime.Composer
import app.ui.compose.invokeComposable
import com.pelrofen.zemzeme.R

class TextButtonLabel(
    private val textColor: Color,
    private val isLocked: Boolean,
    private val isEnabled: Boolean
) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?
    ): Any? = invokeComposable(p2 as Composer) {
        // The unlock label shows only when isLocked and isEnabled are both false. The scope and
        // the changed flags are ignored.
        val label = stringResource(
            if (isLocked || isEnabled) R.string.label_lock else R.string.label_unlock
        )
        Text(
            text = label,
            color = textColor,
            style = MaterialTheme.typography.labelLarge
        )
    }
}
