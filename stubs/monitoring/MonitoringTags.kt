// Stands for Tink's MonitoringAnnotations; reached only by TaggedHolder's inlined primitive-set branch.
package monitoring

class MonitoringTags(val entries: Map<String, String>) {
    companion object {
        @JvmField
        val EMPTY = MonitoringTags(emptyMap())
    }
}
