/*
 * Holds a full set of render arguments and forwards them to Renderer.render when Compose calls it
 * with a Composer and a change mask. The Lambda base with arity 2 matches the two-argument
 * Function2 it implements.
 */
package app.state

import graphics.Shape
import kotlin.jvm.internal.Lambda
import lambdas.ComposableFunction3
import androidx.compose.runtime.Composer
import runtime.Updater
import styles.Style
import ui.ModifierCompanion

/** Lambda that passes its captured arguments on to [Renderer.render]. */
class RenderLambda(
    val renderer: Renderer,
    val enabled: Boolean,
    val callback: Function0<Unit>,
    val modifier: ModifierCompanion,
    val style: Style,
    val selected: Boolean,
    val shape: Shape,
    val duration: Long,
    val offsetX: Float,
    val offsetY: Float,
    val layout: ComposableFunction3,
    index: Int,
    val flags: Int
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        // Each call recomputes both bit values through Updater.changedBits rather than caching
        // them.
        val changedBits = Updater.changedBits(49)
        // Because flags is fixed at construction, flagBits is the same on every invocation.
        val flagBits = Updater.changedBits(flags)
        // Only composer comes from this call; every other argument is a captured field.
        renderer.render(
            enabled,
            callback,
            modifier,
            style,
            selected,
            shape,
            duration,
            offsetX,
            offsetY,
            layout,
            composer,
            changedBits,
            flagBits
        )
    }
}
