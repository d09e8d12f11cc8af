package resources

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import app.ui.compose.invokeComposable

/** stringResource(id) and stringResource(id, args), called in their compiled form. */
object StringResources {
    @JvmStatic
    fun get(id: Int, composer: Composer): String = valueOf(composer) { stringResource(id) }

    /** [get] under the name the QR sheet's tabs (BottomSheetTabs) call. */
    @JvmStatic
    fun stringResource(id: Int, composer: Composer): String = get(id, composer)

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun format(id: Int, args: Array<Any?>, composer: Composer): String =
        valueOf(composer) { stringResource(id, *(args as Array<Any>)) }

    private fun valueOf(composer: Composer, read: @Composable () -> String): String {
        var value = ""
        invokeComposable(composer) { value = read() }
        return value
    }
}
