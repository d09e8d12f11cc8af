/*
 * Wraps a device section in a lazy-list item surface with 12 dp corners, tinted with
 * surfaceVariant at 20% alpha. The first function hosts DeviceInfoSection over a list of
 * GattDevice, the second DeviceListSection over a list of DiscoveredDevice. Both pass the holder
 * and the caller's MutableState through unchanged.
 */
package app.diagnostics

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp
import app.ble.advertise.GattRepositoryHolder

/**
 * Rounded section surface shown as a lazy list item.
 */
@Composable
public fun LazyItemScope.ListItemContent(
    handler: GattRepositoryHolder,
    state: MutableState<List<GattDevice>>,
    theme: ColorScheme,
) {
    // Same surface as ListItemStateContent. The two differ only in the section composed inside.
    Surface(
        shape = RoundedCornerShape(12.dp),
        color = theme.surfaceVariant.copy(alpha = 0.2f),
    ) {
        DeviceInfoSection(theme, handler, state)
    }
}

/**
 * Variant for the discovered-device list, with the same surface.
 */
@Composable
public fun LazyItemScope.ListItemStateContent(
    handler: GattRepositoryHolder,
    state: MutableState<List<DiscoveredDevice>>,
    theme: ColorScheme,
) {
    Surface(
        shape = RoundedCornerShape(12.dp),
        color = theme.surfaceVariant.copy(alpha = 0.2f),
    ) {
        DeviceListSection(theme, handler, state)
    }
}
