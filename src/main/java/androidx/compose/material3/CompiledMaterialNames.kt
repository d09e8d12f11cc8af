package androidx.compose.material3

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration

// material3 names in the compiled form that ActionButtonContent2 calls them by.

/** material3's LocalColorScheme (internal to Kotlin source). */
val LocalColorScheme get() = app.state.ColorSchemeKey.LOCAL

/** Text with the Composer in hand: the parameters and [default] bits of app.state.Text.show. */
fun Text(
    text: String, modifier: Modifier?, color: Any, fontSize: Any, fontStyle: FontStyle?,
    fontWeight: FontWeight?, fontFamily: FontFamily?, letterSpacing: Any, textDecoration: TextDecoration?,
    lineHeight: Any, overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int, style: TextStyle?,
    composer: Composer, changed: Int, changed1: Int, default: Int
) = app.state.Text.show(
    text, modifier, color, fontSize, fontStyle, fontWeight, fontFamily, letterSpacing, textDecoration,
    lineHeight, overflow, softWrap, maxLines, minLines, style, composer, changed, changed1, default
)
