/*
 * Holds the app lock settings content as a three-argument function object, where variant picks one
 * of two layouts. Variant 0 reads p1 as padding values and shows two settings cards. Each card's
 * click runs PickerLaunchAction with its own launcher, the context and a code of 0 or 1. Variant 1
 * fades the settings items in and out as firstValue changes. It passes secondValue and the view
 * model on to those items. Both variants return Unit, and p2 and p3 are never read.
 */
package app.chat

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest

/**
 * App lock settings UI components
 */
class AppLockSettingsContent private constructor(
    private val variant: Int,
    private val enabled: Boolean,
    private val firstValue: Any,
    private val secondValue: Any,
    private val extra: Any
) : (Any?, Any?, Any?) -> Any? {

    /**
     * Builds variant 0 from the two card launchers and the context. The argument order differs
     * from the private constructor, but each value still lands in its own field.
     */
    constructor(
        enabled: Boolean,
        firstValue: ActivityResultLauncher<PickVisualMediaRequest>,
        extra: Context,
        secondValue: ActivityResultLauncher<PickVisualMediaRequest>
    ) : this(0, enabled, firstValue, secondValue, extra)

    /**
     * Builds variant 1, where firstValue drives visibility and secondValue is handed on as the
     * items' visibility state.
     */
    constructor(
        firstValue: MutableState<Boolean>,
        enabled: Boolean,
        secondValue: MutableState<Boolean>,
        extra: ChatViewModel
    ) : this(1, enabled, firstValue, secondValue, extra)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        if (variant == 0) {
            val padding = p1 as PaddingValues

            // Main app lock settings content
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding)
                    .padding(horizontal = 24.dp, vertical = 32.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                // Lock my app card
                val lockTitle = stringResource(R.string.title_lock_my_app)
                // The first card's subtitle follows enabled, and the card also receives enabled
                // itself.
                val lockSubtitle = stringResource(
                    if (enabled) R.string.subtitle_lock_my_app_enabled else R.string.subtitle_lock_my_app_disabled
                )
                SettingsItem(
                    icon = LockAppIcon,
                    title = lockTitle,
                    subtitle = lockSubtitle,
                    enabled = enabled,
                    onClick = PickerLaunchAction(
                        firstValue as ActivityResultLauncher<PickVisualMediaRequest>,
                        extra as Context,
                        0
                    )
                )

                // Lock saved notes card
                val notesTitle = stringResource(R.string.title_lock_saved_notes)
                // The notes card always shows the disabled subtitle, whatever enabled is, and it
                // gets no enabled argument.
                val notesSubtitle = stringResource(R.string.subtitle_lock_saved_notes_disabled)
                SettingsItem(
                    icon = LockNotesIcon,
                    title = notesTitle,
                    subtitle = notesSubtitle,
                    onClick = PickerLaunchAction(
                        secondValue as ActivityResultLauncher<PickVisualMediaRequest>,
                        extra,
                        1
                    )
                )
            }
        } else {
            // Reading value during composition means a change to firstValue recomposes this
            // content and starts the 300 ms fade.
            val visible = (firstValue as MutableState<Boolean>).value

            AnimatedVisibility(
                visible = visible,
                enter = fadeIn(animationSpec = tween(300)),
                exit = fadeOut(animationSpec = tween(300))
            ) {
                AppLockSettingsItems(
                    enabled = enabled,
                    visibilityState = secondValue as MutableState<Boolean>,
                    viewModel = extra as ChatViewModel
                )
            }
        }

        // Unit satisfies the Any? return type of the function interface.
        return Unit
    }
}
