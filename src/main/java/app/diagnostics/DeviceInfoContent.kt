/*
 * Renders two Bluetooth device lists for a diagnostics screen. Each is a padded column with an
 * icon-and-title header, then either an empty-state message or one tinted rounded card per list
 * element. Both read their list from a MutableState that the caller owns, so they recompose
 * whenever that state is assigned a new list. Both also pass the shared bluetooth holder to a
 * per-item row composable. The first additionally shows the local adapter address, read once
 * through the holder's connection manager.
 */
package app.diagnostics

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.BluetoothSearching
import androidx.compose.material.icons.filled.Devices
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pelrofen.zemzeme.R
import app.ble.advertise.GattRepositoryHolder
import app.ui.theme.AppFonts

/**
 * Shows GattDevice entries; the section refreshes only when the caller assigns a new list to
 * itemsState.value, because reading the state here is what subscribes this composable to it.
 */
@Composable
fun DeviceInfoSection(
    colors: ColorScheme,
    bluetooth: GattRepositoryHolder,
    itemsState: MutableState<List<GattDevice>>
) {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Icon(Icons.Default.BluetoothSearching, contentDescription = null, tint = Color(0xFF4CAF50))
            Text(
                text = stringResource(R.string.nearby_ble_devices),
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = AppFonts.fontFamily
            )
        }
        // Local adapter address, or null when it cannot be read
        val localAddress = remember {
            // remember has no keys, so the lookup runs on first composition only and its result is
            // kept across recompositions, even if a different bluetooth holder is passed later.
            try {
                bluetooth.connectionManager.connector.adapter?.address
            } catch (e: Exception) {
                null
            }
        }
        // The unknown string is substituted into the this_device_fmt format only when localAddress
        // is null, so that inner stringResource call runs only in that case.
        Text(
            text = stringResource(R.string.this_device_fmt, localAddress ?: stringResource(R.string.unknown)),
            color = colors.onSurface.copy(alpha = 0.7f),
            fontSize = 11.sp,
            fontFamily = AppFonts.fontFamily
        )
        if (itemsState.value.isEmpty()) {
            Text(
                text = stringResource(R.string.no_devices_detected),
                color = colors.onSurface.copy(alpha = 0.6f),
                fontSize = 11.sp,
                fontFamily = AppFonts.fontFamily
            )
        } else {
            // Each element gets its own Surface card; with no key() wrapper, Compose matches rows
            // to earlier ones by position, so any remembered state inside GattDeviceRow follows
            // the index, not the device, when the list reorders.
            itemsState.value.forEach { d ->
                Surface(
                    shape = RoundedCornerShape(8.dp),
                    color = colors.surface.copy(alpha = 0.6f)
                ) {
                    GattDeviceRow(bluetooth = bluetooth, device = d, colors = colors)
                }
            }
        }
    }
}

/**
 * Same layout and empty-state handling as DeviceInfoSection, but for DiscoveredDevice entries and
 * without the local address line; each row is drawn by DeviceEntryRow.
 */
@Composable
fun DeviceListSection(
    colors: ColorScheme,
    bluetooth: GattRepositoryHolder,
    itemsState: MutableState<List<DiscoveredDevice>>
) {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Icon(Icons.Default.Devices, contentDescription = null, tint = Color(0xFF007AFF))
            Text(
                text = stringResource(R.string.device_list_title),
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = AppFonts.fontFamily
            )
        }
        if (itemsState.value.isEmpty()) {
            Text(
                text = stringResource(R.string.no_devices_detected),
                color = colors.onSurface.copy(alpha = 0.6f),
                fontSize = 11.sp,
                fontFamily = AppFonts.fontFamily
            )
        } else {
            itemsState.value.forEach { device ->
                Surface(
                    shape = RoundedCornerShape(8.dp),
                    color = colors.surface.copy(alpha = 0.6f)
                ) {
                    DeviceEntryRow(bluetooth = bluetooth, device = device, colors = colors)
                }
            }
        }
    }
}
