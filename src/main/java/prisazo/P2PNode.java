/*
 * Proxy for a native peer-to-peer node, reached only through the int handle refnum. The Java side
 * holds no other state, so lifecycle, messaging, topic, peer lookup and status operations are all
 * native calls on that handle. Query results come back as plain strings and settings go in as
 * strings, while callbacks are registered by passing handler objects to the set...Handler methods.
 */
package prisazo;

import go.Seq;

import java.util.Arrays;

public final class P2PNode implements Seq.Proxy {
    static {
        // Forces Prisazo's class initialization before any native method here runs.
        Prisazo.touch();
    }

    /**
     * The sole link to the node; it is final, so a proxy never switches nodes.
     */
    private final int refnum;

    @Override
    public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    /**
     * Creates a new node natively from a data directory and port; the port travels as a long, with
     * no range check on the Java side.
     */
    public P2PNode(String dataDir, long port) {
        this.refnum = __NewP2PNode(dataDir, port);
        Seq.trackGoRef(refnum, this);
    }

    /**
     * Wraps a node that already exists under this handle instead of creating one.
     */
    public P2PNode(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }

    private static native int __NewP2PNode(String dataDir, long port);

    public native void announce();

    public native void clearFocusPeer();

    public native void clearFocusTopic();

    public native void connectAndSendMessage(String peerIDStr, String message);

    public native void connectToPeer(String maddrStr);

    public native void connectToPeerByID(String peerIDStr);

    public native void disconnect(String peerIDStr);

    /**
     * Compares only the type: no state is read, so any two P2PNode proxies are equal whichever
     * node they wrap.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof P2PNode)) {
            return false;
        }
        P2PNode that = (P2PNode)o;
        return true;
    }

    public native String exportPeerCache();

    public native String findPeer(String peerIDStr);

    public native String findPeerInfo(String peerIDStr);

    public native String getAllMultiaddrs();

    public native String getBandwidthStats();

    public native String getConnectedPeers();

    public native String getCurrentConfig();

    public native String getDHTStatus();

    public native String getDailyBandwidthCache();

    public native String getDiscoveryStatus();

    public native String getLifecycleStatus();

    public native String getMultiaddrs();

    public native String getMyPublicAddress();

    public native long getOptionalBootstrapNodeCount() ;

    public native String getPeerConnectionInfo(String peerIDStr);

    public native String getPeerID();

    public native String getSubscribedTopics();

    public native String getTopicPeers(String topic);

    public native String getTopicProviders(String topic);

    public native String getTopicStats(String topic);

    public native boolean hasActiveStream(String peerIDStr);

    /**
     * Hashes an empty array, which Arrays.hashCode maps to 1, so every node hashes to 1, matching
     * equals.
     */
    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{
        });
    }

    public native String importPeerCache(String jsonData);

    public native boolean isAminoHibernating();

    public native boolean isConnected(String peerIDStr);

    public native void publishToTopic(String topic, String message);

    public native void refreshDHT();

    public native void refreshTopicPeers(String topic);

    public native void restoreDailyBandwidth(String dateStr, long rx, long tx);

    public native void sendMessage(String peerIDStr, String message);

    public native void setActiveTopics(String topics);

    public native void setBootstrapConfig(String jsonData);

    public native void setConnectionHandler(MobileConnectionHandler handler);

    public native void setCustomConfig(String jsonData);

    public native void setDialHandler(MobileDialHandler handler);

    public native void setFocusPeer(String peerIDStr);

    public native void setFocusTopic(String topic);

    public native void setFriendPeers(String ids);

    public native void setMessageHandler(MobileMessageHandler handler);

    public native void setMeteredMode(boolean metered);

    public native void setOptionalBootstrapNodes(String jsonStr);

    public native void setPeerAddressHandler(MobilePeerAddressHandler handler);

    public native void setProfile(String profile);

    public native void setTopicMessageHandler(MobileTopicMessageHandler handler);

    public native void setTopicPeerHandler(MobileTopicPeerHandler handler);

    /**
     * start and stop are plain native calls. Java keeps no running flag, so any check of node
     * state happens natively.
     */
    public native void start();

    public native void stop();

    public native void subscribeTopic(String topic);

    /**
     * Always yields P2PNode{}, since no fields are appended.
     */
    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("P2PNode").append("{");
        return b.append("}").toString();
    }

    public native void unsubscribeTopic(String topic);
}
