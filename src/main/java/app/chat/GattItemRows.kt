package app.chat

import androidx.compose.runtime.Composable
import app.ui.compose.composableArg

// GattItemList's names for the country picker's rows: its server, client and header items are the
// picker's countries, country headers and areas, and each row draws through LocationLabelContent.
typealias GattServerItem = CountryItem
typealias GattClientItem = AreaHeader
typealias GattHeaderItem = AreaRow

/** An area row's geohash and name, as a tap hands them on (GeohashBookmarkAction kind 0). */
val AreaRow.id: String get() = area.geohash
val AreaRow.name: String get() = area.name

@Composable
fun GattServerRow(item: CountryItem) = composableArg<@Composable () -> Unit>(LocationLabelContent(0, item))()

@Composable
fun GattClientRow(item: AreaHeader) = composableArg<@Composable () -> Unit>(LocationLabelContent(1, item))()

@Composable
fun GattHeaderRow(item: AreaRow) = composableArg<@Composable () -> Unit>(LocationLabelContent(2, item))()
