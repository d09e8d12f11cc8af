package app.chat

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.ui.compose.colorArg
import app.ui.compose.invokeComposable

/** Helpers of the location picker's content. */
object LocationPickerContent {
    /** The picker's location-services switch state; unknown (null) counts as off. */
    @JvmStatic
    fun isLocationServicesEnabled(state: MutableState<Boolean?>): Boolean = state.value == true

    // OverlayContentWrapper's variant 2: a picker line, in compiled form.
    /** A tappable line: [label] and [value] in [color] (a boxed Color) ([selected] in bold), then [content]. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun show(
        label: String, value: String, selected: Boolean, color: Any?, enabled: Boolean, content: ComposableLambda,
        onClick: Function0<*>, composer: Composer, changed: Int
    ) = invokeComposable(composer) {
        Row(Modifier.fillMaxWidth().clickable(enabled) { onClick() }.padding(vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            Text("$label $value", Modifier.weight(1f), color = colorArg(color), fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal)
            content.invoke(currentComposer, 0)
        }
    }
}
