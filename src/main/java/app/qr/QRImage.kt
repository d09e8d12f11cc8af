package app.qr

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.compose.colorArg
import app.ui.compose.invokeComposable
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter

/** A QR code of [content], [size] wide, its dark modules in [color] (ZXing makes the code). */
@Composable
fun QrCode(content: String, size: Dp, color: Color) {
    val matrix = remember(content) {
        QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 0, 0, mapOf(EncodeHintType.MARGIN to 1))
    }
    Canvas(Modifier.size(size)) {
        val cell = this.size.minDimension / matrix.width
        for (y in 0 until matrix.height) for (x in 0 until matrix.width) {
            if (matrix[x, y]) drawRect(color, Offset(x * cell, y * cell), Size(cell, cell))
        }
    }
}

/** [QrCode] in the compiled form the QR share sheet calls: size in dp, flags, colour, then the content. */
@Suppress("FunctionName")
fun QRImage(sizeDp: Int, changed: Int, color: Any?, composer: Composer, content: String) =
    invokeComposable(composer) { QrCode(content, sizeDp.dp, colorArg(color)) }
