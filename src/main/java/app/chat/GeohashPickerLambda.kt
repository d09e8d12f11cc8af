/*
 * Turns three different Compose bodies into one (Composer, Int) -> Unit object, and caseIndex
 * picks which one runs. The second constructor stores the geohash ref, two boolean refs and the
 * activity. Case 0 wraps a new instance with caseIndex 1 and renders it inside MaterialTheme. Case
 * 1 remembers the picker's text, precision and error state and builds the screen body around
 * GeohashPickerContent. The first constructor fixes caseIndex at 2, which passes a modifier, a
 * string and two callbacks to showPinKeypad. The fields are typed loosely, and each branch casts
 * them back to the types its constructor stored.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.chat

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.action.showPinKeypad
import app.ui.compose.invokeComposable
import com.pelrofen.zemzeme.ui.GeohashPickerActivity
import java.io.Serializable
import kotlin.jvm.internal.Ref

class GeohashPickerLambda : (Composer, Int) -> Unit {
    /**
     * Any value other than 0 or 1 takes the keypad branch, which expects the fields set by the
     * first constructor.
     */
    val caseIndex: Int
    val owner: Any?
    val first: Serializable?
    val second: Any?
    val third: Any?
    val flags: Int

    constructor(
        owner: Modifier?,
        first: String?,
        second: () -> Unit,
        third: () -> Unit,
        flags: Int
    ) {
        caseIndex = 2
        this.owner = owner
        this.first = first
        this.second = second
        this.third = third
        this.flags = flags
    }

    constructor(
        owner: Ref.ObjectRef<String?>,
        flags: Int,
        first: Ref.BooleanRef,
        second: Ref.BooleanRef,
        activity: GeohashPickerActivity,
        caseIndex: Int
    ) {
        this.caseIndex = caseIndex
        this.owner = owner
        this.flags = flags
        this.first = first
        this.second = second
        this.third = activity
    }

    override operator fun invoke(composer: Composer, changed: Int) {
        val flags = this.flags
        when (caseIndex) {
            0 -> {
                // By the Compose convention, (changed and 3) == 2 means no argument changed. The
                // group is skipped only when that holds and the composer also allows skipping.
                if ((changed and 3) != 2 || !composer.skipping) {
                    val initialGeohash = owner as Ref.ObjectRef<String?>
                    val firstRef = first as Ref.BooleanRef
                    val secondRef = second as Ref.BooleanRef
                    val activity = third as GeohashPickerActivity
                    // The wrapped copy carries the same ref holders, flags and activity, so the
                    // themed content sees exactly what this instance received.
                    val themed = S0.j.d(1441570301, GeohashPickerLambda(initialGeohash, flags, firstRef, secondRef, activity, 1), composer)
                    invokeComposable(composer) { MaterialTheme(content = themed as @Composable () -> Unit) }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                if ((changed and 3) != 2 || !composer.skipping) {
                    val initialGeohash = owner as Ref.ObjectRef<String?>
                    // Remembered slots are read back in call order (text, then precision, then
                    // error), so these three blocks must keep their order across recompositions.
                    // Composer.Empty marks the first composition of a slot.
                    var customGeohashValue = composer.rememberedValue()
                    if (customGeohashValue === Composer.Empty) {
                        // A null initial geohash starts the field as an empty string.
                        customGeohashValue = mutableStateOf(initialGeohash.element ?: "")
                        composer.updateRememberedValue(customGeohashValue)
                    }
                    val customGeohash = customGeohashValue as MutableState<String>
                    var precisionValue = composer.rememberedValue()
                    if (precisionValue === Composer.Empty) {
                        // For example, flags 15 starts at precision 12 and flags 0 starts at 1.
                        // Later recompositions keep the remembered value even if flags changes.
                        precisionValue = mutableStateOf(flags.coerceIn(1, 12))
                        composer.updateRememberedValue(precisionValue)
                    }
                    val precision = precisionValue as MutableState<Int>
                    var errorMessageValue = composer.rememberedValue()
                    if (errorMessageValue === Composer.Empty) {
                        errorMessageValue = mutableStateOf<String?>(null)
                        composer.updateRememberedValue(errorMessageValue)
                    }
                    val errorMessage = errorMessageValue as MutableState<String?>
                    // Choose the accent color by how dark the background is
                    val colorScheme = composer.consume(H0.j0_2.a) as ColorScheme
                    val background = colorScheme.background
                    // A channel sum below 1.5 out of a possible 3.0 counts as dark. A background
                    // of red 0.1, green 0.1 and blue 0.2 sums to 0.4, so it takes the first
                    // constant.
                    val mainColor = Color(
                        if (background.red + background.green + background.blue < 1.5f) 4278253055L else 4280584765L
                    )
                    // The same MutableState objects remembered above are handed to
                    // GeohashPickerContent, so whatever it writes to them persists across
                    // recompositions.
                    val body = S0.j.d(
                        -68336690,
                        GeohashPickerContent(
                            initialGeohash,
                            first as Ref.BooleanRef,
                            second as Ref.BooleanRef,
                            third as GeohashPickerActivity,
                            customGeohash,
                            errorMessage,
                            mainColor,
                            precision
                        ),
                        composer
                    )
                    H0.U2_2.a(null, null, null, null, null, 0, 0L, 0L, null, body, composer, 805306368, 511)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                // Unlike the other two branches, this one does not check the skipping flags and
                // runs on every invocation.
                owner as Modifier
                first as String
                second as () -> Unit
                third as () -> Unit
                invokeComposable(composer) { showPinKeypad(owner, first, second, third) }
            }
        }
    }
}
