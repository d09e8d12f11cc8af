package app.rows

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** A row of a peer list over [data] ([kind] 1): the peer, and a tap hands it and its index to [onClick]. */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun ItemContent(kind: Int, data: List<*>, onClick: (Any?, Any?) -> Any?): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val item = data[index]
    Text(item.toString(), Modifier.fillMaxWidth().clickable { onClick(item, index) }.padding(horizontal = 16.dp, vertical = 10.dp))
}
