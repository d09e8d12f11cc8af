// Stands for androidx.core's ContentInfoCompat.BuilderCompat (package-private there); reached only by MultiCallback's inlined commit-content branch.
package content

import android.net.Uri
import android.os.Bundle

interface ContentBuilder {
    fun setLinkUri(uri: Uri?)

    fun setExtras(extras: Bundle?)

    fun build(): Any?
}
