package app.action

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
}
