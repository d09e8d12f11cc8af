package app.state

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ButtonElevation
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import app.ui.compose.invokeComposable

/** material3 Button, called in its compiled form. */
object Button {
    /**
     * Bit i of [default] set means parameter i of Button (onClick, modifier, enabled, shape, colors,
     * elevation, border, contentPadding, interactionSource, content) keeps its default; border,
     * contentPadding and interactionSource are not passed.
     */
    @JvmStatic
    fun show(
        onClick: Function0<*>, modifier: Modifier?, enabled: Boolean, shape: Shape?, colors: ButtonColors?,
        elevation: ButtonElevation?, content: @Composable RowScope.() -> Unit,
        composer: Composer, changed: Int, default: Int
    ) = invokeComposable(composer) {
        fun given(bit: Int) = default and (1 shl bit) == 0
        androidx.compose.material3.Button(
            onClick = { onClick() },
            modifier = if (given(1) && modifier != null) modifier else Modifier,
            enabled = if (given(2)) enabled else true,
            shape = if (given(3) && shape != null) shape else ButtonDefaults.shape,
            colors = if (given(4) && colors != null) colors else ButtonDefaults.buttonColors(),
            elevation = if (given(5)) elevation else ButtonDefaults.buttonElevation(),
            content = content
        )
    }

    /** The form app.qr's bodies call, with border and contentPadding (not passed) before the content. */
    operator fun invoke(
        onClick: Function0<*>, modifier: Modifier?, enabled: Boolean, shape: Shape?, colors: ButtonColors?,
        elevation: ButtonElevation?, border: Any?, contentPadding: Any?, content: Any,
        composer: Composer, changed: Int, default: Int
    ) = show(onClick, modifier, enabled, shape, colors, elevation, app.ui.compose.composableArg(content), composer, changed, default)
}
