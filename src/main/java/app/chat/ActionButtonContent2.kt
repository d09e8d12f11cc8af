/*
 * Renders one of several small pieces of Compose content, picked by the integer branch and all
 * driven by one shared MutableState of untyped value. Branches 0, 1, 6 and 7 and any other value
 * read the state as a Boolean to choose a label. Branch 2 draws a dimmed full-screen backdrop
 * whose tap runs a remembered DismissAction. Branch 3 decorates a text field, adding a placeholder
 * when the state holds an empty String. Branch 4 shows the state's String, and branch 5 asks
 * ChatUtils.isEnabled. A caller must therefore pair each branch with a state holding the type that
 * branch casts to.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.LocalColorScheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AppFont
import app.ui.ComposeGroups
import com.pelrofen.zemzeme.R

/**
 * The branch is fixed at construction; the same state object is read on every composition, so
 * changing its value recomposes whichever branch was chosen.
 */
class ActionButtonContent2(
    val branch: Int,
    val isConnected: MutableState<Any?>
) : Function3<Any?, Composer, Int, Unit> {

    /**
     * The third argument carries Compose change flags for this call; each branch tests them before
     * emitting anything.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, composer: Composer, startRestartGroup: Int) {
        when (branch) {
            0 -> {
                // The first argument forces execution when its bit is set; the second is false
                // only when the masked flags equal 16, meaning nothing changed, which lets the
                // composer skip.
                if (composer.shouldExecute(startRestartGroup and 1, (startRestartGroup and 0x11) != 16)) {
                    // The cast throws if the state holds null or a non-Boolean, so this branch
                    // needs a Boolean state.
                    val text = stringResource(if (isConnected.value as Boolean) R.string.delete_for_mesh else R.string.delete_for_mesh_offline, composer)
                    val fontFamily = AppFont.family
                    // The trailing integers are Compose default and change masks for Text's many
                    // parameters; only bold weight and AppFont's family are set here.
                    Text(text, null, 0L, 0L, null, FontWeight.Bold, fontFamily, 0L, null, 0L, 0, false, 0, 0, null, composer, 1769472,
                        0, 130974)
                } else {
                    // Skipping keeps the previously emitted Text unchanged.
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                if (composer.shouldExecute(startRestartGroup and 1, (startRestartGroup and 0x11) != 16)) {
                    // This branch differs from branch 0 only in the offline string, which is
                    // send_for_mesh_offline.
                    val text = stringResource(if (isConnected.value as Boolean) R.string.delete_for_mesh else R.string.send_for_mesh_offline, composer)
                    val fontFamily = AppFont.family
                    Text(text, null, 0L, 0L, null, FontWeight.Bold, fontFamily, 0L, null, 0L, 0, false, 0, 0, null, composer, 1769472,
                        0, 130974)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            // Unlike the other branches, this one never checks the change flags and always emits
            // the backdrop.
            2 -> {
                // dimmed backdrop that closes the overlay when tapped
                val backdrop = Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.4f), RectangleShape)
                // Remembered slots are read in call order, so the interaction source must stay
                // before the dismiss action; swapping them would hand each read the other's stored
                // object.
                var interactionSource = composer.rememberedValue()
                if (interactionSource === Composer.Empty) {
                    interactionSource = MutableInteractionSource()
                    composer.updateRememberedValue(interactionSource)
                }
                var dismiss = composer.rememberedValue()
                if (dismiss === Composer.Empty) {
                    // The action is built only on first composition and is reused afterwards,
                    // holding the state object passed at that time.
                    dismiss = DismissAction(17, isConnected)
                    composer.updateRememberedValue(dismiss)
                }
                // A null indication means taps on the backdrop show no ripple, and the click runs
                // the remembered dismiss action.
                Box(backdrop.clickable(interactionSource = interactionSource as MutableInteractionSource, indication = null, onClick = dismiss as () -> Unit), composer, 0)
            }
            3 -> {
                // In this branch the scope argument is the inner text field lambda, which is later
                // invoked with the composer.
                val innerTextField = scope as Function2<Composer, Int, Unit>
                // When the caller leaves the two low flag bits at zero, they are filled in here: 4
                // if the lambda instance changed and 2 if not. For example, 0 with an unchanged
                // lambda gives 2.
                val dirty = if ((startRestartGroup and 6) == 0) startRestartGroup or (if (composer.changedInstance(innerTextField)) 4 else 2) else startRestartGroup
                // The 0x13 mask now includes the computed parameter bits, so the branch skips only
                // when the value is 18.
                if (composer.shouldExecute(dirty and 1, (dirty and 0x13) != 18)) {
                    // The cast throws on null, so this branch needs a String state; the
                    // placeholder appears only while the text is empty.
                    if ((isConnected.value as String).length == 0) {
                        // The two branches open groups with different keys, so the placeholder and
                        // no-placeholder layouts never share slots; endReplaceableGroup below
                        // closes whichever one was opened.
                        composer.startReplaceableGroup(-85673195)
                        val text = stringResource(R.string.delete_for_you_only, composer)
                        val fontSize = 15.sp
                        val fontFamily = AppFont.family
                        // The colour is the current scheme's onSurface at 40% opacity, read
                        // through the composition local.
                        Text(text, null, (composer.consume(LocalColorScheme) as ColorScheme).onSurface.copy(alpha = 0.4f), fontSize, null, null, fontFamily, 0L,
                            null, 0L, 0, false, 0, 0, null, composer, 1575936, 0, 130994)
                    } else {
                        composer.startReplaceableGroup(-107208399)
                    }
                    composer.endReplaceableGroup()
                    // The real field is always composed after the optional placeholder and
                    // receives only this parameter's flag bits.
                    innerTextField.invoke(composer, dirty and 0xe)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            4 -> {
                if (composer.shouldExecute(startRestartGroup and 1, (startRestartGroup and 0x11) != 16)) {
                    // The !! throws if the state is null, so this branch expects a non-null
                    // String.
                    val text = (isConnected.value as String?)!!
                    val fontSize = 12.sp
                    val fontFamily = AppFont.family
                    val color = Color.Gray
                    // The text fills the width with 24dp of padding on each side.
                    Text(text, Modifier.fillMaxWidth(1.0f).padding(horizontal = 24.dp), color, fontSize, null, null, fontFamily, 0L, null, 0L, 0, false, 0, 0, null, composer,
                        1576368, 0, 130992)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            5 -> {
                if (composer.shouldExecute(startRestartGroup and 1, (startRestartGroup and 0x11) != 16)) {
                    val groupKey: Int
                    val textRes: Int
                    // Each outcome uses its own group key, so switching between the two strings
                    // replaces the group instead of reusing its slots.
                    if (ChatUtils.isEnabled(isConnected)) {
                        groupKey = 1498976822
                        textRes = R.string.delete_for_everyone
                    } else {
                        groupKey = 1498978613
                        textRes = R.string.delete_for_you_group_offline
                    }
                    Text(ComposeGroups.groupedString(composer, groupKey, textRes, composer, false), null, 0L, 12.sp, null, null, AppFont.family, 0L, null,
                        0L, 0, false, 0, 0, null, composer, 1575936, 0, 130998)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            6 -> {
                if (composer.shouldExecute(startRestartGroup and 1, (startRestartGroup and 0x11) != 16)) {
                    // These strings match branch 0, but Text gets no weight or font, so the
                    // default style applies.
                    Text(stringResource(if (isConnected.value as Boolean) R.string.delete_for_mesh else R.string.delete_for_mesh_offline, composer), null,
                        0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            7 -> {
                if (composer.shouldExecute(startRestartGroup and 1, (startRestartGroup and 0x11) != 16)) {
                    // This branch matches branch 1 in its strings and uses the default style.
                    Text(stringResource(if (isConnected.value as Boolean) R.string.delete_for_mesh else R.string.send_for_mesh_offline, composer), null,
                        0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                if (composer.shouldExecute(startRestartGroup and 1, (startRestartGroup and 0x11) != 16)) {
                    // Any branch value above 7 lands here and chooses between delete and
                    // delete_locally.
                    Text(stringResource(if (isConnected.value as Boolean) R.string.delete else R.string.delete_locally, composer), null,
                        0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
