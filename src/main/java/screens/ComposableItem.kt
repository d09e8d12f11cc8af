package screens

import androidx.compose.ui.graphics.Color
import app.chat.ActionContentLambda

/** The transport tags under the name ComposeLambda calls: ActionContentLambda's kind 3 ("P2P") and 4 ("Nostr") in [color]. */
fun ComposableItem(color: Color, kind: Int, marker: Byte) = ActionContentLambda(color.value.toLong(), kind, marker)
