package app.chat

import android.webkit.WebView
import android.webkit.WebViewClient
import kotlin.jvm.internal.Ref

/**
 * The geohash picker page's client: marks the page loaded and, once, hands it the geohash to start
 * from ([initialGeohash], when there is one).
 */
class GeohashWebViewClient(
    private val initialGeohash: Ref.ObjectRef<*>,
    private val webView: WebView,
    private val loaded: Ref.BooleanRef,
    private val ready: Ref.BooleanRef,
) : WebViewClient() {
    override fun onPageFinished(view: WebView?, url: String?) {
        loaded.element = true
        val geohash = initialGeohash.element as String? ?: return
        if (ready.element) return
        ready.element = true
        webView.evaluateJavascript("window.setGeohash(\"$geohash\")", null)
    }
}
