package app.chat

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.compose.invokeComposable
import com.pelrofen.zemzeme.R
import com.pelrofen.zemzeme.nostr.GeohashAliasRegistry
import com.pelrofen.zemzeme.nostr.GeohashConversationRegistry

/**
 * The sidebar's section of an open location channel (ChannelSheetItem draws it): the channel's people,
 * heard over Nostr; a tap opens a private chat with one and runs [onClose].
 */
object LocationChannelSection {
    /** The channel's people list ([GeohashViewModel.geohashPeopleList], refreshed every 30 s) and who wrote privately. */
    @JvmStatic
    fun content(viewModel: ChatViewModel, onClose: () -> Unit, modifier: Modifier?, composer: Composer, changed: Int) =
        invokeComposable(composer) { list(viewModel, onClose, modifier ?: Modifier) }

    @Composable
    private fun list(viewModel: ChatViewModel, onClose: () -> Unit, modifier: Modifier) {
        val unread = viewModel.state.unreadPrivateChatsFlow.collectAsState().value
        val geo = viewModel.geohashViewModel
        val heard = geo.geohashPeopleList.collectAsState().value
        // Those who wrote privately and are not heard in the channel now are listed too.
        val chats = geo.privateChats.collectAsState().value
        val listed = heard.map { "nostr_" + it.id.take(16) }.toSet()
        val people = heard + chats.filterKeys { it !in listed }.mapNotNull { (conversation, messages) ->
            val pubkey = GeohashAliasRegistry.get(conversation) ?: return@mapNotNull null
            GeoPerson(pubkey, messages.firstOrNull { it.sender != geo.nickname() }?.sender ?: conversation,
                messages.last().timestamp, TransportType.NOSTR)
        }
        val colors = MaterialTheme.colorScheme
        Column(modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
            if (people.isEmpty()) Text(stringResource(R.string.no_one_connected), Modifier.padding(vertical = 12.dp))
            people.forEach { person ->
                val conversation = "nostr_" + person.id.take(16)
                val open = {
                    GeohashAliasRegistry.put(conversation, person.id)
                    geo.getCurrentGeohash()?.let { GeohashConversationRegistry.put(conversation, it) }
                    onClose()
                    viewModel.startPrivateChat(conversation)
                }
                ContentLambda2(person, conversation in unread, false, false, false, false, person.transport.name.lowercase(),
                    colors, viewModel, false, false, open, 0).invoke(currentComposer, 0)
            }
        }
    }
}

/** One person of a location channel's people list, in compiled form ([ContentLambda2] recomposes it). */
object GeoPeopleList {

    /** One person: [unread] marks a chat with unread messages, [label] the transport they use; a tap runs [onOpen]. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun personRow(
        person: GeoPerson, unread: Boolean, second: Boolean, third: Boolean, fourth: Boolean, fifth: Boolean, label: String,
        colors: ColorScheme, viewModel: ChatViewModel, sixth: Boolean, seventh: Boolean, onOpen: Function0<*>,
        composer: Composer, changed: Int
    ) = invokeComposable(composer) {
        Row(Modifier.fillMaxWidth().clickable { onOpen() }.padding(vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(if (unread) "• ${person.displayName}" else person.displayName, Modifier.weight(1f), color = colors.onSurface)
            Text(label, color = colors.onSurface.copy(alpha = 0.6f), style = MaterialTheme.typography.bodySmall)
        }
    }
}
