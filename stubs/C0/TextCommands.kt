// Declarations of Compose foundation's key-command internals as MainActivityCallback kind 5
// inlines them.
package C0

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TextFieldValue
import kotlin.jvm.internal.Ref
import v0.M0_2

/** A selection being edited by a key command: its text [g] and selection [f]. */
class c0_2(value: TextFieldValue, val offsetMapping: OffsetMapping, val layoutResult: Any?, val fact: M0_2.Fact) {
    var g: AnnotatedString = value.annotatedString
    var f: TextRange = value.selection
}

/** Runs a key command on a selection. */
class A_2(val command: M0_2.Command, val input: M0_2, val handled: Ref.BooleanRef, val kind: Int) {
    fun b(selection: c0_2): Unit =
        throw UnsupportedOperationException("key commands: part of the Android Compose build, absent from Compose desktop 1.7.3")
}
