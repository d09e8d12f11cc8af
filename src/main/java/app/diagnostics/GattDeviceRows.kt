package app.diagnostics

import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import app.ble.advertise.GattRepositoryHolder
import app.flow.ComposeLambda

/** One GATT connection: nickname and address, peer, signal, role, and "disconnect" (ComposeLambda 12). */
@Composable
fun GattDeviceRow(bluetooth: GattRepositoryHolder, device: GattDevice, colors: ColorScheme) {
    ComposeLambda(bluetooth, device, colors, 12).invoke(currentComposer, 1)
}

/** One device found by a scan: name and address, signal, and "connect" (ComposeLambda 11). */
@Composable
fun DeviceEntryRow(bluetooth: GattRepositoryHolder, device: DiscoveredDevice, colors: ColorScheme) {
    ComposeLambda(bluetooth, device, colors, 11).invoke(currentComposer, 1)
}
