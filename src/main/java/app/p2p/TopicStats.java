/*
 * Holds an immutable pair of a provider count and a server-connected flag, with equality, hashing
 * and text all built from both fields.
 */
package app.p2p;

import format.ComposerUtils;

public final class TopicStats {
    public final int providerCount;
    public final boolean serverConnected;

    public TopicStats(int i, boolean z) {
        this.providerCount = i;
        this.serverConnected = z;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TopicStats)) {
            return false;
        }
        TopicStats other = (TopicStats) obj;
        // Two instances are equal only when both the count and the flag match.
        if (this.providerCount != other.providerCount) {
            return false;
        }
        return this.serverConnected == other.serverConnected;
    }

    @Override
    public final int hashCode() {
        // The hash is 31 times the count's hash plus the flag's hash; for example, count 3 and
        // true give 3*31 + 1231 = 1324.
        int hashCode = Integer.hashCode(this.providerCount) * 31;
        return Boolean.hashCode(this.serverConnected) + hashCode;
    }

    @Override
    public final String toString() {
        // The text begins "ParsedTopicStats(providerCount=", then the count and ",
        // serverConnected="; the flag and ')' are handed to ComposerUtils.appendValue.
        return ComposerUtils.appendValue(new StringBuilder("ParsedTopicStats(providerCount=").append(this.providerCount).append(", serverConnected="), this.serverConnected, ')');
    }
}
