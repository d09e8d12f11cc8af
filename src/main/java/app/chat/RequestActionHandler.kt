package app.chat

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import app.model.ContactRequest
import com.pelrofen.zemzeme.R

/**
 * The contact-request sheet's actions, as its list's content: while [request] is open (less than
 * [timeoutMillis] old), Accept favorites the peer back, which tells it and makes the contact
 * mutual; Decline drops the request. Both close the sheet. Copy puts the peer's id on the
 * [clipboard]. [peerId] keys the rows.
 */
class RequestActionHandler(
    private val peerId: Long,
    private val timeoutMillis: Long,
    private val onDismiss: () -> Unit,
    private val request: ContactRequest?,
    private val nickname: String,
    private val viewModel: ChatViewModel,
    private val clipboard: ClipboardManager,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        val request = request ?: return
        if (System.currentTimeMillis() - request.receivedAt <= timeoutMillis) {
            scope.item(key = "accept_$peerId") {
                Button(onClick = { viewModel.acceptContactRequest(request); onDismiss() }, modifier = Modifier.fillMaxWidth()) {
                    Text(stringResource(R.string.contact_request_accept))
                }
            }
        }
        scope.item(key = "decline_$peerId") {
            OutlinedButton(onClick = { viewModel.declineContactRequest(request); onDismiss() }, modifier = Modifier.fillMaxWidth()) {
                Text(stringResource(R.string.contact_request_decline))
            }
        }
        scope.item(key = "copy_$peerId") {
            TextButton(onClick = { clipboard.setText(AnnotatedString(request.peerID)) }, modifier = Modifier.fillMaxWidth()) {
                Text(stringResource(R.string.menu_copy))
            }
        }
    }
}

/** How long a contact request can be accepted after it came: a day. */
const val CONTACT_REQUEST_TIMEOUT_MS = 24L * 60 * 60 * 1000

/**
 * The contact-request sheet of [peerID], while it is open: its pending request, or none once the
 * peer took it back. Cancel and a tap outside close it and leave the request pending.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ContactRequestSheet(viewModel: ChatViewModel, peerID: String) {
    val pending by viewModel.contactRequests.collectAsState()
    val names by viewModel.state.peerNicknamesFlow.collectAsState()
    val request = pending[peerID]
    val close = { viewModel.contactRequestSheet.value = null }
    ModalBottomSheet(onDismissRequest = close) {
        val content = ZemzemeBottomSheetContent2(peerID.hashCode().toLong(), CONTACT_REQUEST_TIMEOUT_MS, close, request,
            request?.nickname ?: names[peerID] ?: peerID, viewModel, LocalClipboardManager.current)
        with(content) { invoke() }
    }
}
