/*
 * Builds the content of an exposed dropdown: a text field anchored to the menu, plus a menu
 * listing the options. The branch picks between two variants, changing group keys, the label, icon
 * ids and the variant number passed to the callbacks. selectedState is shared by the trailing
 * icon, the value-change callback, the dismiss action and the option list, and it opens and closes
 * the menu.
 */
package app.chat

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp
import app.theme.AppFont
import app.widgets.ExpandIconContent

class SelectorDropdownBox(
    val label: String,
    val onSelect: (String) -> Unit,
    val selectedState: MutableState<Boolean>,
    val options: List<Any?>,
    val onConfirm: (String) -> Unit,
    val branch: Int
) : Function3<ExposedDropdownMenuBoxScope, Composer, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        exposedDropdownMenuBoxScope: ExposedDropdownMenuBoxScope,
        composer: Composer,
        n2: Int
    ) {
        var n3 = n2
        // When the caller has not given the scope's change state, it is computed here: bit 8
        // chooses an instance check over an equality check, giving 4 if changed and 2 if not.
        if ((n3 and 6) == 0) {
            n3 = n3 or if (if ((n3 and 8) == 0) composer.changed(exposedDropdownMenuBoxScope) else composer.changedInstance(exposedDropdownMenuBoxScope)) 4 else 2
        }
        if (composer.shouldExecute(n3 and 1, (n3 and 0x13) != 18)) {
            // menuAnchor is only reachable inside the dropdown scope and ties the field's position
            // to the menu.
            val modifier = with(exposedDropdownMenuBoxScope) { Modifier.fillMaxWidth(1.0f).menuAnchor() }
            val textStyle = TextStyle(fontSize = 15.sp, fontFamily = AppFont.family)
            // Branch 0 maps to variant 1, and every other branch to 0.
            val variant = if (branch == 0) 1 else 0
            val onSelectChanged = composer.changed(onSelect)
            var valueChange = composer.rememberedValue()
            // The callback is rebuilt when onSelect changes or on first composition, so it never
            // keeps a stale onSelect.
            if (onSelectChanged || valueChange === Composer.Empty) {
                valueChange = DropdownValueChange(onSelect, selectedState, variant)
                composer.updateRememberedValue(valueChange)
            }
            val labelContent = if (branch == 0) ChatComposableSingletons.dropdownLabel else ChatComposableSingletons.altDropdownLabel
            val trailingIcon = rememberComposableLambda(
                if (branch == 0) 2091523008 else -1822464891,
                ExpandIconContent(if (branch == 0) 19 else 18, selectedState),
                composer
            )
            OutlinedTextField(label, valueChange as (String) -> Unit, modifier, false, textStyle, labelContent, null, null, trailingIcon, null, false, null, null, null, true, 0, 0,
                null, null, composer, 807075840, 12582912, 8256920)
            // Reading the state here makes the menu recompose whenever it opens or closes.
            val expanded = selectedState.value
            var dismiss = composer.rememberedValue()
            // The dismiss action is remembered without a key and keeps the state object from its
            // first composition.
            if (dismiss === Composer.Empty) {
                dismiss = DismissAction(if (branch == 0) 19 else 18, selectedState)
                composer.updateRememberedValue(dismiss)
            }
            // The scope's flag bits are shifted into the second parameter slot, so the menu sees
            // whether its receiver changed.
            exposedDropdownMenuBoxScope.ExposedDropdownMenu(expanded, dismiss as () -> Unit, null, null, false, null, 0L, 0.0f, 0.0f,
                rememberComposableLambda(
                    if (branch == 0) 1207964633 else 267702622,
                    DropdownOptionsContent(options, onConfirm, selectedState, variant),
                    composer
                ), composer, 48, 6 or ((n3 shl 3) and 0x70))
        } else {
            composer.skipToGroupEnd()
        }
    }
}
