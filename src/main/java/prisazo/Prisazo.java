package prisazo;

import go.Seq;

/**
 * Holds only static entry points and constants. The private constructor means it is never
 * instantiated.
 */
public abstract class Prisazo {
    static {
        // Seq.touch() runs first so that go.Seq's own static setup is done before this package's
        // native _init() is called.
        Seq.touch();
        _init();
    }
    
    /**
     * This blocks construction, leaving Prisazo as a static-only holder.
     */
    private Prisazo() {}

    // touch is called from other bound packages to initialize this package
    public static void touch() {}
    
    /**
     * Called once from the static initializer above. Other classes reach it through touch().
     */
    private static native void _init();
    
    /**
     * These are plain string constants. Nothing in this class checks an argument against them, so
     * a misspelled component or level passes through to the native side unchanged.
     */
    public static final String ComponentBootstrap = "bootstrap";
    public static final String ComponentDHT = "dht";
    public static final String ComponentNode = "node";
    public static final String ComponentPubSub = "pubsub";
    public static final String ComponentStream = "stream";
    public static final String ComponentTopics = "topics";
    /**
     * Protocol and topic strings are slash-separated IDs. TopicPrefix ends in "/", so a name is
     * appended directly: TopicPrefix + "general" gives "/p2pchat/topic/general".
     */
    public static final String DefaultAppProtocolPrefix = "/p2pchat/kad/1.0.0";
    public static final String DiscoveryTopic = "/p2pchat/discovery/1.0.0";
    public static final String LogLevelDebug = "DEBUG";
    public static final String LogLevelError = "ERROR";
    public static final String LogLevelInfo = "INFO";
    public static final String LogLevelWarn = "WARN";
    public static final String TopicPrefix = "/p2pchat/topic/";
    /**
     * The three parts are longs. With these values they read as version 0.4.0.
     */
    public static final long VersionMajor = 0L;
    public static final long VersionMinor = 4L;
    public static final long VersionPatch = 0L;
    
    /**
     * ApplyDebugNetworkMode applies debug-friendly network settings.
     */
    public static native void applyDebugNetworkMode(P2PConfig cfg);
    
    public static native void clearDebugLogs();
    
    public static native void clearLogs();
    
    public static native P2PConfig configFromJSON(String jsonStr);
    
    /**
     * ConfigureAndroidDNS sets up the DNS resolver for Android.
     * Call this early in app initialization, before creating any nodes.
     * dnsServers is a JSON array of DNS server addresses (e.g., ["8.8.8.8", "1.1.1.1"]).
     */
    public static native void configureAndroidDNS(String dnsServers);
    
    /**
     * CreateP2PNodeWithConfigJSON creates a P2PNode from a JSON config string.
     */
    public static native P2PNode createP2PNodeWithConfigJSON(String configJSON, long port, String privateKeyBase64);
    
    /**
     * CreateP2PNodeWithProfile creates a P2PNode with a specific profile.
     */
    public static native P2PNode createP2PNodeWithProfile(String profile, long port, String privateKeyBase64);
    
    /**
     * CreateP2PNodeWithProfileAndMode creates a P2PNode with profile and explicit mobile mode.
     */
    public static native P2PNode createP2PNodeWithProfileAndMode(String profile, long port, String privateKeyBase64, boolean isMobile);
    
    /**
     * String in, string out. Java does no null or format check before the native call; the
     * ...Export forms take base64-named arguments.
     */
    public static native String decryptQRPayload(String sealedQR, String recipientKeysBase64);
    
    public static native String decryptQRPayloadExport(String b64_sealed, String recipient_keys_b64);
    
    /**
     * DefaultConfig creates a default configuration.
     */
    public static native P2PConfig defaultConfig();
    
    /**
     * Counterpart of decryptQRPayload. The ...Export form takes base64-named arguments.
     */
    public static native String encryptQRPayload(String jsonPayload, String senderPrivKeyBase64);
    
    public static native String encryptQRPayloadExport(String b64_payload, String sender_priv_b64);
    
    /**
     * FormatBytes formats bytes as human-readable string.
     */
    
    public static native String formatBytes(long b);
    
    /**
     * FormatRate formats rate as human-readable string.
     */
    
    public static native String formatRate(double bytesPerSecond);
    
    /**
     * GenerateKeyPair generates a new key pair and returns both private and public keys as JSON.
     */
    
    public static native String generateKeyPair();
    
    public static native String generateNewKey();
    
    public static native String generateQRSigningKeyPairExport();
    
    /**
     * GetAvailableProfilesJSON returns available profiles as JSON.
     */
    
    public static native String getAvailableProfilesJSON();
    
    /**
     * GetConfigDescriptionsJSON returns field descriptions as JSON.
     */
    
    public static native String getConfigDescriptionsJSON();
    
    /**
     * GetConfigFieldDescriptions returns a JSON map of field descriptions for documentation.
     */
    
    public static native String getConfigFieldDescriptions();
    
    public static native long getDebugLogCount();
    
    public static native String getDebugLogs();
    
    /**
     * Filtered log access for debug logs
     */
    
    public static native String getDebugLogsFiltered(String component);
    
    public static native String getDefaultConfigForProfile(String profile);
    
    public static native long getLogCount();
    
    /**
     * GetLogs returns all logs as JSON array.
     */
    
    public static native String getLogs();
    
    /**
     * GetLogsFiltered returns logs filtered by component (JSON array).
     */
    
    public static native String getLogsFiltered(String component);
    
    /**
     * GetPeerIDFromKey regenerates peer ID from existing private key
     */
    
    public static native String getPeerIDFromKey(String keyBase64);
    
    /**
     * GetProfileDescriptions returns a map of profile descriptions.
     */
    
    public static native String getProfileDescriptions();
    
    /**
     * GetProfileDescriptionsJSON returns profile descriptions as JSON.
     */
    
    public static native String getProfileDescriptionsJSON();
    
    /**
     * GetVersion returns version information.
     */
    
    public static native String getVersion();
    
    /**
     * InitLogger initializes the logger at startup.
     */
    
    public static native void initLogger(String level);
    
    /**
     * The level string is passed through as given. The LogLevel constants above hold the level
     * names.
     */
    public static native void initLogging(String level);
    
    /**
     * NewNode creates a new node with a private key and port.
     */
    
    public static native Node newNode(String privateKeyBase64, long port);
    
    /**
     * NewNodeWithConfig creates a new node with custom configuration.
     */
    
    public static native Node newNodeWithConfig(String privateKeyBase64, long port, P2PConfig cfg);
    
    /**
     * NewP2PNode creates a new P2P node with a private key base64 and port.
     */
    
    public static native P2PNode newP2PNode(String privateKeyBase64, long port);
    
    /**
     * PeerIDFromBase64Key extracts peer ID from base64 private key
     */
    public static native String peerIDFromBase64Key(String keyBase64);
    
    /**
     * RecordAddrObserved records observed address (call when addrsUpdated event occurs).
     * Returns true if the address was added as a new observation.
     */
    
    public static native boolean recordAddrObserved(String multiaddr);
    
    /**
     * RecordPeerConnected records peer connection for stats.
     */
    public static native void recordPeerConnected();
    
    /**
     * RecordPeerDisconnected records peer disconnection for stats.
     */
    public static native void recordPeerDisconnected();
    
    /**
     * RecordTopicMessage records a message for a specific topic.
     */
    
    public static native void recordTopicMessage(String topic, boolean inbound);
    
    /**
     * SetAndroidDNSServers configures the DNS resolver for Android with custom servers.
     * Call this early in app initialization, before creating any nodes.
     * dnsServersJSON is a JSON array of DNS server addresses (e.g., ["8.8.8.8", "1.1.1.1"]).
     */
    
    public static native void setAndroidDNSServers(String dnsServersJSON);
    
    /**
     * Set a global log handler for the mobile package to receive events (like dial_failed)
     * when P2PNode handlers are not provided.
     */
    
    public static native void setGlobalLogHandler(MobileLogHandler handler);
    
    /**
     * SetLogHandler sets the mobile log handling callback.
     */
    
    public static native void setLogHandler(MobileLogHandler handler);
    
    /**
     * Produces a string signature. verifyQRSignature takes the payload, that signature and a
     * public key, and returns only true or false.
     */
    public static native String signQRPayload(String jsonPayload, String senderPrivKeyBase64);
    
    public static native String signQRPayloadExport(String b64_payload, String b64_senderPubKey);
    
    /**
     * StopStatsAggregator stops the background stats aggregator.
     */
    public static native void stopStatsAggregator();
    
    public static native String truncateMessage(String message, long maxLength);
    
    public static native String truncatePeerID(String peerID);
    
    /**
     * UpdateTopicPeerCount updates the peer count for a specific topic.
     */
    
    public static native void updateTopicPeerCount(String topic, long count);
    
    public static native boolean verifyQRSignature(String jsonPayload, String signatureB64, String senderPubKeyBase64);
    
    public static native boolean verifyQRSignatureExport(String b64_payload, String signature_b64, String b64_pub_key);
    
    /**
     * Java view of a handler implemented on the native side, identified by refnum. All proxy
     * classes below follow the same pattern.
     */
    public static final class proxyTopicPeerHandler implements Seq.Proxy, TopicPeerHandler {
        private final int refnum;
        
        /**
         * The native reference count is raised before the refnum is handed back. This keeps the
         * native object alive while the number crosses the bridge.
         */
        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }
        
        /**
         * trackGoRef ties the native reference to this wrapper's lifetime. Without it, the refnum
         * would not be linked to the wrapper's lifetime.
         */
        public proxyTopicPeerHandler(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
        
        /**
         * The call runs in the native handler object, not in Java.
         */
        public native void onTopicPeerUpdate(String topic, String peerID, String event);
        
    }
    
    /**
     * Native-side TopicMessageHandler behind a refnum, managed the same way as above.
     */
    public static final class proxyTopicMessageHandler implements Seq.Proxy, TopicMessageHandler {
        private final int refnum;
        
        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }
        
        public proxyTopicMessageHandler(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
        
        public native void onTopicMessage(String topic, String peerID, String message, long timestamp);
        
    }
    
    /**
     * Native-side PeerAddressHandler behind a refnum.
     */
    public static final class proxyPeerAddressHandler implements Seq.Proxy, PeerAddressHandler {
        private final int refnum;
        
        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }
        
        public proxyPeerAddressHandler(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
        
        public native void onPeerAddressUpdated(String peerID, String address);
        
    }
    
    /**
     * Native-side MobileTopicPeerHandler behind a refnum.
     */
    public static final class proxyMobileTopicPeerHandler implements Seq.Proxy, MobileTopicPeerHandler {
        private final int refnum;
        
        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }
        
        public proxyMobileTopicPeerHandler(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
        
        public native void onTopicPeerUpdate(String topic, String peerID, String event);
        
    }
    
    /**
     * Native-side MobileTopicMessageHandler behind a refnum. The timestamp is a long.
     */
    public static final class proxyMobileTopicMessageHandler implements Seq.Proxy, MobileTopicMessageHandler {
        private final int refnum;
        
        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }
        
        public proxyMobileTopicMessageHandler(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
        
        public native void onTopicMessage(String topic, String peerID, String message, long timestamp);
        
    }
    
    /**
     * Native-side MobilePeerAddressHandler behind a refnum.
     */
    public static final class proxyMobilePeerAddressHandler implements Seq.Proxy, MobilePeerAddressHandler {
        private final int refnum;
        
        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }
        
        public proxyMobilePeerAddressHandler(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
        
        public native void onPeerAddressUpdated(String peerID, String address);
        
    }
    
    /**
     * Native-side MobileMessageHandler behind a refnum.
     */
    public static final class proxyMobileMessageHandler implements Seq.Proxy, MobileMessageHandler {
        private final int refnum;
        
        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }
        
        public proxyMobileMessageHandler(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
        
        public native void onMessage(String peerID, String message);
        
    }
    
    /**
     * Native-side MobileLogHandler behind a refnum. This is the type setLogHandler receives when
     * the handler comes from native code.
     */
    public static final class proxyMobileLogHandler implements Seq.Proxy, MobileLogHandler {
        private final int refnum;
        
        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }
        
        public proxyMobileLogHandler(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
        
        public native void onLog(String level, String message);
        
    }
    
    /**
     * Native-side MobileDialHandler behind a refnum.
     */
    public static final class proxyMobileDialHandler implements Seq.Proxy, MobileDialHandler {
        private final int refnum;
        
        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }
        
        public proxyMobileDialHandler(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
        
        public native void onDialEvent(String peerID, String event, String details);
        
    }
    
    /**
     * Native-side MobileConnectionHandler. Both callbacks go to the same native object.
     */
    public static final class proxyMobileConnectionHandler implements Seq.Proxy, MobileConnectionHandler {
        private final int refnum;
        
        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }
        
        public proxyMobileConnectionHandler(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
        
        public native void onConnected(String peerID);
        
        public native void onDisconnected(String peerID);
        
    }
    
    /**
     * Native-side MessageHandler behind a refnum.
     */
    public static final class proxyMessageHandler implements Seq.Proxy, MessageHandler {
        private final int refnum;
        
        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }
        
        public proxyMessageHandler(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
        
        public native void onMessage(String fromPeer, String message);
        
    }
    
    /**
     * Native-side DialHandler behind a refnum.
     */
    public static final class proxyDialHandler implements Seq.Proxy, DialHandler {
        private final int refnum;
        
        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }
        
        public proxyDialHandler(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
        
        public native void onDialEvent(String peerID, String event, String details);
        
    }
    
    /**
     * Native-side ConnectionHandler behind a refnum.
     */
    public static final class proxyConnectionHandler implements Seq.Proxy, ConnectionHandler {
        private final int refnum;
        
        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }
        
        public proxyConnectionHandler(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
        
        public native void onConnected(String peerID);
        
        public native void onDisconnected(String peerID);
        
    }
    
}
