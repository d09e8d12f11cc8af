package app.mesh

import android.graphics.Bitmap
import android.graphics.Matrix
import android.media.ExifInterface

/**
 * Utility for adjusting image rotation based on EXIF orientation.
 */
object ImageRotation {
    /** Map EXIF orientation to degrees to rotate CW. */
    fun getRotationDegrees(orientation: Int): Int = when (orientation) {
        ExifInterface.ORIENTATION_ROTATE_90 -> 90
        ExifInterface.ORIENTATION_ROTATE_180 -> 180
        ExifInterface.ORIENTATION_ROTATE_270 -> 270
        // Transpose and transverse also mirror the image; only their rotation is returned, so the
        // flip is not undone.
        ExifInterface.ORIENTATION_TRANSPOSE -> 90
        ExifInterface.ORIENTATION_TRANSVERSE -> 270
        else -> 0
    }

    /** Rotate bitmap by degrees (clockwise). Returns original on failure. */
    fun rotateBitmap(bitmap: Bitmap, degrees: Int): Bitmap {
        return try {
            val matrix = Matrix().apply { postRotate(degrees.toFloat()) }
            val rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
            // createBitmap may hand back the source itself, which must then stay usable
            try { if (rotated !== bitmap) bitmap.recycle() } catch (_: Exception) {}
            rotated
        } catch (_: Exception) {
            // On failure the input comes back unrotated and not recycled.
            bitmap
        }
    }
}
