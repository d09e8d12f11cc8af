package app.ui

import common.StringGroups

/** A string read inside its own replace group, under the name ActionButtonContent2 calls. */
object ComposeGroups {
    fun groupedString(composer: androidx.compose.runtime.Composer, key: Int, id: Int, resourceComposer: androidx.compose.runtime.Composer, isNode: Boolean) =
        StringGroups.groupedString(composer, key, id, resourceComposer, isNode)
}
