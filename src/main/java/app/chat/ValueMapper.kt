/*
 * Maps one argument to a value chosen by kind. Some kinds only cast the argument and return Unit;
 * others return a message's content, a regex group, an empty list, a DisposeAction, half an Int,
 * or a two-digit hex string.
 */
package app.chat

import app.collections.GroupList
import app.effects.DisposeAction
import app.model.ChatMessage
import app.regex.Match
import app.runtime.EffectScope

class ValueMapper(val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            // The cast still throws ClassCastException when the argument is not a ChatItem, even
            // though Unit is returned.
            val item = p1 as ChatItem
            Unit
        }
        1 -> {
            val tag = p1 as String
            Unit
        }
        2 -> {
            val tag = p1 as String
            Unit
        }
        3 -> {
            val content = p1 as ChatMessage
            content.content
        }
        // Returns entry 1 of the match's groups cast to String; a null entry makes the cast throw.
        4 -> {
            val item = p1 as Match
            (item.groups() as GroupList).get(1) as String
        }
        5 -> {
            val tag = p1 as String
            ArrayList<Any?>()
        }
        6 -> {
            val tag = p1 as String
            ArrayList<Any?>()
        }
        // Formats a byte as two lowercase hex digits.
        7 -> "%02x".format(p1 as Byte)
        // A negative byte formats as its unsigned value, so -1 gives ff and 10 gives 0a.
        8 -> "%02x".format(p1 as Byte)
        9 -> {
            val tag = p1 as String
            Unit
        }
        10 -> {
            val scope = p1 as EffectScope
            DisposeAction(1)
        }
        // Integer division truncates toward zero: 7 gives 3 and -7 gives -3.
        11 -> (p1 as Int) / 2
        12 -> (p1 as Int) / 2
        13 -> "%02x".format(p1 as Byte)
        else -> "%02x".format(p1 as Byte)
    }
}
