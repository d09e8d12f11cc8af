package common

import androidx.compose.runtime.Composer
import resources.StringResources

/**
 * A string read inside its own replace group: what the compiled code does around a stringResource
 * call that only one branch of an if makes (R8 outlined it).
 */
object StringGroups {
    /** Opens group [key], reads string [id], closes the group; [composer] and [resourceComposer] are the same composer. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun groupedString(composer: Composer, key: Int, id: Int, resourceComposer: Composer, isNode: Boolean): String {
        composer.startReplaceGroup(key)
        val text = StringResources.get(id, resourceComposer)
        composer.endReplaceGroup()
        return text
    }
}
