package com.pelrofen.zemzeme.ui

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import app.chat.CityPickerContent

/** Picks a city; returns its geohash as `result_geohash` and its name as `result_name`. */
class CityPickerActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { CityPickerContent(this) }
    }
}
