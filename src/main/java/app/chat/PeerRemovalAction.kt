/*
 * Handles a confirmed action on a conversation. Branch 0 clears its messages and any other branch
 * removes it, choosing the storage by the target's type string. Both paths finish by resetting the
 * pending and selection states to null, even for a type that matches no case. Group and geographic
 * removals update preferences first and then mirror the stored sets into the view model's state.
 */
package app.chat

import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import com.pelrofen.zemzeme.crypto.GroupEncryptionManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PeerRemovalAction(
    val target: ActionTarget,
    val viewModel: ChatViewModel,
    val pendingState: MutableState<Any?>,
    val selectionState: MutableState<Any?>,
    val branch: Int
) : Function0<Unit> {
    override fun invoke() {
        val remove = selectionState
        val pending = pendingState
        val vm = viewModel
        val target = target
        when (branch) {
            // 0: clear the conversation's messages
            0 -> {
                // The mesh chat clears the shared message list; geographic, group and location
                // targets all clear by their key.
                when (target.type) {
                    "mesh" -> vm.state.setMessages(emptyList())
                    "geographic" -> vm.clearChannelMessages(target.key)
                    "dm" -> {
                        val chatState = vm.state
                        // The map is copied, edited and set back, leaving the key present with an
                        // empty list, whereas the removal branch drops the key.
                        val chats = chatState.getPrivateChats().toMutableMap()
                        chats[target.key] = emptyList()
                        chatState.setPrivateChats(chats)
                    }
                    "group" -> vm.clearChannelMessages(target.key)
                    "location" -> vm.clearChannelMessages(target.key)
                }
                pending.value = null
                remove.value = null
            }
            // otherwise: remove the conversation entirely
            else -> {
                when (target.type) {
                    "group" -> {
                        GroupEncryptionManager.lock(target.key)
                        val dataManager = vm.dataManager
                        val prefs = dataManager.prefs
                        val emptyGroups = emptySet<String>()
                        // The set returned by SharedPreferences must not be modified in place, so
                        // it is copied before the removal.
                        val groups = (prefs.getStringSet("custom_groups", emptyGroups) ?: emptyGroups).toMutableSet()
                        groups.remove(target.key)
                        dataManager.saveCustomGroups(groups)
                        val joinedGroups = dataManager.getJoinedGroups().toMutableSet()
                        // The joined-groups set is saved only when the key was actually present.
                        if (joinedGroups.remove(target.key)) {
                            dataManager.saveJoinedGroups(joinedGroups)
                        }
                        prefs.edit().remove("group_nick_" + target.key).apply()
                        // The UI state is refreshed from the stored set read back from preferences
                        // rather than from the local copy.
                        val savedGroups = prefs.getStringSet("custom_groups", emptyGroups) ?: emptyGroups
                        val chatState = vm.state
                        chatState.setCustomGroups(savedGroups)
                        chatState.setGroupNicknames(dataManager.getGroupNicknames())
                        val currentJoinedGroups = dataManager.getJoinedGroups()
                        vm.joinedGroupsFlow.value = currentJoinedGroups
                        // Topic unsubscription runs on the IO dispatcher in viewModelScope, after
                        // local state is already updated, and is cancelled if the view model is
                        // cleared.
                        vm.viewModelScope.launch(Dispatchers.IO, block = UnsubscribeGroupTopicsJob(null, target.key, vm))
                    }
                    "geographic" -> {
                        val dataManager = vm.dataManager
                        val prefs = dataManager.prefs
                        val emptyGroups = emptySet<String>()
                        val groups = (prefs.getStringSet("geographic_groups", emptyGroups) ?: emptyGroups).toMutableSet()
                        groups.remove(target.key)
                        // Geographic groups are written straight to preferences under their own
                        // key; unlike groups, no encryption lock or joined-set update happens
                        // here.
                        prefs.edit().putStringSet("geographic_groups", groups).apply()
                        prefs.edit().remove("group_nick_" + target.key).apply()
                        val savedGroups = prefs.getStringSet("geographic_groups", emptyGroups) ?: emptyGroups
                        val chatState = vm.state
                        chatState.setGeographicGroups(savedGroups)
                        chatState.setGroupNicknames(dataManager.getGroupNicknames())
                        vm.viewModelScope.launch(Dispatchers.IO, block = UnsubscribeGroupTopicsJob(null, target.key, vm))
                    }
                    "dm" -> {
                        val chatState = vm.state
                        // A direct message is dropped from the peer set, which is then persisted,
                        // and also from the message map and the unread set, each copied before
                        // editing.
                        val peers = chatState.privateChatPeers.value.toMutableSet()
                        peers.remove(target.key)
                        chatState.setPrivateChatPeers(peers)
                        vm.dataManager.savePrivateChatPeers(peers)
                        val chats = chatState.getPrivateChats().toMutableMap()
                        chats.remove(target.key)
                        chatState.setPrivateChats(chats)
                        val unread = chatState.unreadPrivateChatsFlow.value.toMutableSet()
                        unread.remove(target.key)
                        chatState.setUnreadPrivateChats(unread)
                    }
                }
                // Both states are cleared whatever the type, including when no case matched.
                pending.value = null
                remove.value = null
            }
        }
    }
}
