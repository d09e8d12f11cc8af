package app.strings

import androidx.compose.runtime.Composer
import common.StringGroups

/** A string resource read inside its own replaceable group (common.StringGroups). */
object GroupedStrings {
    @JvmStatic
    fun groupString(composer: Composer, key: Int, id: Int, resourceComposer: Composer, isNode: Boolean): String =
        StringGroups.groupedString(composer, key, id, resourceComposer, isNode)
}
