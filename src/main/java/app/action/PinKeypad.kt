package app.action

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** A PIN keypad key: its label; a tap and a long press (GeohashPickerLambda restarts it). */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun showPinKeypad(modifier: Modifier, label: String, onClick: () -> Unit, onLongClick: () -> Unit) {
    Box(modifier.combinedClickable(onClick = onClick, onLongClick = onLongClick).padding(16.dp), contentAlignment = Alignment.Center) {
        Text(label)
    }
}
