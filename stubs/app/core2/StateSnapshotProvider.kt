// Stands for SavedStateHandle's saved-state provider; reached only by TaggedHolder's inlined tag-0 branch.
package app.core2

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.savedstate.SavedStateRegistry

class StateSnapshotProvider(val kind: Int, val holder: TaggedHolder) : SavedStateRegistry.SavedStateProvider {
    override fun saveState(): Bundle {
        val state = holder.first as Map<String, Any?>
        return bundleOf("keys" to ArrayList(state.keys), "values" to ArrayList(state.values))
    }
}
