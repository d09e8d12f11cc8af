package prisazo;

import go.Seq;

import java.util.Arrays;

/**
 * Handle to a native node keyed by refnum. Every method below runs on the native side.
 */
public final class Node implements Seq.Proxy {
    static {
        Prisazo.touch();
    }
    
    private final int refnum;
    
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    /**
     * Wraps an existing native node. The other constructors create a new one.
     */
    public Node(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    /**
     * NewNode creates a new node with a private key and port.
     */
    public Node(String key, long port) { this.refnum = __NewNode(key, port); Seq.trackGoRef(refnum, this); }
    /**
     * Returns the refnum of a newly created native node. The constructor then registers it with
     * Seq.
     */
    private static native int __NewNode(String p0, long p1);
    
    /**
     * NewNodeWithConfig creates a new node with custom configuration.
     */
    public Node(String key, long port, P2PConfig config) { this.refnum = __NewNodeWithConfig(key, port, config); Seq.trackGoRef(refnum, this); }
    /**
     * The config is passed across the bridge as a proxied object.
     */
    private static native int __NewNodeWithConfig(String p0, long p1, P2PConfig p2);
    
    /**
     * Announce the node to the DHT
     */
    public native void announce();
    
    public native void connectAndSendMessage(String peerID, String message);
    
    /**
     * ConnectToPeer connects to a peer by multiaddr
     */
    public native void connectToPeer(String multiaddr);
    
    /**
     * ConnectToPeerByID connects to a peer by ID using DHT discovery
     */
    public native void connectToPeerByID(String peerID);
    
    public native void disconnect(String peerID);
    
    /**
     * ExportPeerCache exports cached peer addresses as a compressed string
     */
    public native String exportPeerCache();
    
    /**
     * FindPeer searches for a peer using DHT
     */
    public native String findPeer(String peerID);
    
    /**
     * FindPeerInfo finds and returns peer info for a given peer ID via DHT
     */
    public native String findPeerInfo(String peerID);
    
    /**
     * GetAllMultiaddrs returns all multiaddresses as a JSON array string (includes p2p component)
     */
    public native String getAllMultiaddrs();
    
    /**
     * Go process bandwidth stats — these track actual data transfer
     * (bytes written to / read from TCP streams by this Go process).
     */
    public native String getBandwidthStats();
    
    /**
     * Configuration
     */
    public native P2PConfig getConfig();
    
    public native String getConnectedPeers();
    
    /**
     * DHT status info for diagnostics
     */
    public native String getDHTStatus();
    
    public native String getKnownPeers();
    
    /**
     * GetMultiaddrs returns the node's multiaddresses as a JSON array string
     */
    public native String getMultiaddrs();
    
    /**
     * MyPublicAddress returns the best public address (observed IP + listen port)
     */
    public native String getMyPublicAddress();
    
    /**
     * GetObservedAddresses returns all observed addresses as JSON
     */
    public native String getObservedAddresses();
    
    /**
     * GetObservedPublicIP returns the first publicly observed IP address
     */
    public native String getObservedPublicIP();
    
    public native String getPeerConnectionInfo(String peerID);
    
    /**
     * Peer info
     */
    public native String getPeerID();
    
    /**
     * GetPublicAddresses returns shareable public addresses (for mobile -> laptop connections)
     */
    public native String getPublicAddresses();
    
    /**
     * HasActiveStream checks if an active stream is open for a given protocol
     */
    public native boolean hasActiveStream(String protocol);
    
    /**
     * Compares no state, so any two Node handles are equal. A HashSet of nodes therefore keeps
     * only one.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof Node)) {
            return false;
        }
        Node that = (Node) o;
        return true;
    }
    
    @Override
    public int hashCode() {
        // Constant hash, consistent with the stateless equals above.
        return Arrays.hashCode(new Object[] {});
    }
    
    /**
     * ImportPeerCache imports cached peer addresses from a compressed string
     * This seeds the DHT routing table with known peers for faster bootstrap
     */
    public native String importPeerCache(String compressedData);
    
    /**
     * IsAminoHibernating returns whether amino DHT is in hibernation mode
     * Returns false if amino DHT is disabled
     */
    public native boolean isAminoHibernating();
    
    public native boolean isConnected(String peerID);
    
    /**
     * IsDeepIdle returns whether the node should be in deep idle mode
     */
    public native boolean isDeepIdle();
    
    /**
     * IsMetered returns whether metered mode is active
     */
    public native boolean isMetered();
    
    /**
     * IsProgressStale returns whether progress has been stale for too long
     */
    public native boolean isProgressStale();
    
    /**
     * RecordNetworkProgress should be called from the platform layer whenever
     * real network events occur (not just for connect/disconnect).
     */
    public native void recordNetworkProgress();
    
    public native void refreshDHT();
    
    public native void sendMessage(String peerID, String message);
    
    public native void setConfig(P2PConfig config);
    
    public native void setConnectionHandler(ConnectionHandler handler);
    
    public native void setDialHandler(DialHandler handler);
    
    public native void setExternalIP(String ip);
    
    public native void setMessageHandler(MessageHandler handler);
    
    /**
     * SetMeteredMode enables/disables metered mode.
     * @param enabled Whether to enable metered mode.
     */
    public native void setMeteredMode(boolean enabled);
    
    public native void setPeerAddressHandler(PeerAddressHandler handler);
    
    /**
     * SmallRandomWalk performs a small number of random walks on the DHT
     * to keep routing tables warm without a full refresh.
     * @param count Number of small random walks to perform.
     */
    public native void smallRandomWalk(long count);
    
    /**
     * Start the node and perform DHT bootstrap.
     */
    public native void start();
    
    /**
     * Stop the node
     */
    public native void stop();
    
    /**
     * Prints no fields: always "Node{}".
     */
    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("Node").append("{");
        return b.append("}").toString();
    }
}
