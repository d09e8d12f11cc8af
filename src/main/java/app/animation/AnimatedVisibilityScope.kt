package app.animation

/** The tree's name for Compose animation's AnimatedVisibilityScope. */
typealias AnimatedVisibilityScope = androidx.compose.animation.AnimatedVisibilityScope
