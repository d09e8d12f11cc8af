// Stands for androidx.core's InputConnectionCompat.OnCommitContentListener as the inlined branch spells it; reached only by MultiCallback.
package ime

import android.os.Bundle
import input.ContentWrapper

interface CommitContentListener {
    fun commitContent(content: ContentWrapper, flags: Int, bundle: Bundle?): Boolean
}
