package app.chat

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import app.ui.compose.invokeComposable
import com.pelrofen.zemzeme.R

/** The chat screen's layouts. */
object ChatLayouts {
    /**
     * The chat's top bar, [height] dp high: the channel [title] (a tap runs [onTitle]), People
     * ([onPeople]), the mesh's status dot and the connection [subtitle]. The other four actions are
     * the bar's further buttons, which the screen leaves empty. [TopBarContent] recomposes it.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    fun topBar(
        height: Float, title: String, subtitle: String, viewModel: ChatViewModel, colors: ColorScheme,
        onTitle: Function0<*>, onPeople: Function0<*>, action3: Function0<*>, action4: Function0<*>,
        action5: Function0<*>, action6: Function0<*>, composer: Composer, changed: Int
    ) {
        val scope = composer.startRestartGroup(0x70bba2)
        invokeComposable(scope) {
            val connected by viewModel.state.isConnected.collectAsState()
            val mesh by viewModel.meshService.meshStatus.collectAsState()
            Row(Modifier.fillMaxWidth().height(height.dp).padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                TitleTextKt.TitleText(title, colors.onSurface.value.toLong(), Modifier.clickable { onTitle() }, currentComposer, 0)
                Spacer(Modifier.weight(1f))
                TextButton(onClick = { onPeople() }) { Text(stringResource(R.string.people)) }
                // Red while the mesh is off, orange while it runs with no one in reach, green with someone.
                (StatusIndicatorContent(mesh.active, connected) as (Composer, Int) -> Any?).invoke(currentComposer, 0)
                Spacer(Modifier.width(6.dp))
                Text(subtitle, style = MaterialTheme.typography.bodySmall,
                    color = if (connected) colors.primary else colors.onSurface.copy(alpha = 0.6f))
            }
        }
        scope.endRestartGroup()?.updateScope(
            TopBarContent(height, title, subtitle, viewModel, colors, onTitle, onPeople, action3, action4, action5, action6, changed)
                as (Composer, Int) -> Unit
        )
    }

    /**
     * The input bar in compiled form: the field with [value], send, the voice note, picture and file
     * senders, the slash-command and @mention suggestions, the hint's nickname, private peer and
     * channel. The trailing flag is a defaulted one the bar leaves unread. [MainScreenContent]
     * recomposes it.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    fun screen(
        value: TextFieldValue, onValueChange: Function1<*, *>, onSend: Function0<*>, onVoiceNote: Function3<*, *, *, *>,
        onImageNote: Function3<*, *, *, *>, onFileNote: Function3<*, *, *, *>, showCommands: Boolean, commands: List<*>,
        showMentions: Boolean, mentions: List<*>, onCommandClick: Function1<*, *>, onMentionClick: Function1<*, *>,
        nickname: String, selectedPrivatePeer: String?, currentChannel: String?, colors: ColorScheme, isEmergency: Boolean,
        secondToggle: Boolean, composer: Composer, changed: Int, changed1: Int, defaults: Int
    ) {
        val scope = composer.startRestartGroup(0x70bba3)
        invokeComposable(scope) {
            InputPanel(
                value, onValueChange as (TextFieldValue) -> Unit, { onSend() },
                onVoiceNote as (String?, String?, String) -> Unit, onImageNote as (String?, String?, String) -> Unit,
                onFileNote as (String?, String?, String) -> Unit, showCommands, commands as List<SuggestionItem>,
                showMentions, mentions as List<String>, onCommandClick as (SuggestionItem) -> Unit, onMentionClick as (String) -> Unit,
                nickname, selectedPrivatePeer, currentChannel, colors, isEmergency
            )
        }
        scope.endRestartGroup()?.updateScope(
            MainScreenContent(value, onValueChange, onSend, onVoiceNote, onImageNote, onFileNote, showCommands, commands,
                showMentions, mentions, onCommandClick, onMentionClick, nickname, selectedPrivatePeer, currentChannel, colors,
                isEmergency, secondToggle, changed, changed1, defaults) as (Composer, Int) -> Unit
        )
    }
}
