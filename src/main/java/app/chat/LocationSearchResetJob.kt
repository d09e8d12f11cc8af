/*
 * Scrolls the Animatable to scrollOffset over 200 ms, then resets search state step by step. When
 * no country is selected it calls onClear. When one is selected it clears the country and the
 * search text and jumps the scroll back to 0.
 */
package app.chat

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState
import com.pelrofen.zemzeme.geohash.Country
import kotlinx.coroutines.CoroutineScope

class LocationSearchResetJob(
    private val scrollState: Animatable<Float, AnimationVector1D>,
    private val scrollOffset: Float,
    private val onClear: () -> Unit,
    private val selectedCountry: MutableState<Country?>,
    private val searchText: MutableState<String>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        scrollState.animateTo(scrollOffset, tween(200))
        // A first call with a country set only clears it; a second call, now with none, reaches
        // onClear.
        if (selectedCountry.value == null) {
            onClear()
            return
        } else {
            selectedCountry.value = null
            searchText.value = ""
            // snapTo jumps without animating, so the reset is immediate.
            scrollState.snapTo(0f)
        }
    }
}
