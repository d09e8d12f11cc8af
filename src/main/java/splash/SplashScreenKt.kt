/*
 * Draws an animated launch screen in Compose and reports when it is done. splashScreen fades its
 * background from a fixed dark colour to the theme background and stacks a gradient logo tile over
 * expanding rings. It then brings in the title and subtitle one after the other and calls
 * onSplashComplete after 1500 ms. showLoader wraps the speech-bubble mark from showLogoText in a
 * rounded gradient square, and showSignalRings adds the rings only in light theme. Timing lives in
 * remembered flags that LaunchedEffect coroutines set, and dark theme replaces the staged
 * entrances with short fades.
 */
@file:JvmName("SplashScreenKt")

package splash

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.StartOffset
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.scaleIn
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import app.effects.showPulseBackground
import kotlinx.coroutines.delay
import app.ui.theme.AppFonts
import app.ui.theme.LocalDarkTheme
import app.ui.theme.appColors

/**
 * Draws three stroked circles that grow from the centre to the canvas edge while fading out, each
 * restarting every 4000 ms.
 */
@Composable
fun showSignalRings(color: Color, modifier: Modifier) {

    val infiniteTransition = rememberInfiniteTransition(
        label = "signalRings"
    )

    // Offsets of 0, 1200 and 2400 ms put a new ring about every 1.2 s; each animation keeps its
    // own start offset.
    val rings = (0..2).map { index ->

        infiniteTransition.animateFloat(
            initialValue = 0f,
            targetValue = 1f,
            animationSpec = infiniteRepeatable(
                animation = tween(durationMillis = 4000, easing = LinearEasing),
                repeatMode = RepeatMode.Restart,
                // Stagger the rings so they pulse one after another
                initialStartOffset = StartOffset(index * 1200)
            ),
            label = "ring$index"
        )
    }

    Canvas(modifier) {
        rings.forEach { ring ->
            val progress = ring.value
            // Radius and alpha both come from progress: in a 300 dp canvas at progress 0.5 the
            // ring is 75 dp wide in radius with alpha 0.5, and at 1 it reaches the edge fully
            // transparent before restarting at 0.
            drawCircle(
                color = color,
                radius = size.minDimension / 2f * progress,
                alpha = 1f - progress,
                style = Stroke(width = 2.dp.toPx())
            )
        }
    }
}

/**
 * An 80 dp tile with a diagonal gradient from the theme's gradient colours, with the bubble mark
 * centred inside.
 */
@Composable
fun showLoader() {

    val colors = appColors()

    Box(
        modifier = Modifier
            .size(80.dp)
            .clip(RoundedCornerShape(22.dp))
            .background(
                brush = Brush.linearGradient(
                    listOf(
                        colors.gradientStart,
                        colors.gradientEnd
                    )
                )
            ),
        contentAlignment = Alignment.Center
    ) {
        showLogoText()
    }
}

@Composable
fun showLogoText() {
    val bubbleColor = Color.White

    // The Box sizes itself to its largest child, the 50 by 42 dp bubble, so the tail can be placed
    // against the bubble's lower-left corner.
    Box(
        contentAlignment = Alignment.Center
    ) {

        // Declared before the bubble so it draws underneath it, and only the part pushed 7 dp
        // below the bubble stays visible as a tail.
        Canvas(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .offset(5.dp, 7.dp)
                .size(14.dp, 12.dp)
        ) {
            // A right triangle with its full-width edge along the top, narrowing to a point at the
            // lower left.
            val path = Path().apply {
                moveTo(0f, 0f)
                lineTo(size.width, 0f)
                lineTo(0f, size.height)
                close()
            }
            drawPath(path, color = bubbleColor)
        }

        Box(
            modifier = Modifier
                .size(50.dp, 42.dp)
                .clip(RoundedCornerShape(20.dp))
                .background(bubbleColor),
            contentAlignment = Alignment.Center
        ) {

            // includeFontPadding off and an 11 sp line height under a 12 sp font keep the two
            // lines tight enough to fit the 42 dp bubble.
            Text(
                text = "ZEM\nZEME",
                style = TextStyle(
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = AppFonts.fontFamily,
                    color = Color(0xFF0C0C14),
                    letterSpacing = 0.2.sp,
                    lineHeight = 11.sp,
                    platformStyle = PlatformTextStyle(includeFontPadding = false)
                )
            )
        }
    }
}

@Composable
fun splashScreen(onSplashComplete: () -> Unit) {

    val isDark = LocalDarkTheme.current
    // Set only by the timer below; its change restarts the effect that reports completion.
    val finished = remember { mutableStateOf(false) }
    val textVisible = remember { mutableStateOf(true) }
    val colorScheme = MaterialTheme.colorScheme

    val darkColor = Color(0xFF0C0C14)
    val lightColor = colorScheme.background

    val loaderVisible = remember { mutableStateOf(false) }

    // Switch from the dark start colour to the theme background shortly after launch
    LaunchedEffect(Unit) {
        delay(350)
        loaderVisible.value = true
    }

    // The colour change starts at 350 ms and takes 500 ms, so the background settles at about 850
    // ms, well before the 1500 ms finish.
    val backgroundColor by animateColorAsState(
        targetValue = if (loaderVisible.value) lightColor else darkColor,
        animationSpec = tween(
            durationMillis = 500,
            easing = FastOutSlowInEasing
        ),
        label = "splashBg"
    )

    LaunchedEffect(Unit) {
        delay(1500)
        finished.value = true
    }

    // Keyed on finished, so it runs once at first composition and does nothing, then runs again
    // when finished turns true and calls onSplashComplete once.
    LaunchedEffect(finished.value, true) {
        if (finished.value) {
            onSplashComplete()
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(backgroundColor),
        contentAlignment = Alignment.Center
    ) {

        // Placed first in the Box so it draws behind the logo column.
        showPulseBackground(Modifier.fillMaxSize(), 7, 0f)

        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {

            Box(
                contentAlignment = Alignment.Center
            ) {
                // Rings appear only in light theme; the dark theme shows the tile without them.
                if (!isDark) {
                    showSignalRings(
                        colorScheme.primary,
                        modifier = Modifier.size(300.dp)
                    )
                }

                // zIndex 1 keeps the tile drawn over the rings, which share this Box.
                androidx.compose.animation.AnimatedVisibility(
                    visible = textVisible.value,
                    modifier = Modifier.zIndex(1f),
                    enter = if (isDark) {
                        fadeIn(tween(200))
                    } else {
                        // The spring scale-in and the 600 ms fade run together with no delay, so
                        // the tile appears first.
                        scaleIn(spring(dampingRatio = 0.75f, stiffness = 200f)) + fadeIn(tween(600))
                    }
                ) {

                    showLoader()
                }
            }

            Spacer(Modifier.height(4.dp))

            AnimatedVisibility(
                visible = textVisible.value,
                enter = if (isDark) {
                    fadeIn(tween(200))
                } else {
                    // Starts half its own height below its resting place and moves up after a 350
                    // ms delay, finishing 1050 ms after entry begins.
                    slideInVertically(
                        animationSpec = tween(700, 350, FastOutSlowInEasing),
                        initialOffsetY = { it / 2 }
                    ) + fadeIn(tween(700, 350))
                }
            ) {

                showSplashTitle()
            }

            Spacer(Modifier.height(4.dp))

            AnimatedVisibility(
                visible = textVisible.value,
                enter = if (isDark) {
                    fadeIn(tween(200))
                } else {
                    // Same motion with a 600 ms delay, so the subtitle follows the title by 250 ms
                    // and settles at 1300 ms, just before completion is reported.
                    slideInVertically(
                        animationSpec = tween(700, 600, FastOutSlowInEasing),
                        initialOffsetY = { it / 2 }
                    ) + fadeIn(tween(700, 600))
                }
            ) {

                showSplashSubtitle()
            }
        }
    }
}
