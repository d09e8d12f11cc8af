/*
 * Builds group invite links and the groups menu. The menu keeps every dialog's visibility in
 * remembered state, and each step moves on by turning one flag off and the next one on. Groups
 * live in the view model's GroupStore, and keep() writes a group there and then refreshes the
 * shown set. Joining a private group goes through tryPassword, which sets pendingGroup so that the
 * password dialog stays up until the check clears it. A scanned code waits in pendingPayload until
 * it is approved.
 */
package app.chat

import android.util.Base64
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Group
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import app.qr.JoinGroupPayload
import app.qr.ProcessedQrPayload
import app.qr.QrPayloads
import app.sheet.showAlertDialog
import app.sheet.showCreateSheet
import app.ui.compose.AppDialog
import com.pelrofen.zemzeme.MainActivity
import com.pelrofen.zemzeme.R
import java.util.concurrent.Executors
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.json.JSONObject

/** A group's invite code: a JOIN_GROUP payload in a zamzame://d/ link. */
fun groupInviteCode(group: JoinGroupPayload): String {
    // The payload has type join_group plus the group's id, name and private flag.
    val json = JSONObject().put("type", "join_group").put("group_id", group.groupId).put("group_name", group.groupName)
        .put("is_private", group.isPrivate)
    // URL-safe Base64 with no wrapping, so the encoded part has no '+', '/' or line breaks and can
    // sit in a link.
    return "zamzame://d/" + Base64.encodeToString(json.toString().toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP)
}

/**
 * The groups menu (GroupPanel) and what it opens: the group list (open a group, its invite QR, join,
 * scan a code), the create and join sheets, the password prompt of a locked group, the scanner and
 * the scanned code's approval. It sits in the top bar until the chat screen's own menu is built.
 */
@Composable
fun GroupsMenu(activity: MainActivity) {
    val vm = activity.chatViewModel
    val store = vm.geohashViewModel.groupStore
    val scope = rememberCoroutineScope()
    val expanded = remember { mutableStateOf(false) }
    val showGroups = remember { mutableStateOf(false) }
    val showAdd = remember { mutableStateOf(false) }
    val showJoin = remember { mutableStateOf(false) }
    val myMessages = remember { mutableStateOf(false) }
    // This phone keeps one list of groups, made here or joined.
    val groups: MutableState<Set<*>> = remember { mutableStateOf(store.groups().toSet()) }
    // Starts empty and is not written anywhere in this function. It is only passed to GroupPanel.
    val noGroups: MutableState<Set<*>> = remember { mutableStateOf(emptySet<Any>()) }
    val qrFor = remember { mutableStateOf<JoinGroupPayload?>(null) }
    // The result callback is empty: this launcher only asks for the permission and is passed to
    // GroupPanel.
    val locationLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) {}

    // A locked group waiting for its password, and the check's state.
    val pendingGroup = remember { mutableStateOf<String?>(null) }
    val password = remember { mutableStateOf("") }
    val wrong = remember { mutableStateOf(false) }
    val passwordVisible = remember { mutableStateOf(false) }
    val checking = remember { mutableStateOf(false) }
    // Starts true. tryPassword reads it after the check and treats a prompt that is still visible
    // as a wrong password.
    val promptVisible = remember { mutableStateOf(true) }
    val error = remember { mutableStateOf<String?>(null) }
    // Resolved during composition, because tryPassword uses it inside a coroutine, where string
    // resources cannot be read this way.
    val wrongText = stringResource(R.string.group_wrong_password)
    // Writes first and then rereads the store, so a group that replaced one with the same id shows
    // up only once.
    fun keep(group: JoinGroupPayload) {
        store.add(group)
        groups.value = store.groups().toSet()
    }
    // Group and typed text are recorded before the check starts, so the password dialog shows
    // while it runs. Clearing pendingGroup on success closes that dialog.
    fun tryPassword(groupId: String, typed: String) {
        pendingGroup.value = groupId
        password.value = typed
        scope.launch {
            PinChangeCoroutine(vm, groupId, { pendingGroup.value = null }, checking, promptVisible, password, error)
            if (promptVisible.value) error.value = wrongText
        }
    }

    // Scanning: the scanned code waits for approval; a private group's invite then asks for its password.
    val showScanner = remember { mutableStateOf(false) }
    val pendingPayload = remember { mutableStateOf<ProcessedQrPayload?>(null) }
    val encrypted = remember { mutableStateOf<String?>(null) }
    val passphraseError = remember { mutableStateOf<String?>(null) }
    val askPassphrase = remember { mutableStateOf(false) }
    val relaysAdded = remember { mutableStateOf(false) }
    val privateInvite = remember { mutableStateOf<JoinGroupPayload?>(null) }

    IconButton(onClick = { expanded.value = true }) { Icon(Icons.Outlined.Group, contentDescription = "group menu") }
    if (expanded.value) {
        Popup(alignment = Alignment.TopEnd, onDismissRequest = { expanded.value = false }) {
            GroupPanel(MaterialTheme.colorScheme, locationLauncher, activity, groups, noGroups, expanded, showGroups, showAdd, myMessages)
        }
    }
    if (showGroups.value) {
        AppDialog({ showGroups.value = false }) {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(stringResource(R.string.group_menu_groups), style = MaterialTheme.typography.titleLarge)
                // Reads the store directly on each composition, not the groups state.
                for (group in store.groups()) {
                    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                        // A blank name falls back to the id. A tap closes the list, clears any old
                        // error and runs the unlock action with the group's private flag.
                        Text(group.groupName.ifBlank { group.groupId }, Modifier.weight(1f).clickable {
                            showGroups.value = false
                            error.value = null
                            GeohashUnlockAction(group.isPrivate, vm, group.groupId, {}, pendingGroup, password, wrong, passwordVisible)()
                        }.padding(vertical = 8.dp))
                        // Closes the list and sets qrFor, which opens the invite dialog further
                        // down.
                        TextButton(onClick = { showGroups.value = false; qrFor.value = group }) { Text("QR") }
                    }
                }
                Row {
                    TextButton(onClick = { showGroups.value = false; showJoin.value = true }) { Text(stringResource(R.string.group_join_title)) }
                    TextButton(onClick = { showGroups.value = false; showScanner.value = true }) { Text("Scan") }
                }
            }
        }
    }
    if (showAdd.value) {
        // The tag gets the typed password only for a protected group. The group is kept before its
        // channel is selected.
        showCreateSheet({ showAdd.value = false }) { name, typed, protected ->
            scope.launch {
                val tag = vm.createGroupTag(if (protected) typed else null)
                keep(JoinGroupPayload(tag, name, protected))
                showAdd.value = false
                vm.selectGeohash(tag)
            }
        }
    }
    // Shared by manual joins and scanned private invites. For an invite, its id, name and private
    // flag prefill the dialog.
    if (showJoin.value || privateInvite.value != null) {
        val invite = privateInvite.value
        showAlertDialog(invite?.groupId ?: "", invite?.groupName ?: "", invite != null,
            { showJoin.value = false; privateInvite.value = null }) { id, name, private, typed ->
            showJoin.value = false
            privateInvite.value = null
            keep(JoinGroupPayload(id, name, private))
            // A private group goes to the password check, and a public one is selected at once.
            if (private) tryPassword(id, typed) else vm.selectGeohash(id)
        }
    }
    // Input is enabled only while the prompt is visible and no check is running. Each entry
    // retries the check, and cancel clears the pending group and the error.
    pendingGroup.value?.let { groupId ->
        QrPayloads.renderDecryptDialog(promptVisible.value && !checking.value, { tryPassword(groupId, it) },
            { pendingGroup.value = null; error.value = null }, error.value)
    }
    qrFor.value?.let { group ->
        AppDialog({ qrFor.value = null }) {
            Column {
                // The theme's primary colour is passed as its packed value converted to Long,
                // along with the invite code as the content.
                ZemzemeSheetContent(group.groupName, true, MaterialTheme.colorScheme.primary.value.toLong(), { qrFor.value = null },
                    groupInviteCode(group))(this, currentComposer, 0)
            }
        }
    }
    if (showScanner.value) {
        AppDialog({ showScanner.value = false }) {
            val owner = LocalLifecycleOwner.current
            val executor = remember { Executors.newSingleThreadExecutor() }
            val scanning = remember { MutableStateFlow(false) }
            val onScanned = remember { onCodeScanned(activity, showScanner, pendingPayload, encrypted, passphraseError, askPassphrase) }
            // Keyed on Unit, so the camera is bound once while the scanner dialog stays composed.
            // Teardown comes from scannerCameraEffect's disposal.
            DisposableEffect(Unit, scannerCameraEffect(activity, ProcessCameraProvider.getInstance(activity), scanning, executor,
                ScanAnalyzer(onScanned), owner))
            Text("Point the camera at a QR code")
        }
    }
    // A group invite is kept and its channel selected. A peer is connected by its id, and a relay
    // list connects each address in turn. Dismissing clears the pending payload.
    QrPayloads.renderApproveDialog(pendingPayload.value, confirmScannedPayload(activity, scope, vm, pendingPayload, relaysAdded,
        privateInvite, activity, { model, invite, _ -> keep(invite); model.selectGeohash(invite.groupId) },
        { manager, peer -> manager.getNode().connect(peerID = peer.peerId) },
        { manager, relays -> relays.nodes.forEach { manager.getNode().connect(address = it) } }), { pendingPayload.value = null })
}
