// Stands for androidx.core's ContentInfoCompat.BuilderCompatImpl; builds through the public ContentInfoCompat.Builder.
package content

import android.content.ClipData
import android.net.Uri
import android.os.Bundle
import androidx.core.view.ContentInfoCompat

class LegacyContentBuilder : ContentBuilder {
    var clip: ClipData? = null
    var source: Int = 0
    private var linkUri: Uri? = null
    private var extras: Bundle? = null

    override fun setLinkUri(uri: Uri?) {
        linkUri = uri
    }

    override fun setExtras(extras: Bundle?) {
        this.extras = extras
    }

    override fun build(): Any? = ContentInfoCompat.Builder(clip!!, source).setLinkUri(linkUri).setExtras(extras).build()
}
