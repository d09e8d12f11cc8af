// Stands in for ML Kit's barcode scanner, whose detector is native code that can't run here: it
// reads QR codes from the frame's pixels with ZXing.
package com.google.mlkit.vision.barcode

import com.google.android.gms.tasks.Task
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.GlobalHistogramBinarizer
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader

class BarcodeScannerOptions private constructor() {
    class Builder {
        fun setBarcodeFormats(format: Int, vararg more: Int): Builder = this
        fun build() = BarcodeScannerOptions()
    }
}

class BarcodeScanner internal constructor() : AutoCloseable {
    /** The QR codes in [image] (none, or the one ZXing finds). */
    fun process(image: InputImage): Task<List<Barcode>> = Task.of {
        val bmp = image.bitmap
        val pixels = IntArray(bmp.width * bmp.height)
        bmp.getPixels(pixels, 0, bmp.width, 0, 0, bmp.width, bmp.height)
        val luminance = RGBLuminanceSource(bmp.width, bmp.height, pixels)
        // Local thresholding first, then one threshold for the whole frame (a screen's sharp code);
        // each also as a code that fills the frame alone, which the finder search misses at times.
        val hints = listOf(mapOf(DecodeHintType.TRY_HARDER to true), mapOf(DecodeHintType.TRY_HARDER to true, DecodeHintType.PURE_BARCODE to true))
        listOf(HybridBinarizer(luminance), GlobalHistogramBinarizer(luminance)).flatMap { b -> hints.map { b to it } }.firstNotNullOfOrNull { (binarizer, hint) ->
            try {
                Barcode(QRCodeReader().decode(BinaryBitmap(binarizer), hint).text)
            } catch (e: ReaderException) {
                null
            }
        }.let(::listOfNotNull)
    }

    override fun close() {}
}

object BarcodeScanning {
    @JvmStatic
    fun getClient(options: BarcodeScannerOptions): BarcodeScanner = BarcodeScanner()
}
