/*
 * Collects path commands and attribute entries in one list, exposed through PathProvider and read
 * back in several ways. The add methods append command objects in call order. addAttribute appends
 * a name and its trimmed value as two adjacent entries, which removeAttribute deletes in pairs.
 * toPathNode and isSingleCommand inspect the first entry, while applyToPath, the type lookups and
 * describeCommands cast every entry they visit.
 */
package app.core3

import android.graphics.Path
import animation.PathProvider
import logs.LogLines
import nodes.ListNode
import nodes.PathNode
import nodes.SingleNode
import pathcommands.Close
import pathcommands.CubicTo
import pathcommands.HorizontalTo
import pathcommands.LineTo
import pathcommands.MoveTo
import pathcommands.QuadTo
import pathcommands.RelativeCubicTo
import pathcommands.RelativeHorizontalTo
import pathcommands.RelativeLineTo
import pathcommands.RelativeQuadTo
import pathcommands.RelativeVerticalTo
import pathcommands.VerticalTo
import paths.PathUtils
import segments.Segment
import strings.PathStrings
import transforms.TransformValue

class PathBuilder : PathProvider {
    
    @JvmField
    val commands: ArrayList<Any?>

    /**
     * Only capacities 4 and 5 pick a preset initial size, 32 and 20; the value sets no limit on
     * the list.
     */
    constructor(capacity: Int) {
        
        commands = when (capacity) {
            4 -> ArrayList(32)
            5 -> ArrayList(20)
            else -> ArrayList()
        }
    }
    
    /**
     * Keeps the given list itself, so later changes to it show up here.
     */
    constructor(commands: ArrayList<Any?>) {
        this.commands = commands 
    }
    
    
    /**
     * Copies the given list.
     */
    constructor(commands: List<Any?>) {
         this.commands = ArrayList(commands)
    }
    
    constructor(quirks: LogLines) {
        this.commands = quirks.toCollection(ArrayList())
    }


    
    /**
     * Returns a SingleNode when the first command is static and a ListNode otherwise; an empty
     * list throws.
     */
    override fun toPathNode(): PathNode {
        
        return if ((commands[0] as Segment).isStatic()) {
            SingleNode(1, commands)
        } else {
            ListNode(commands)
        }
    }


    override fun getCommands(): List<Any?> =
        commands
    
    
    /**
     * True only for exactly one command that is static.
     */
    override fun isSingleCommand(): Boolean =
        commands.count() == 1 && (commands[0] as Segment).isStatic()

    
    fun addMoveTo(x: Float, y: Float) {
        commands.add(MoveTo(x, y))
    }

    fun addRelativeLineTo(x: Float, y: Float) {
        commands.add(RelativeLineTo(x,y))
    }

    fun addLineTo(x: Float, y: Float) {
        commands.add(LineTo(x, y))
    }

    fun addHorizontalTo(x: Float) {
        commands.add(HorizontalTo(x))
    }

    fun addRelativeHorizontalTo(x: Float) {
        commands.add(RelativeHorizontalTo(x))
    }

    fun addVerticalTo(y: Float) {
        commands.add(VerticalTo(y))
    }

    fun addRelativeVerticalTo(y: Float) {
        commands.add(RelativeVerticalTo(y))
    }

    fun addQuadTo(x1: Float, y1: Float, x2: Float, y2: Float) {
        commands.add(QuadTo(x1, y1, x2, y2))
    }

    fun addRelativeQuadTo(x1: Float, y1: Float, x2: Float, y2: Float) {
        commands.add(RelativeQuadTo(x1, y1, x2, y2))
    }

    fun addCubicTo(x1: Float, y1: Float, x2: Float, y2: Float, x3: Float, y3: Float) {
        commands.add(CubicTo(x1, y1, x2, y2, x3, y3))
    }

    fun addRelativeCubicTo(x1: Float, y1: Float, x2: Float, y2: Float, x3: Float, y3: Float) {
        commands.add(RelativeCubicTo(x1, y1, x2, y2, x3, y3))
    }

    fun addClose() {
        commands.add(Close)
    }
    
    /**
     * The name and its trimmed value are stored as two consecutive entries.
     */
    fun addAttribute(name: String, value: String){
        commands.add(name)
        commands.add(value.trim())
    }

    /**
     * Walks the pairs two entries at a time and compares names without regard to case. On a match,
     * both entries are removed and i is wound back, so the pair that shifted into place is checked
     * next. For example, [w, 1, h, 2] with "W" becomes [h, 2].
     */
    fun removeAttribute(name: String) {        
        var i = 0
        while( i < commands.size) {
            if(name.equals(commands[i] as String?, true)){
                commands.removeAt(i) 
                commands.removeAt(i)
                i -= 2;
            }
            i += 2
        }
    }


    /**
     * Visits entries from last to first and applies a trim for each non-null, visible one. Start
     * and end are divided by 100 and offset by 360, so 25, 75 and 90 give 0.25, 0.75 and 0.25.
     */
    fun applyToPath(path: Path) {
        for (i in commands.indices.reversed()) {            
            val command = commands[i] as TransformValue?
            @Suppress("UNUSED_VARIABLE")
            val matrix = PathUtils.matrix
            if ( command != null && !command.hidden) {
                PathUtils.applyTrimPath(
                    path,
                    command.start.floatValue() / 100f,
                    command.end.floatValue() / 100f,
                    command.offset.floatValue() / 360f
                )
            }
        }
    }


    /**
     * Matches subclasses as well; findByType below needs the exact class and returns only the
     * first match.
     */
    fun findAllByType(type: Class<*>): ArrayList<Quirk> {
        val matches = ArrayList<Quirk>()
        for(command in commands) {
            val quirk = command as Quirk
            if(type.isAssignableFrom(quirk.javaClass)){
                matches.add(quirk)
            }
        }
        return matches
    }


    fun findByType(type: Class<*>): Quirk? {
        for(command in commands) {
            val quirk = command as Quirk
            if(quirk.javaClass == type){
                return quirk
            }
        }
        return null
    }
    

    /**
     * Stops at the first entry whose class is type or a subtype of it.
     */
    fun hasType(type: Class<*>): Boolean {
        for(command in commands) {
            if(type.isAssignableFrom((command as Quirk).javaClass)){
                return true
            }
        }
        return false
    }


    /**
     * Copies the entries into a String array.
     */
    @Suppress("UNCHECKED_CAST")
    fun toStringArray(): PathStrings =
        PathStrings(commands.toArray(arrayOfNulls<String>(0)) as Array<String>)    


    companion object {
        
        // Joins the simple class names of the entries with " | ", giving for example "A | B".
        @JvmStatic
        fun describeCommands(builder: PathBuilder): String =
            builder.commands.map { (it as Quirk).javaClass.simpleName }.joinToString(" | ")
    }
}
