// Stands for androidx.core's InputContentInfoCompat wrapper and its API-31 content builder, merged; reached only by MultiCallback's inlined commit-content branch.
package input

import android.content.ClipData
import android.net.Uri
import android.os.Bundle
import androidx.core.view.ContentInfoCompat
import content.ContentBuilder

class ContentWrapper(val wrapped: Any?) : ContentBuilder {
    private var clip: ClipData? = null
    private var source: Int = 0
    private var linkUri: Uri? = null
    private var extras: Bundle? = null

    constructor(clip: ClipData, source: Int) : this(null) {
        this.clip = clip
        this.source = source
    }

    override fun setLinkUri(uri: Uri?) {
        linkUri = uri
    }

    override fun setExtras(extras: Bundle?) {
        this.extras = extras
    }

    override fun build(): Any? = ContentInfoCompat.Builder(clip!!, source).setLinkUri(linkUri).setExtras(extras).build()
}
