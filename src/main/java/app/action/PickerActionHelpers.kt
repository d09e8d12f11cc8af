package app.action

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.pelrofen.zemzeme.R

/** Helpers for the permission picker's click handler (PickerAction kind 0). */
object PickerActionHelpers {
    /** One entry of the picker's list: the permission it asks for. */
    interface PermissionItem {
        val permission: String
    }

    /** The first entry whose permission was not requested yet, or null when there is none. */
    @JvmStatic
    fun findPermissionToRequest(items: List<*>, requested: Set<*>): PermissionItem? =
        items.filterIsInstance<PermissionItem>().firstOrNull { it.permission !in requested }

    /** The label of a dialog's cancel button (PickerContent kind 0). */
    @JvmField
    val cancelButtonLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.button_cancel)) }
}
