/*
 * Stand-in for Android Compose's `Font(resId: Int, weight, style)` (androidx.compose.ui.text.font),
 * which the Compose desktop build lacks.
 *
 * It returns a desktop font whose bytes are read, the first time the text system needs them, from
 * the app's own resources: `res/font/NAME.ttf` under the given `R.font` id. The app's resources are
 * those of the running Application, taken from `ActivityThread.currentApplication()` (set by the
 * Android host, here Robolectric, before any composition runs).
 */
package androidx.compose.ui.text.font

import android.app.ActivityThread

fun Font(
    resId: Int,
    weight: FontWeight = FontWeight.Normal,
    style: FontStyle = FontStyle.Normal
): Font = androidx.compose.ui.text.platform.Font(
    identity = "android-res:$resId",
    getData = {
        val app = ActivityThread.currentApplication()
            ?: error("Font($resId): no Application to read the font resource from")
        app.resources.openRawResource(resId).use { it.readBytes() }
    },
    weight = weight,
    style = style
)
