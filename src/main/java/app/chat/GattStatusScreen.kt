/*
 * Builds a GATT settings panel: a header, then for the server and client roles each a toggle, a
 * count line and a 1–32 slider, then a combined count line with its own slider and a closing note.
 * Every value shown comes from a MutableState that the panel only reads. Every change goes to the
 * Queue dispatcher instead, and the toggles also pass mailboxScope and onClientDataSync. So a
 * switch or slider visibly moves only once that state is updated elsewhere. Device counts are
 * recomputed from gattDevices on each recomposition.
 */
package app.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Icon
import androidx.compose.material3.Slider
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bluetooth
import androidx.compose.ui.text.font.FontWeight
import app.diagnostics.GattDevice
import app.diagnostics.GattRole
import app.action.Queue
import app.service.GattServerState
import app.ui.theme.AppFonts.fontFamily as AppFontFamily
import com.pelrofen.zemzeme.R
import kotlinx.coroutines.CoroutineScope

// ── GATT 状态 ──
@Composable
fun GattStatusScreen(
    elemColors: ColorScheme,
    dispatcher: Queue,
    mailboxScope: CoroutineScope,
    onClientDataSync: GattServerState,
    serverGattScanEnabled: MutableState<Boolean>,
    gattDevices: MutableState<List<GattDevice>>,
    gattConnectedServer: MutableState<Int>,
    gattClientEnabled: MutableState<Boolean>,
    gattConnectedClient: MutableState<Int>,
    gattTotalConnected: MutableState<Int>,
) {
    // Base colour for the three summary lines and the closing note, each drawn at 70% alpha.
    val disabledText = elemColors.onSurface

    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                imageVector = Icons.Filled.Bluetooth,
                contentDescription = null,
                tint = Color(0xFF007AFF),
            )
            Text(
                text = stringResource(R.string.gatt_status),
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = AppFontFamily,
            )
        }

        // 服务端开关
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = stringResource(2131755428),
                modifier = Modifier.weight(1f),
                fontFamily = AppFontFamily,
            )
            // Shows serverGattScanEnabled but never writes it; a tap only reaches the dispatcher,
            // so the switch flips when that state changes.
            Switch(
                checked = serverGattScanEnabled.value,
                onCheckedChange = { dispatcher.setGattServerEnabled(it, mailboxScope, onClientDataSync) },
            )
        }

        // Reading gattDevices.value here subscribes the panel, so replacing the list recounts; a
        // device with any other role is not counted.
        val gattServerCount = gattDevices.value.count { it.role == GattRole.GATT_SERVER }
        // Formats the server-role device count and the current slider value into one line, e.g. 3
        // devices and 4 gives that resource filled with (3, 4).
        Text(
            text = stringResource(2131755417, gattServerCount, gattConnectedServer.value),
            color = disabledText.copy(alpha = 0.7f),
            fontSize = 11.sp,
            fontFamily = AppFontFamily,
        )

        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = stringResource(2131755435),
                modifier = Modifier.width(90.dp),
                fontFamily = AppFontFamily,
            )
            // With range 1..32 and steps = 30 there are 30 stops between the ends, 32 positions in
            // all, so each position is a whole number and toInt() loses nothing, e.g. 7f becomes
            // 7.
            Slider(
                value = gattConnectedServer.value.toFloat(),
                onValueChange = { dispatcher.setMaxServerConnections(it.toInt()) },
                valueRange = 1f..32f,
                steps = 30,
            )
        }

        // 客户端开关
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = stringResource(2131755427),
                modifier = Modifier.weight(1f),
                fontFamily = AppFontFamily,
            )
            Switch(
                checked = gattClientEnabled.value,
                onCheckedChange = { dispatcher.setGattClientEnabled(it, mailboxScope, onClientDataSync) },
            )
        }

        // Same count as the server line, filtered to the client role.
        val gattClientCount = gattDevices.value.count { it.role == GattRole.GATT_CLIENT }
        Text(
            text = stringResource(2131755417, gattClientCount, gattConnectedClient.value),
            color = disabledText.copy(alpha = 0.7f),
            fontSize = 11.sp,
            fontFamily = AppFontFamily,
        )

        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = stringResource(2131755431),
                modifier = Modifier.width(90.dp),
                fontFamily = AppFontFamily,
            )
            // Same 32-position scale as the server slider, reporting to setMaxClientConnections.
            Slider(
                value = gattConnectedClient.value.toFloat(),
                onValueChange = { dispatcher.setMaxClientConnections(it.toInt()) },
                valueRange = 1f..32f,
                steps = 30,
            )
        }

        // Counts every device in the list regardless of role, so it can be larger than the server
        // and client counts added together.
        Text(
            text = stringResource(2131755444, gattDevices.value.size, gattTotalConnected.value),
            color = disabledText.copy(alpha = 0.7f),
            fontSize = 11.sp,
            fontFamily = AppFontFamily,
        )

        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = stringResource(2131755433),
                modifier = Modifier.width(90.dp),
                fontFamily = AppFontFamily,
            )
            // Third slider on the same 1..32 integer scale, driving setMaxTotalConnections from
            // gattTotalConnected.
            Slider(
                value = gattTotalConnected.value.toFloat(),
                onValueChange = { dispatcher.setMaxTotalConnections(it.toInt()) },
                valueRange = 1f..32f,
                steps = 30,
            )
        }

        // Closing note in the same dimmed style, taking no format arguments.
        Text(
            text = stringResource(2131755459),
            color = disabledText.copy(alpha = 0.7f),
            fontSize = 11.sp,
            fontFamily = AppFontFamily,
        )
    }
}
