package com.pelrofen.zemzeme.ui

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import app.chat.CountryPickerLambda

/** Picks a country's area by name; returns its geohash as `result_geohash` and its name as `result_name`. */
class CountryAreaPickerActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val content = CountryPickerLambda(this, 0)
        setContent(content = content as @Composable () -> Unit)
    }
}
