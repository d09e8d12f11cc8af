package com.pelrofen.zemzeme.ui

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import app.chat.GeohashPickerLambda
import kotlin.jvm.internal.Ref

/**
 * Picks a geohash on a map (assets/geohash_picker.html in a WebView); returns it as
 * `result_geohash`.
 */
class GeohashPickerActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The geohash to start from (none), and whether the page has loaded and been handed it.
        val initialGeohash = Ref.ObjectRef<String?>()
        val loaded = Ref.BooleanRef()
        val ready = Ref.BooleanRef()
        val content = GeohashPickerLambda(initialGeohash, PRECISION, loaded, ready, this, 0)
        setContent(content = content as @Composable () -> Unit)
    }

    companion object {
        /** The precision the picker starts at (the page's own default). */
        const val PRECISION = 5

        /** The Compose compiler's stability value of this class (read by PickerContent kind 12). */
        @JvmField
        val stability = 0
    }
}
