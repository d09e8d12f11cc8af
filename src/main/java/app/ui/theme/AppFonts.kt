package app.ui.theme

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import com.pelrofen.zemzeme.R

/** The app's one font family (res/font/app_font_*.ttf), used by every screen's text. */
object AppFonts {
    @JvmField
    val fontFamily: FontFamily = FontFamily(
        Font(R.font.app_font_regular, FontWeight.Normal),
        Font(R.font.app_font_bold, FontWeight.Bold)
    )

    /** [fontFamily] under the name the QR sheet's tabs (BottomSheetTabs) read. */
    val family: FontFamily get() = fontFamily
}
