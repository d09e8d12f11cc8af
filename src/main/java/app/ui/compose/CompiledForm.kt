package app.ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.TextUnit

/**
 * Like [invokeComposable], for a composable that returns a value (stringResource, collectAsState,
 * the colour defaults ...), called in compiled form with the Composer in hand.
 */
@Suppress("UNCHECKED_CAST")
fun <T> composeValue(composer: Composer, content: @Composable () -> T): T {
    var result: Any? = null
    invokeComposable(composer) { result = content() }
    return result as T
}

/** True when bit [index] of a compiled-form `$default` mask is set: that parameter takes its default. */
fun Int.isDefault(index: Int): Boolean = this and (1 shl index) != 0

/** A colour argument of a compiled-form call: a [Color], or its raw packed value. */
fun colorArg(value: Any?): Color = when (value) {
    is Color -> value
    is Long -> Color(value.toULong())
    else -> Color.Unspecified
}

/** A text-unit argument of a compiled-form call (`15.sp`); anything else is unspecified. */
fun textUnitArg(value: Any?): TextUnit = value as? TextUnit ?: TextUnit.Unspecified

/** `LayoutWeightElement(weight, fill)` of the compiled glue: the modifier of `Modifier.weight(weight, fill)`. */
@Suppress("FunctionName")
fun LayoutWeightElement(weight: Float, fill: Boolean): androidx.compose.ui.Modifier = LayoutWeights.element(weight, fill)

/**
 * A composable argument of a compiled-form call, as the composable function type the callee takes.
 * A compiled composable lambda (ComposableLambdaImpl) implements Function2 ... Function21 at once,
 * so an `as` cast to a function type of another arity than 2 fails Kotlin's arity check; this
 * unchecked cast leaves only the JVM's interface check.
 */
@Suppress("UNCHECKED_CAST")
fun <T> composableArg(value: Any?): T = value as T

/** A ColorScheme's onSurface for Java glue (ColorScheme's colour getters are mangled on the JVM); boxed. */
fun onSurfaceOf(colors: androidx.compose.material3.ColorScheme): Any = colors.onSurface

/** The scheme's primary colour, boxed, for the Java glue (the country header of the area picker). */
fun primaryOf(colors: androidx.compose.material3.ColorScheme): Any = colors.primary
