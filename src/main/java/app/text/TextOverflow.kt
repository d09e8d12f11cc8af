package app.text

import androidx.compose.ui.text.style.TextOverflow as UiTextOverflow

/** The tree's name for compose-ui's TextOverflow values. */
object TextOverflow {
    val ellipsis: UiTextOverflow = UiTextOverflow.Ellipsis
    val clip: UiTextOverflow = UiTextOverflow.Clip
    val visible: UiTextOverflow = UiTextOverflow.Visible
}
