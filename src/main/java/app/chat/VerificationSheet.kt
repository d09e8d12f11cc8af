package app.chat

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.QrCode
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.callbacks.ActionCallback
import app.ui.compose.AppDialog
import com.pelrofen.zemzeme.MainActivity
import com.pelrofen.zemzeme.R
import verification.VerificationService

/**
 * The verification sheet (BottomSheetTabs' second form): this phone's verification QR, the scanner that verifies a
 * peer in reach by its code, and, in a private chat with a verified peer, the button that removes the verification.
 * Its entry sits in the top bar until the chat screen's own is built; closing it is ActionCallback kind 7.
 */
@Composable
fun VerificationSheet(activity: MainActivity) {
    val vm = activity.chatViewModel
    val visible by vm.state.verificationSheetVisible.collectAsState()
    IconButton(onClick = { vm.state.verificationSheetVisible.value = true }) {
        Icon(Icons.Filled.QrCode, contentDescription = stringResource(R.string.verification_open))
    }
    if (!visible) return
    val close = remember(vm) { { ActionCallback(7, vm)(); Unit } }
    val tab = remember { mutableStateOf<Any?>(0) }
    val myCode = remember { mutableStateOf<Any?>(VerificationService.buildVerificationUrl(vm.nickname.value ?: "")) }
    val heading = stringResource(R.string.verification_my_code)
    val color = MaterialTheme.colorScheme.primary.value.toLong()
    AppDialog(close) {
        // The tabs' content takes the height left under the header and the tab row.
        Column(Modifier.fillMaxWidth().height(620.dp)) {
            // The app's own codes (relays, peers, groups) are scanned from the groups menu; here only a peer's verification code acts.
            BottomSheetTabs(color, close, vm, tab, heading, {}, myCode)(this, currentComposer, 0)
        }
    }
}
