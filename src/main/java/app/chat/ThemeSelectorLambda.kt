/*
 * Renders a theme-settings piece chosen by kind. Any nonzero kind lays out a padded row of three
 * ThemeRadioGroup options for ThemeMode.System, Light and Dark. Kind 0 emits a single H0.N2.k
 * button instead. Each option is selected when state.value equals its ThemeMode, and its click
 * handler is a ContextAction over the context, numbered 1, 2 or 3. Handlers are taken from
 * rememberedValue and rebuilt whenever changedInstance reports a new context or the slot is
 * Composer.Empty.
 */
@file:OptIn(InternalComposeApi::class)

package app.chat

import android.content.Context
import theme.ThemeMode
import com.pelrofen.zemzeme.nostr.ContextAction
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.ui.compose.LayoutWeightElement

class ThemeSelectorLambda(
    @JvmField val kind: Int,
    @JvmField val context: Context,
    @JvmField val state: MutableState<ThemeMode>
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changed: Int) {
        if (kind != 0) {
            // Skipping happens only when changed has low bits equal to 2 (for example 6) and
            // composer.skipping is true. For changed = 4 the low bits are 0, so the row always
            // composes.
            if (changed and 3 != 2 || !composer.skipping) {
                // Row holding the three theme options
                val rowModifier = androidx.compose.foundation.layout.a_2.l(
                    androidx.compose.foundation.layout.c_2.c(Modifier, 1f),
                    12f
                )
                // Options are spaced 8f apart and aligned to the top.
                val rowPolicy = n0.h0_2.a(n0.k_2.g(8f), Alignment.Top, composer, 6)
                val keyHash = composer.compoundKeyHash
                val localMap = composer.currentCompositionLocalMap
                val materialized = W0.a_2.c(composer, rowModifier)
                val factory = u1.j.b
                // The node is created on insert or reused otherwise, then given policy, locals,
                // key hash and modifier. endNode closes it after the third option.
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                K0.b_2.B(composer, u1.j.f, rowPolicy)
                K0.b_2.B(composer, u1.j.e, localMap)
                val setHash = u1.j.g
                if (composer.inserting || composer.rememberedValue() != keyHash) {
                    A6.a_2.p(keyHash, composer, keyHash, setHash)
                }
                K0.b_2.B(composer, u1.j.d, materialized)

                val systemLabel = F3.h_2.b(2131755075, composer)
                val systemSelected = state.value == ThemeMode.System
                val ctx = this.context
                // Remembered slots are positional. Each option calls changedInstance and
                // rememberedValue in the same order, so reordering the options or making one
                // conditional would pair handlers with the wrong slots.
                val changedSystem = composer.changedInstance(ctx)
                var onSystem = composer.rememberedValue()
                val empty = Composer.Empty
                if (changedSystem || onSystem == empty) {
                    // The system option uses 1, and the light and dark options below use 2 and 3.
                    onSystem = ContextAction(ctx, 1)
                    composer.updateRememberedValue(onSystem)
                }
                // All three options get the same LayoutWeightElement of 1f.
                ThemeRadioGroup(
                    label = systemLabel,
                    selected = systemSelected,
                    onClick = onSystem as () -> Unit,
                    modifier = LayoutWeightElement(1f, true),
                    composer = composer,
                    changed = 0
                )

                val lightLabel = F3.h_2.b(2131755047, composer)
                val lightSelected = state.value == ThemeMode.Light
                val changedLight = composer.changedInstance(ctx)
                var onLight = composer.rememberedValue()
                if (changedLight || onLight == empty) {
                    onLight = ContextAction(ctx, 2)
                    composer.updateRememberedValue(onLight)
                }
                ThemeRadioGroup(
                    label = lightLabel,
                    selected = lightSelected,
                    onClick = onLight as () -> Unit,
                    modifier = LayoutWeightElement(1f, true),
                    composer = composer,
                    changed = 0
                )

                val darkLabel = F3.h_2.b(2131755039, composer)
                val darkSelected = state.value == ThemeMode.Dark
                val changedDark = composer.changedInstance(ctx)
                var onDark = composer.rememberedValue()
                if (changedDark || onDark == empty) {
                    onDark = ContextAction(ctx, 3)
                    composer.updateRememberedValue(onDark)
                }
                ThemeRadioGroup(
                    label = darkLabel,
                    selected = darkSelected,
                    onClick = onDark as () -> Unit,
                    modifier = LayoutWeightElement(1f, true),
                    composer = composer,
                    changed = 0
                )
                composer.endNode()
            } else {
                composer.skipToGroupEnd()
            }
        } else {
            if (changed and 3 != 2 || !composer.skipping) {
                val ctx = this.context
                val changedCtx = composer.changedInstance(ctx)
                var action = composer.rememberedValue()
                // The action is rebuilt when the context instance changes or the slot is empty.
                // state is passed with an unchecked cast to MutableState<Any?>, together with 2.
                if (changedCtx || action == Composer.Empty) {
                    @Suppress("UNCHECKED_CAST")
                    action = NetworkSettingsAction(ctx, state as MutableState<Any?>, 2)
                    composer.updateRememberedValue(action)
                }
                H0.N2.k(
                    action as () -> Unit,
                    null,
                    false,
                    null,
                    null,
                    null,
                    ResourceIcons.buttonContent,
                    composer,
                    805306368,
                    510
                )
            } else {
                composer.skipToGroupEnd()
            }
        }
    }
}
