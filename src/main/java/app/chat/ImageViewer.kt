package app.chat

import android.graphics.BitmapFactory
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.action.ActionTask
import app.callbacks.OnboardingContent
import app.ui.compose.AppDialog
import com.pelrofen.zemzeme.R
import java.io.File

/** The image viewer's state: the chat's pictures, the one to show first, and whether it is open. */
class ImageViewerState {
    val paths = mutableStateOf<Any?>(emptyList<String>())
    val index = mutableStateOf<Any?>(0)
    val visible = mutableStateOf<Any?>(false)

    /** A picture's tap (pictures, index): OnboardingContent kind 3 opens the viewer at it. */
    val onImageClick = OnboardingContent(3, paths, index, visible)
}

/** The viewer the message list's pictures open. */
val LocalImageViewer = staticCompositionLocalOf<ImageViewerState?> { null }

/** The pictures, a page each, opened at the tapped one; Save puts the one shown in Downloads (ActionTask). */
@Composable
@Suppress("UNCHECKED_CAST")
fun ImageViewer(state: ImageViewerState) {
    if (state.visible.value != true) return
    val paths = state.paths.value as List<String>
    val context = LocalContext.current
    val pager = rememberPagerState(state.index.value as Int) { paths.size }
    AppDialog({ state.visible.value = false }) {
        Column {
            HorizontalPager(pager, Modifier.size(320.dp)) { page -> ImageFile(paths[page], Modifier.size(320.dp)) }
            Row {
                TextButton(onClick = { ActionTask(context, paths, pager, 16).invoke() }) { Text(stringResource(R.string.button_save)) }
                TextButton(onClick = { state.visible.value = false }) { Text(stringResource(R.string.close)) }
            }
        }
    }
}

/** The picture at [path], or its name when it can't be read. */
@Composable
fun ImageFile(path: String, modifier: Modifier = Modifier) {
    val bitmap = remember(path) { BitmapFactory.decodeFile(path)?.asImageBitmap() }
    if (bitmap != null) Image(bitmap, File(path).name, modifier) else Text(File(path).name, modifier)
}
