/*
 * Records a topic name with the time its record was created, and defines equality, hashing and
 * text form over both values.
 */
package app.p2p

class TopicInfo(val name: String) {
    /**
     * Read from the clock at construction, so two records for one name made in different
     * milliseconds are unequal and usually hash differently.
     */
    val subscribedAt: Long = System.currentTimeMillis()

    override fun equals(other0: Any?): Boolean {
        if (this === other0) return true
        if (other0 !is TopicInfo) return false
        val other: TopicInfo = other0
        if (name != other.name) return false
        if (subscribedAt != other.subscribedAt) return false
        return true
    }

    override fun hashCode(): Int {
        var result: Int = name.hashCode()
        result = (31 * result) + subscribedAt.hashCode()
        return result
    }

    override fun toString(): String {
        return "TopicInfo(" +
            "name=" + name + ", " +
            "subscribedAt=" + subscribedAt +
            ")"
    }
}
