/*
 * Draws an expandable floating action menu for chat groups. A gradient button toggles the shared
 * expanded flag, and each of four actions, when tapped, collapses the menu and then either raises
 * one of the caller's flags or asks for location permission. All state lives in MutableState
 * objects owned by the caller, so this composable only reads and writes them. The combined count
 * of allowed and joined groups decides whether the first three actions are active, while the last
 * one always is. Entries animate in with staggered delays and all leave together.
 */
package app.chat

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ChatBubbleOutline
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.Group
import androidx.compose.material.icons.outlined.GroupAdd
import androidx.compose.material.icons.outlined.LocationCity
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.icons.shortcutIcon
import app.ui.theme.appColors

@Composable
fun GroupPanel(
    colorScheme: ColorScheme,
    launcher: ActivityResultLauncher<String>,
    context: Context,
    allowedGroups: MutableState<Set<*>>,
    joinedGroups: MutableState<Set<*>>,
    expanded: MutableState<Boolean>,
    showGroups: MutableState<Boolean>,
    showAdd: MutableState<Boolean>,
    pathToMyMessages: MutableState<Boolean>,
) {
    // Adding is only possible while fewer than ten groups are in use
    val canAdd = allowedGroups.value.size + joinedGroups.value.size < 10
    // The list is shown reversed, so the first entry sits nearest the button. For example, 6
    // allowed plus 3 joined gives 9, so canAdd is true, and one more joined group makes 10 and
    // disables the first three. Disabled entries keep their place but take the surfaceVariant
    // colour and ignore taps, leaving the menu open.
    val actions = listOf(
        FabAction(
            stringResource(2131755500),
            Icons.Outlined.Group,
            if (canAdd) colorScheme.primaryContainer else colorScheme.surfaceVariant,
            {
                // Both flags change in the same click, so the next recomposition sees the menu
                // collapsed and the group list flag set.
                if (canAdd) {
                    expanded.value = false
                    showGroups.value = true
                }
            },
        ),
        FabAction(
            stringResource(2131755501),
            Icons.Outlined.GroupAdd,
            if (canAdd) colorScheme.secondaryContainer else colorScheme.surfaceVariant,
            {
                if (canAdd) {
                    expanded.value = false
                    showAdd.value = true
                }
            },
        ),
        FabAction(
            stringResource(2131755499),
            Icons.Outlined.LocationCity,
            if (canAdd) colorScheme.tertiaryContainer else colorScheme.surfaceVariant,
            {
                if (canAdd) {
                    expanded.value = false
                    // Only fine location is checked here. When it is already granted the click
                    // just collapses the menu; otherwise the launcher is started with that
                    // permission name.
                    val fineGranted = context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    if (!fineGranted) {
                        launcher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
                    }
                }
            },
        ),
        FabAction(
            stringResource(2131755502),
            shortcutIcon(),
            colorScheme.tertiaryContainer,
            {
                // This action does not look at canAdd, so it still works at the ten-group limit.
                expanded.value = false
                pathToMyMessages.value = true
            },
        ),
    )
    Column(
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.End,
    ) {
        // With four actions the delays are 0, 50, 100 and 150 ms, so the top entry (the last
        // action in the list) appears first and the one closest to the button appears last.
        actions.reversed().forEachIndexed { groupIndex, action ->
            // Entries appear one after another, 50 ms apart
            val delayOnEachItem: Int = groupIndex * 50
            // Exit has no delay, so every entry fades and shrinks together in 100 ms. An
            // initialOffsetY of three times the item height makes entries slide up from below.
            AnimatedVisibility(
                visible = expanded.value,
                enter = fadeIn(
                    animationSpec = tween(
                        durationMillis = 200,
                        delayMillis = delayOnEachItem
                    )
                ) + slideInVertically(
                    animationSpec = tween(
                        durationMillis = 200,
                        delayMillis = delayOnEachItem
                    ),
                    initialOffsetY = { it * 3 }
                ) + scaleIn(
                    animationSpec = tween(
                        durationMillis = 200,
                        delayMillis = delayOnEachItem
                    ),
                    initialScale = 0.8f,
                ),
                exit = fadeOut(
                    animationSpec = tween(durationMillis = 100)
                ) + scaleOut(
                    animationSpec = tween(durationMillis = 100),
                    targetScale = 0.8f,
                ),
            ) {
                FabActionItem(action)
            }
        }
        // FAB: rounded gradient surface that toggles the menu
        Box(
            modifier = Modifier
                .size(56.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(Brush.linearGradient(appColors().gradientColors))
                .clickable { expanded.value = !expanded.value },
            contentAlignment = Alignment.Center,
        ) {
            // Crossfade keys on the expanded flag and swaps the close and chat icons over 200 ms
            // whenever the button toggles it.
            Crossfade(expanded.value, animationSpec = tween(durationMillis = 200), label = "fabIcon") { isExpanded ->
                Icon(
                    imageVector = if (isExpanded) Icons.Outlined.Close else Icons.Outlined.ChatBubbleOutline,
                    contentDescription = null,
                )
            }
        }
    }
}
