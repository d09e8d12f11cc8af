// Stands in for Lottie for Compose (served, but built on Android's Compose, which can't run on the
// desktop build here): compositions load as nothing and an animation takes its room and draws nothing.
package com.airbnb.lottie.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier

class LottieComposition private constructor()

sealed class LottieCompositionSpec {
    data class Asset(val assetName: String) : LottieCompositionSpec()
}

sealed class LottieClipSpec {
    data class Progress(val min: Float = 0f, val max: Float = 1f) : LottieClipSpec()
}

@Composable
fun rememberLottieComposition(spec: LottieCompositionSpec): State<LottieComposition?> = remember(spec) { mutableStateOf(null) }

@Composable
fun LottieAnimation(composition: LottieComposition?, progress: () -> Float, modifier: Modifier = Modifier) {
    Box(modifier)
}

@Composable
fun LottieAnimation(
    composition: LottieComposition?,
    modifier: Modifier = Modifier,
    clipSpec: LottieClipSpec? = null,
    iterations: Int = 1,
) {
    Box(modifier)
}
