// Stands for Compose's internal BidiRun of the layout helper; reached only by TaggedHolder's inlined tag-2 branch.
package textlayout

class BidiRun(val start: Int, val end: Int, val isRtl: Boolean)
