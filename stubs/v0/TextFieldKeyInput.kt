// Declaration of Compose foundation's legacy text field key input as MainActivityCallback kind 5
// inlines it; its real members are internal. Nothing in the app creates an [M0_2].
package v0

import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.key.utf16CodePoint
import androidx.compose.ui.text.input.EditCommand
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TextFieldValue

/** The key input of a text field: its value, edit sink and key mapping. */
abstract class M0_2 {
    abstract val a: Layout
    abstract val c: TextFieldValue
    abstract val d: Boolean
    abstract val f: Fact
    abstract val g: OffsetMapping
    abstract val h: Undo?
    abstract val i: Combiner
    abstract val j: Mapping
    abstract val k: (TextFieldValue) -> Unit
    abstract fun a(commands: List<EditCommand>)

    abstract class Layout {
        abstract fun d(): Any?
    }

    abstract class Fact {
        abstract var a: Any?
    }

    abstract class Undo {
        abstract var e: Boolean
    }

    abstract class Combiner {
        abstract fun a(nativeKeyEvent: Any): Int?
    }

    /** A key command; [a] is set for commands that edit the text. */
    abstract class Command {
        abstract val a: Boolean
    }

    abstract class Mapping {
        abstract fun a(nativeKeyEvent: Any): Command?
    }
}

object q0_2 {
    /** Whether the key event types a character. */
    @JvmStatic
    fun y(nativeKeyEvent: Any): Boolean =
        KeyEvent(nativeKeyEvent).let { it.type == KeyEventType.KeyDown && it.utf16CodePoint != 0 }
}
