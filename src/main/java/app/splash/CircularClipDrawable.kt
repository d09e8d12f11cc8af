package app.splash

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Path
import android.graphics.Rect
import android.graphics.drawable.Drawable

/** Draws the wrapped drawable clipped to a circle whose diameter is [iconSize]. */
class CircularClipDrawable(
    val drawable: Drawable,
    iconSize: Float
) : Drawable() {

    /**
     * The circle is built around the origin; onBoundsChange shifts it by the bounds center so it
     * sits over the wrapped drawable.
     */
    val clipPath = Path().apply {
        addCircle(0f, 0f, iconSize / 2, Path.Direction.CW)
    }

    private val originCircle = Path(clipPath)

    override fun draw(canvas: Canvas) {
        // Clipping before drawing keeps the wrapped drawable's pixels inside the circle.
        canvas.clipPath(clipPath)
        drawable.draw(canvas)
    }

    override fun getOpacity() = drawable.opacity

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        drawable.bounds = bounds
        // The circle around the origin is offset by the center of the new bounds into clipPath.
        originCircle.offset(bounds.exactCenterX(), bounds.exactCenterY(), clipPath)
    }

    override fun setAlpha(alpha: Int) {
        drawable.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        drawable.colorFilter = colorFilter
    }
}
