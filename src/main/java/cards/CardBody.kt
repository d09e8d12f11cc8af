/*
 * Supplies a column's content to Compose as a plain three-argument function, from one of two kinds
 * of data. The entry constructor fills the entry, scope, action, open and context fields; the
 * dialog constructor fills the title, message, dismiss, confirm and label fields and fixes the
 * kind at 7. At invoke time only the kind is checked: kind 3 draws the entry, and every other kind
 * draws the dialog, which reads the dialog fields with non-null assertions.
 */
package cards

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.compose.invokeComposable
import com.pelrofen.zemzeme.R
import entries.Entry
import kotlinx.coroutines.CoroutineScope

/**
 * A card's body (UpdateContent kinds 5 and 7): an entry that opens on a tap, its action run with
 * the scope and context (kind 3), or a dialog card with its title, message, cancel and confirm.
 */
class CardBody private constructor(
    val entry: Entry?, val scope: CoroutineScope?, val onAction: Function2<*, *, *>?, val onOpen: Function0<*>?,
    val context: Context?, val title: String?, val message: String?, val onDismiss: Function0<*>?, val label: String?, val kind: Int
) : Function3<ColumnScope, Composer, Int, Unit> {

    /**
     * The kind is passed through unchanged, so a caller wanting the entry layout must pass 3; any
     * other value leads to the dialog branch with its fields null.
     */
    constructor(entry: Entry, scope: CoroutineScope, onAction: Function2<*, *, *>, onOpen: Function0<*>, context: Context, kind: Int) :
        this(entry, scope, onAction, onOpen, context, null, null, null, null, kind)

    /**
     * The confirm callback is stored in the onOpen field, so in the dialog branch onOpen means
     * confirm, not open.
     */
    constructor(title: String, message: String, onDismiss: Function0<*>, onConfirm: Function0<*>, label: String) :
        this(null, null, null, onConfirm, null, title, message, onDismiss, label, 7)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) = invokeComposable(composer) {
        if (kind == 3) {
            // Asserted here, not in the constructor, since the shared primary constructor allows
            // null for both layouts.
            val entry = entry!!
            Column(Modifier.fillMaxWidth().clickable { onOpen!!.invoke() }.padding(16.dp)) {
                Text(entry.title, style = MaterialTheme.typography.titleSmall)
                Text(entry.subtitle, style = MaterialTheme.typography.bodySmall)
                // The action gets this card's scope, not the column receiver, then the context;
                // its return value is dropped.
                TextButton({ (onAction as Function2<CoroutineScope, Context, Any?>).invoke(this@CardBody.scope!!, context!!) }) {
                    Text(stringResource(R.string.button_ok))
                }
            }
        } else {
            // Dialog layout: 20 dp padding around the card and 12 dp between the title, message
            // and button row.
            Column(Modifier.padding(20.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                Text(title!!, style = MaterialTheme.typography.titleMedium)
                Text(message!!, style = MaterialTheme.typography.bodyMedium)
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                    TextButton({ onDismiss!!.invoke() }) { Text(stringResource(R.string.button_cancel)) }
                    // Runs the onConfirm stored in onOpen, with the caller's label as its text.
                    TextButton({ onOpen!!.invoke() }) { Text(label!!) }
                }
            }
        }
    }
}
