/*
 * Packs three screen callbacks into one no-argument function object whose behavior is picked by
 * kind, with its three untyped slots cast to the types each kind expects. Kind 0 resets the PIN
 * entry states. Kind 1 switches to a geohash location channel when flag is set. Kind 2 hides a
 * picker and launches CityPickerActivity when flag is set.
 */
package app.action

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState
import app.chat.ChatViewModel
import app.chat.PinDialogState
import com.pelrofen.zemzeme.geohash.ChannelID
import com.pelrofen.zemzeme.geohash.GeohashChannel
import com.pelrofen.zemzeme.ui.CityPickerActivity

class ScreenAction(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val flag: Boolean
) : () -> Unit {

    /**
     * Kind 2 slot order: first holds the picker-visibility state, second the launcher and third
     * the context.
     */
    constructor(
        flag: Boolean,
        launcher: ActivityResultLauncher<Intent>,
        context: Context,
        pickerShown: MutableState<*>
    ) : this(2, pickerShown, launcher, context, flag)

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (kind) {
            // Clears the PIN and the error, then sets the dialog step to SET_PIN when flag is true
            // and to NONE otherwise.
            0 -> {
                (first as MutableState<String>).value = ""
                (second as MutableState<String?>).value = null
                (third as MutableState<PinDialogState>).value =
                    if (flag) PinDialogState.SET_PIN else PinDialogState.NONE
            }
            1 -> if (flag) {
                val location = ChannelID.Location(second as GeohashChannel)
                val viewModel = first as ChatViewModel
                // The channel key is saved as "geo:" plus the geohash before the channel is
                // selected, and the third slot runs last as a callback.
                viewModel.channelStore.save("geo:" + location.channel.geohash)
                viewModel.selectChannel(location)
                (third as () -> Unit)()
            }
            else -> if (flag) {
                (first as MutableState<Boolean>).value = false
                // The visibility state is set to false before the intent is launched.
                val intent = Intent(third as Context, CityPickerActivity::class.java)
                (second as ActivityResultLauncher<Intent>).launch(intent)
            }
        }
    }
}
