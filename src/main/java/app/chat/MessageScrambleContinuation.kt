/*
 * Animates one character of a message by swapping it between random symbols and its real
 * character. Each loop starts index × 50 ms late, so index 4 begins after 200 ms. Every loop
 * shares the states list and revealed string with the loops of the other characters.
 */
package app.chat

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay
import kotlin.random.Random

// Cycles one character between scrambled and revealed until the coroutine is cancelled
internal suspend fun scrambleMessage(
    index: Int,
    scrambleChars: CharArray,
    placeholderChar: Char,
    states: MutableState<List<ScrambleState>>,
    revealed: MutableState<String>,
) {
    delay(index * 50L)
    while (true) {
        // While ENCRYPTED, it writes a random symbol every 100 ms, then with about a 10% chance
        // restores the real character and marks the slot FINAL.
        if (states.value.getOrNull(index) == ScrambleState.ENCRYPTED) {
            val current = revealed.value.toCharArray()
            if (index < current.size) {
                current[index] = scrambleChars[Random.nextInt(scrambleChars.size)]
                revealed.value = String(current)
            }
            delay(100)
            if (Random.nextFloat() < 0.1f) {
                val placeholder = revealed.value.toCharArray()
                if (index < placeholder.size) {
                    placeholder[index] = placeholderChar
                    revealed.value = String(placeholder)
                }
                states.value = states.value.toMutableList().also { list ->
                    if (index < list.size) list[index] = ScrambleState.FINAL
                }
            }
        } else {
            // FINAL or missing entries wait 2 s and are then set back to ENCRYPTED, and an index
            // past the list changes nothing.
            delay(2000)
            states.value = states.value.toMutableList().also { list ->
                if (index < list.size) list[index] = ScrambleState.ENCRYPTED
            }
        }
    }
}
