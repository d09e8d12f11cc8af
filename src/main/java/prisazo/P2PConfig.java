/*
 * Wraps a configuration record that lives in native code and is known here only by the int handle
 * refnum. Each of its 38 fields has a native getter and setter that act on that record directly. A
 * proxy either allocates a new record through __New or wraps an existing handle, and in both cases
 * registers itself with Seq so the record is tracked while this proxy is in use. equals, hashCode
 * and toString read every field back through the getters on each call, so they always reflect the
 * latest setter calls, including ones made through another proxy on the same handle.
 */
package prisazo;

import go.Seq;

import java.util.Arrays;

public final class P2PConfig implements Seq.Proxy {
    static {
        // Referencing Prisazo here makes its class initialization run before any native method of
        // this class can be called.
        Prisazo.touch();
    }

    /**
     * The only state kept on the Java side; it is final, so a proxy never switches records, and
     * every native method works on the record this number names.
     */
    private final int refnum;

    /**
     * Part of the Seq.Proxy contract: takes one more native reference on the record and hands back
     * the handle, for when this proxy is passed into native code.
     */
    @Override
    public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    /**
     * Wraps a record that already exists under this handle, so nothing is allocated; if two
     * proxies wrap one handle, a setter on either is visible through both.
     */
    public P2PConfig(int refnum) {
        this.refnum = refnum;
        // Done in both constructors, so every proxy's handle is known to Seq from the moment the
        // proxy is built.
        Seq.trackGoRef(refnum, this);
    }

    /**
     * Allocates a fresh record natively; its initial field values are whatever __New sets, not
     * Java defaults.
     */
    public P2PConfig() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    /**
     * Returns the handle of the new record; the constructor stores and registers it before any
     * other call can use it.
     */
    private static native int __New();

    /**
     * Native override of Object.clone, made public and narrowed to return P2PConfig so callers
     * need no cast; what the copy shares with this record is decided natively.
     */
    @Override
    public native P2PConfig clone();

    /**
     * Equality is by value, not by handle: two distinct records whose 38 fields all match are
     * equal. Fields are read pairwise through the native getters, in the same order hashCode lists
     * them, and the first mismatch returns false, so later fields are never read.
     */
    @Override
    public boolean equals(Object o) {
        // instanceof is already false for null, so the explicit null test only adds an early exit;
        // any other type is unequal.
        if (o == null || !(o instanceof P2PConfig)) {
            return false;
        }
        P2PConfig that = (P2PConfig)o;
        // Getter results are held in locals, so each side's field is read from native code only
        // once per comparison.
        String thisDHTMode = this.getDHTMode();
        String thatDHTMode = that.getDHTMode();
        // Strings are compared null-safely: two nulls match, null against a value fails, and
        // otherwise String.equals decides. The same pattern repeats for AppProtocolPrefix and
        // TopicPeerSelectionMode.
        if (thisDHTMode == null) {
            if (thatDHTMode != null) {
                return false;
            }
        } else if (!thisDHTMode.equals(thatDHTMode)) {
            return false;
        }
        String thisAppProtocolPrefix = this.getAppProtocolPrefix();
        String thatAppProtocolPrefix = that.getAppProtocolPrefix();
        if (thisAppProtocolPrefix == null) {
            if (thatAppProtocolPrefix != null) {
                return false;
            }
        } else if (!thisAppProtocolPrefix.equals(thatAppProtocolPrefix)) {
            return false;
        }
        // Numeric fields are primitive longs compared with !=; for example, ConnLowWater 100
        // against 100 passes, and against 101 returns false at once.
        if (this.getConnLowWater() != that.getConnLowWater()) {
            return false;
        }
        if (this.getConnHighWater() != that.getConnHighWater()) {
            return false;
        }
        if (this.getConnGracePeriod() != that.getConnGracePeriod()) {
            return false;
        }
        if (this.getDiscoveryInterval() != that.getDiscoveryInterval()) {
            return false;
        }
        if (this.getAnnouncementInterval() != that.getAnnouncementInterval()) {
            return false;
        }
        if (this.getTopicTrackingInterval() != that.getTopicTrackingInterval()) {
            return false;
        }
        if (this.getTopicMeshTargetPeers() != that.getTopicMeshTargetPeers()) {
            return false;
        }
        if (this.getTopicMaxDHTProviders() != that.getTopicMaxDHTProviders()) {
            return false;
        }
        String thisTopicPeerSelectionMode = this.getTopicPeerSelectionMode();
        String thatTopicPeerSelectionMode = that.getTopicPeerSelectionMode();
        if (thisTopicPeerSelectionMode == null) {
            if (thatTopicPeerSelectionMode != null) {
                return false;
            }
        } else if (!thisTopicPeerSelectionMode.equals(thatTopicPeerSelectionMode)) {
            return false;
        }
        if (this.getDialTimeout() != that.getDialTimeout()) {
            return false;
        }
        if (this.getDHTPutTimeout() != that.getDHTPutTimeout()) {
            return false;
        }
        if (this.getDHTFindTimeout() != that.getDHTFindTimeout()) {
            return false;
        }
        // The two pub-sub flags are primitive booleans, so != is a plain value comparison here
        // too.
        if (this.getPubSubPeerExchange() != that.getPubSubPeerExchange()) {
            return false;
        }
        if (this.getPubSubFloodPublish() != that.getPubSubFloodPublish()) {
            return false;
        }
        if (this.getPubSubQueueSize() != that.getPubSubQueueSize()) {
            return false;
        }
        if (this.getMaxTopicMeshConns() != that.getMaxTopicMeshConns()) {
            return false;
        }
        if (this.getMaxTopics() != that.getMaxTopics()) {
            return false;
        }
        if (this.getMaxAppDHTConns() != that.getMaxAppDHTConns()) {
            return false;
        }
        if (this.getFriendIdleTimeout() != that.getFriendIdleTimeout()) {
            return false;
        }
        if (this.getFocusedTopicMeshPeers() != that.getFocusedTopicMeshPeers()) {
            return false;
        }
        if (this.getAminoProvideInterval() != that.getAminoProvideInterval()) {
            return false;
        }
        if (this.getAppDHTPublishInterval() != that.getAppDHTPublishInterval()) {
            return false;
        }
        if (this.getTopicIdleUnsubscribeTimeout() != that.getTopicIdleUnsubscribeTimeout()) {
            return false;
        }
        if (this.getAminoHibernateThreshold() != that.getAminoHibernateThreshold()) {
            return false;
        }
        if (this.getAminoWakeThreshold() != that.getAminoWakeThreshold()) {
            return false;
        }
        if (this.getDirectKeepaliveInterval() != that.getDirectKeepaliveInterval()) {
            return false;
        }
        if (this.getDirectRecoveryMaxRetries() != that.getDirectRecoveryMaxRetries()) {
            return false;
        }
        if (this.getLifecycleRefreshInterval() != that.getLifecycleRefreshInterval()) {
            return false;
        }
        if (this.getLifecycleActiveDiscoveryInterval() != that.getLifecycleActiveDiscoveryInterval()) {
            return false;
        }
        if (this.getLifecycleMeteredRefreshInterval() != that.getLifecycleMeteredRefreshInterval()) {
            return false;
        }
        if (this.getLifecycleDormantRefreshInterval() != that.getLifecycleDormantRefreshInterval()) {
            return false;
        }
        if (this.getMaxDHTRoutingPeersToKeep() != that.getMaxDHTRoutingPeersToKeep()) {
            return false;
        }
        if (this.getMaxDiscoveryConns() != that.getMaxDiscoveryConns()) {
            return false;
        }
        if (this.getSettledDiscoveryConns() != that.getSettledDiscoveryConns()) {
            return false;
        }
        if (this.getHibernatingDiscoveryConns() != that.getHibernatingDiscoveryConns()) {
            return false;
        }
        if (this.getSettledMinAppDHTPeers() != that.getSettledMinAppDHTPeers()) {
            return false;
        }
        // Reached only when all 38 fields match.
        return true;
    }

    /**
     * Every getter crosses into native code on each call and nothing is cached in Java, so a read
     * right after a setter returns the new value. The three String getters are the only ones whose
     * result can be null, and equals tolerates that.
     */
    public final native String getAppProtocolPrefix();

    public final native long getAminoHibernateThreshold();

    public final native long getAminoProvideInterval();

    public final native long getAminoWakeThreshold();

    public final native long getAnnouncementInterval();

    public final native long getAppDHTPublishInterval();

    public final native long getConnGracePeriod();

    public final native long getConnHighWater();

    public final native long getConnLowWater();

    public final native long getDHTFindTimeout();

    public final native String getDHTMode();

    public final native long getDHTPutTimeout();

    public final native long getDialTimeout();

    public final native long getDirectKeepaliveInterval();

    public final native long getDirectRecoveryMaxRetries();

    public final native long getDiscoveryInterval();

    public final native long getFocusedTopicMeshPeers();

    public final native long getFriendIdleTimeout();

    public final native long getHibernatingDiscoveryConns();

    public final native long getLifecycleActiveDiscoveryInterval();

    public final native long getLifecycleDormantRefreshInterval();

    public final native long getLifecycleMeteredRefreshInterval();

    public final native long getLifecycleRefreshInterval();

    public final native long getMaxAppDHTConns();

    public final native long getMaxDHTRoutingPeersToKeep();

    public final native long getMaxDiscoveryConns();

    public final native long getMaxTopicMeshConns();

    public final native long getMaxTopics();

    public final native boolean getPubSubFloodPublish();

    public final native boolean getPubSubPeerExchange();

    public final native long getPubSubQueueSize();

    public final native long getSettledDiscoveryConns();

    public final native long getSettledMinAppDHTPeers();

    public final native long getTopicIdleUnsubscribeTimeout();

    public final native long getTopicMaxDHTProviders();

    public final native long getTopicMeshTargetPeers();

    public final native String getTopicPeerSelectionMode();

    public final native long getTopicTrackingInterval();

    /**
     * Boxes the same 38 values into an Object array, in the same order equals reads them, and
     * hashes it with Arrays.hashCode, so configs that are equal always hash equally. Because the
     * hash follows live values, calling a setter while a config is a key in a hash-based
     * collection changes its hash there.
     */
    @Override
    public int hashCode() {
        // Arrays.hashCode starts at 1 and folds each element in as 31*h plus its hash. A null
        // string adds 0, a long adds Long.hashCode (its high and low halves XORed), and a boolean
        // adds 1231 for true or 1237 for false.
        return Arrays.hashCode(new Object[]{
            getDHTMode(),getAppProtocolPrefix(),getConnLowWater(),getConnHighWater(),getConnGracePeriod(),getDiscoveryInterval(),getAnnouncementInterval(),getTopicTrackingInterval(),getTopicMeshTargetPeers(),getTopicMaxDHTProviders(),getTopicPeerSelectionMode(),getDialTimeout(),getDHTPutTimeout(),getDHTFindTimeout(),getPubSubPeerExchange(),getPubSubFloodPublish(),getPubSubQueueSize(),getMaxTopicMeshConns(),getMaxTopics(),getMaxAppDHTConns(),getFriendIdleTimeout(),getFocusedTopicMeshPeers(),getAminoProvideInterval(),getAppDHTPublishInterval(),getTopicIdleUnsubscribeTimeout(),getAminoHibernateThreshold(),getAminoWakeThreshold(),getDirectKeepaliveInterval(),getDirectRecoveryMaxRetries(),getLifecycleRefreshInterval(),getLifecycleActiveDiscoveryInterval(),getLifecycleMeteredRefreshInterval(),getLifecycleDormantRefreshInterval(),getMaxDHTRoutingPeersToKeep(),getMaxDiscoveryConns(),getSettledDiscoveryConns(),getHibernatingDiscoveryConns(),getSettledMinAppDHTPeers()        });
    }

    /**
     * Each setter writes one field straight into the native record. No range or consistency check
     * happens on the Java side, so a value such as a ConnHighWater below ConnLowWater is not
     * rejected here.
     */
    public final native void setAminoHibernateThreshold(long aminoHibernateThreshold);

    public final native void setAminoProvideInterval(long aminoProvideInterval);

    public final native void setAminoWakeThreshold(long aminoWakeThreshold);

    public final native void setAnnouncementInterval(long announcementInterval);

    public final native void setAppDHTPublishInterval(long appDHTPublishInterval);

    /**
     * String setters hand the value to native code as given; Java does no trimming or null check.
     */
    public final native void setAppProtocolPrefix(String appProtocolPrefix);

    public final native void setConnGracePeriod(long connGracePeriod);

    public final native void setConnHighWater(long connHighWater);

    public final native void setConnLowWater(long connLowWater);

    public final native void setDHTFindTimeout(long DHTFindTimeout);

    public final native void setDHTMode(String DHTMode);

    public final native void setDHTPutTimeout(long DHTPutTimeout);

    public final native void setDialTimeout(long dialTimeout);

    public final native void setDirectKeepaliveInterval(long directKeepaliveInterval);

    public final native void setDirectRecoveryMaxRetries(long directRecoveryMaxRetries);

    public final native void setDiscoveryInterval(long discoveryInterval);

    public final native void setFocusedTopicMeshPeers(long focusedTopicMeshPeers);

    public final native void setFriendIdleTimeout(long friendIdleTimeout);

    public final native void setHibernatingDiscoveryConns(long hibernatingDiscoveryConns);

    public final native void setLifecycleActiveDiscoveryInterval(long lifecycleActiveDiscoveryInterval);

    public final native void setLifecycleDormantRefreshInterval(long lifecycleDormantRefreshInterval);

    public final native void setLifecycleMeteredRefreshInterval(long lifecycleMeteredRefreshInterval);

    public final native void setLifecycleRefreshInterval(long lifecycleRefreshInterval);

    public final native void setMaxAppDHTConns(long maxAppDHTConns);

    public final native void setMaxDHTRoutingPeersToKeep(long maxDHTRoutingPeersToKeep);

    public final native void setMaxDiscoveryConns(long maxDiscoveryConns);

    public final native void setMaxTopicMeshConns(long maxTopicMeshConns);

    public final native void setMaxTopics(long maxTopics);

    public final native void setPubSubFloodPublish(boolean pubSubFloodPublish);

    public final native void setPubSubPeerExchange(boolean pubSubPeerExchange);

    public final native void setPubSubQueueSize(long pubSubQueueSize);

    public final native void setSettledDiscoveryConns(long settledDiscoveryConns);

    public final native void setSettledMinAppDHTPeers(long settledMinAppDHTPeers);

    public final native void setTopicIdleUnsubscribeTimeout(long topicIdleUnsubscribeTimeout);

    public final native void setTopicMaxDHTProviders(long topicMaxDHTProviders);

    public final native void setTopicMeshTargetPeers(long topicMeshTargetPeers);

    public final native void setTopicPeerSelectionMode(String topicPeerSelectionMode);

    public final native void setTopicTrackingInterval(long topicTrackingInterval);

    /**
     * Serialisation happens entirely in native code; the Java side adds no formatting.
     */
    public native String toJSON() ;

    /**
     * Reads each of the 38 fields once, in the same order as equals and hashCode, so one call
     * makes 38 native getter calls.
     */
    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("P2PConfig").append("{");
        // Each entry is Name:value followed by a comma, the last one included, giving for example
        // P2PConfig{DHTMode:x,AppProtocolPrefix:y,...,SettledMinAppDHTPeers:0,}; a null string
        // prints as null.
        b.append("DHTMode:").append(getDHTMode()).append(",");
        b.append("AppProtocolPrefix:").append(getAppProtocolPrefix()).append(",");
        b.append("ConnLowWater:").append(getConnLowWater()).append(",");
        b.append("ConnHighWater:").append(getConnHighWater()).append(",");
        b.append("ConnGracePeriod:").append(getConnGracePeriod()).append(",");
        b.append("DiscoveryInterval:").append(getDiscoveryInterval()).append(",");
        b.append("AnnouncementInterval:").append(getAnnouncementInterval()).append(",");
        b.append("TopicTrackingInterval:").append(getTopicTrackingInterval()).append(",");
        b.append("TopicMeshTargetPeers:").append(getTopicMeshTargetPeers()).append(",");
        b.append("TopicMaxDHTProviders:").append(getTopicMaxDHTProviders()).append(",");
        b.append("TopicPeerSelectionMode:").append(getTopicPeerSelectionMode()).append(",");
        b.append("DialTimeout:").append(getDialTimeout()).append(",");
        b.append("DHTPutTimeout:").append(getDHTPutTimeout()).append(",");
        b.append("DHTFindTimeout:").append(getDHTFindTimeout()).append(",");
        b.append("PubSubPeerExchange:").append(getPubSubPeerExchange()).append(",");
        b.append("PubSubFloodPublish:").append(getPubSubFloodPublish()).append(",");
        b.append("PubSubQueueSize:").append(getPubSubQueueSize()).append(",");
        b.append("MaxTopicMeshConns:").append(getMaxTopicMeshConns()).append(",");
        b.append("MaxTopics:").append(getMaxTopics()).append(",");
        b.append("MaxAppDHTConns:").append(getMaxAppDHTConns()).append(",");
        b.append("FriendIdleTimeout:").append(getFriendIdleTimeout()).append(",");
        b.append("FocusedTopicMeshPeers:").append(getFocusedTopicMeshPeers()).append(",");
        b.append("AminoProvideInterval:").append(getAminoProvideInterval()).append(",");
        b.append("AppDHTPublishInterval:").append(getAppDHTPublishInterval()).append(",");
        b.append("TopicIdleUnsubscribeTimeout:").append(getTopicIdleUnsubscribeTimeout()).append(",");
        b.append("AminoHibernateThreshold:").append(getAminoHibernateThreshold()).append(",");
        b.append("AminoWakeThreshold:").append(getAminoWakeThreshold()).append(",");
        b.append("DirectKeepaliveInterval:").append(getDirectKeepaliveInterval()).append(",");
        b.append("DirectRecoveryMaxRetries:").append(getDirectRecoveryMaxRetries()).append(",");
        b.append("LifecycleRefreshInterval:").append(getLifecycleRefreshInterval()).append(",");
        b.append("LifecycleActiveDiscoveryInterval:").append(getLifecycleActiveDiscoveryInterval()).append(",");
        b.append("LifecycleMeteredRefreshInterval:").append(getLifecycleMeteredRefreshInterval()).append(",");
        b.append("LifecycleDormantRefreshInterval:").append(getLifecycleDormantRefreshInterval()).append(",");
        b.append("MaxDHTRoutingPeersToKeep:").append(getMaxDHTRoutingPeersToKeep()).append(",");
        b.append("MaxDiscoveryConns:").append(getMaxDiscoveryConns()).append(",");
        b.append("SettledDiscoveryConns:").append(getSettledDiscoveryConns()).append(",");
        b.append("HibernatingDiscoveryConns:").append(getHibernatingDiscoveryConns()).append(",");
        b.append("SettledMinAppDHTPeers:").append(getSettledMinAppDHTPeers()).append(",");
        return b.append("}").toString();
    }

    /**
     * Native check over the record as it stands when called. Since nothing is cached in Java,
     * settings changed afterwards are not covered by an earlier call.
     */
    public native void validate() ;
}
