/*
 * Composes one settings row for the channels entry and works out its connection status from the
 * size of a shared list. It reads the text, number and message states during composition, so the
 * row recomposes when any of them changes. A vector icon is built once, kept in HubIconCache and
 * reused after that. The row and its title each get a click action held across recompositions, and
 * all values go to SettingsRow together.
 */
package app.chat

import android.content.SharedPreferences
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.action.PreferenceAction
import app.callbacks.TextStateAction
import app.state.AppColors
import app.model.ChatMessage
import com.pelrofen.zemzeme.R

@Composable
private fun LazyItemScope.RelayStatusItem(
    settingsRepository: AppColors, label: String, prefs: SharedPreferences, groupModel: ChatViewModel,
    onClick: (() -> Unit)?, countState: MutableState<List<Any?>>, searchingState: MutableState<Boolean>,
    messagesState: MutableState<List<ChatMessage>>, statusText: MutableState<String>,
    errorState: MutableState<Int>, selectedState: MutableState<Any?>, extraState: MutableState<Any?>
) {
    // The number of entries in countState is used twice: it picks the status kind and it is the
    // count stored in SettingsStatusInfo.
    val size = countState.value.size
    // For example, three entries give CONNECTED with a count of 3. An empty list gives SEARCHING
    // whatever value searchingState holds.
    val statusKind = if (size > 0) SettingsStatus.CONNECTED else if (searchingState.value) SettingsStatus.SEARCHING else SettingsStatus.SEARCHING
    val status = SettingsStatusInfo(statusKind, size, null)
    // This resource string is the row title and also the remember key of the title action further
    // down.
    val text = stringResource(R.string.settings_channels)
    val latest = D5.o_2.Q(messagesState.value)
    val color = settingsRepository.accent
    // The icon is built only when HubIconCache holds none, and later compositions reuse the stored
    // ImageVector. It is a plain field, not Compose state, so setting it never causes a
    // recomposition.
    var icon = HubIconCache.icon
    if (icon == null) {
        // The 24 by 24 viewport matches the 24 dp size, so one path unit draws as one dp. With
        // autoMirror false the icon is not flipped in right-to-left layouts.
        val builder = ImageVector.Builder("Outlined.Hub", 24.dp, 24.dp, 24.0f, 24.0f, autoMirror = false)
        // The whole path is filled with solid black.
        val tint = SolidColor(Color.Black)
        val path = PathBuilder()
        // The outline begins here and is closed by path.close() below. The relative commands are
        // offsets from the current pen position, not absolute coordinates.
        path.moveTo(21.0f, 6.5f)
        path.curveToRelative(-1.66f, 0.0f, -3.0f, 1.34f, -3.0f, 3.0f)
        path.curveToRelative(0.0f, 0.07f, 0.0f, 0.14f, 0.01f, 0.21f)
        path.lineToRelative(-2.03f, 0.68f)
        path.curveToRelative(-0.64f, -1.21f, -1.82f, -2.09f, -3.22f, -2.32f)
        path.verticalLineTo(5.91f)
        path.curveTo(14.04f, 5.57f, 15.0f, 4.4f, 15.0f, 3.0f)
        path.curveToRelative(0.0f, -1.66f, -1.34f, -3.0f, -3.0f, -3.0f)
        path.reflectiveCurveTo(9.0f, 1.34f, 9.0f, 3.0f)
        path.curveToRelative(0.0f, 1.4f, 0.96f, 2.57f, 2.25f, 2.91f)
        path.verticalLineToRelative(2.16f)
        path.curveToRelative(-1.4f, 0.23f, -2.58f, 1.11f, -3.22f, 2.32f)
        path.lineTo(5.99f, 9.71f)
        path.curveTo(6.0f, 9.64f, 6.0f, 9.57f, 6.0f, 9.5f)
        path.curveToRelative(0.0f, -1.66f, -1.34f, -3.0f, -3.0f, -3.0f)
        path.reflectiveCurveToRelative(-3.0f, 1.34f, -3.0f, 3.0f)
        path.reflectiveCurveToRelative(1.34f, 3.0f, 3.0f, 3.0f)
        path.curveToRelative(1.06f, 0.0f, 1.98f, -0.55f, 2.52f, -1.37f)
        path.lineToRelative(2.03f, 0.68f)
        path.curveToRelative(-0.2f, 1.29f, 0.17f, 2.66f, 1.09f, 3.69f)
        path.lineToRelative(-1.41f, 1.77f)
        path.curveTo(6.85f, 17.09f, 6.44f, 17.0f, 6.0f, 17.0f)
        path.curveToRelative(-1.66f, 0.0f, -3.0f, 1.34f, -3.0f, 3.0f)
        path.reflectiveCurveToRelative(1.34f, 3.0f, 3.0f, 3.0f)
        path.reflectiveCurveToRelative(3.0f, -1.34f, 3.0f, -3.0f)
        path.curveToRelative(0.0f, -0.68f, -0.22f, -1.3f, -0.6f, -1.8f)
        path.lineToRelative(1.41f, -1.77f)
        path.curveToRelative(1.36f, 0.76f, 3.02f, 0.75f, 4.37f, 0.0f)
        path.lineToRelative(1.41f, 1.77f)
        path.curveTo(15.22f, 18.7f, 15.0f, 19.32f, 15.0f, 20.0f)
        path.curveToRelative(0.0f, 1.66f, 1.34f, 3.0f, 3.0f, 3.0f)
        path.reflectiveCurveToRelative(3.0f, -1.34f, 3.0f, -3.0f)
        path.reflectiveCurveToRelative(-1.34f, -3.0f, -3.0f, -3.0f)
        path.curveToRelative(-0.44f, 0.0f, -0.85f, 0.09f, -1.23f, 0.26f)
        path.lineToRelative(-1.41f, -1.77f)
        path.curveToRelative(0.93f, -1.04f, 1.29f, -2.4f, 1.09f, -3.69f)
        path.lineToRelative(2.03f, -0.68f)
        path.curveToRelative(0.53f, 0.82f, 1.46f, 1.37f, 2.52f, 1.37f)
        path.curveToRelative(1.66f, 0.0f, 3.0f, -1.34f, 3.0f, -3.0f)
        path.reflectiveCurveTo(22.66f, 6.5f, 21.0f, 6.5f)
        path.close()
        // From here on, each moveTo starts a separate closed subpath in the same path, so addPath
        // fills all of them with the one brush.
        path.moveTo(3.0f, 10.5f)
        path.curveToRelative(-0.55f, 0.0f, -1.0f, -0.45f, -1.0f, -1.0f)
        path.curveToRelative(0.0f, -0.55f, 0.45f, -1.0f, 1.0f, -1.0f)
        path.reflectiveCurveToRelative(1.0f, 0.45f, 1.0f, 1.0f)
        path.curveTo(4.0f, 10.05f, 3.55f, 10.5f, 3.0f, 10.5f)
        path.close()
        path.moveTo(6.0f, 21.0f)
        path.curveToRelative(-0.55f, 0.0f, -1.0f, -0.45f, -1.0f, -1.0f)
        path.curveToRelative(0.0f, -0.55f, 0.45f, -1.0f, 1.0f, -1.0f)
        path.reflectiveCurveToRelative(1.0f, 0.45f, 1.0f, 1.0f)
        path.curveTo(7.0f, 20.55f, 6.55f, 21.0f, 6.0f, 21.0f)
        path.close()
        path.moveTo(11.0f, 3.0f)
        path.curveToRelative(0.0f, -0.55f, 0.45f, -1.0f, 1.0f, -1.0f)
        path.reflectiveCurveToRelative(1.0f, 0.45f, 1.0f, 1.0f)
        path.curveToRelative(0.0f, 0.55f, -0.45f, 1.0f, -1.0f, 1.0f)
        path.reflectiveCurveTo(11.0f, 3.55f, 11.0f, 3.0f)
        path.close()
        path.moveTo(12.0f, 15.0f)
        path.curveToRelative(-1.38f, 0.0f, -2.5f, -1.12f, -2.5f, -2.5f)
        path.curveToRelative(0.0f, -1.38f, 1.12f, -2.5f, 2.5f, -2.5f)
        path.reflectiveCurveToRelative(2.5f, 1.12f, 2.5f, 2.5f)
        path.curveTo(14.5f, 13.88f, 13.38f, 15.0f, 12.0f, 15.0f)
        path.close()
        path.moveTo(18.0f, 19.0f)
        path.curveToRelative(0.55f, 0.0f, 1.0f, 0.45f, 1.0f, 1.0f)
        path.curveToRelative(0.0f, 0.55f, -0.45f, 1.0f, -1.0f, 1.0f)
        path.reflectiveCurveToRelative(-1.0f, -0.45f, -1.0f, -1.0f)
        path.curveTo(17.0f, 19.45f, 17.45f, 19.0f, 18.0f, 19.0f)
        path.close()
        path.moveTo(21.0f, 10.5f)
        path.curveToRelative(-0.55f, 0.0f, -1.0f, -0.45f, -1.0f, -1.0f)
        path.curveToRelative(0.0f, -0.55f, 0.45f, -1.0f, 1.0f, -1.0f)
        path.reflectiveCurveToRelative(1.0f, 0.45f, 1.0f, 1.0f)
        path.curveTo(22.0f, 10.05f, 21.55f, 10.5f, 21.0f, 10.5f)
        path.close()
        // The nodes from every subpath go into a single path entry of the image.
        builder.addPath(pathData = path.nodes, fill = tint)
        icon = builder.build()
        // The icon is stored before it is passed on, so this build happens only once while the
        // cache keeps it.
        HubIconCache.icon = icon
    }
    val value = statusText.value
    val intValue1 = errorState.value
    // The two fixed colors are spread into a list in the same order and passed to SettingsRow as
    // its colors.
    val colors = arrayOf(Color(0xFF00D4E0), Color(0xFFA855F7))
    val list = listOf(*colors)
    // The action is rebuilt only when prefs, groupModel or onClick changes. selectedState is not a
    // key, so if a different state object is passed later, the old action stays bound to the first
    // one.
    val onPreferenceClick = remember(prefs, groupModel, onClick) { PreferenceAction(prefs, groupModel, onClick, selectedState) }
    // The key is only the text. If extraState is replaced while the text stays the same, the
    // remembered action keeps using the earlier state.
    val onTextClick = remember(text) { TextStateAction(5, text, extraState) }
    // The row receives the title, the computed status and the cached icon. onClick covers the
    // whole row and onTitleClick covers only the title.
    SettingsRow(text, latest, color, icon, label, value, intValue1, status, colors = list, onClick = onPreferenceClick, onTitleClick = onTextClick)
}
