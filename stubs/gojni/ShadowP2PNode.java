// Stand-in for the native methods of the gomobile binding's prisazo.P2PNode (libgojni): a Robolectric
// shadow, registered in robolectric.properties, that runs each called method on the handle's
// LoopbackNode. Methods the app doesn't call stay unshadowed.
package gojni;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import prisazo.MobileConnectionHandler;
import prisazo.MobileDialHandler;
import prisazo.MobileMessageHandler;
import prisazo.MobilePeerAddressHandler;
import prisazo.MobileTopicMessageHandler;
import prisazo.P2PNode;

@Implements(value = P2PNode.class, isInAndroidSdk = false)
public class ShadowP2PNode {
    private static final Map<Integer, LoopbackNode> nodes = new ConcurrentHashMap<>();
    private static final AtomicInteger lastRefnum = new AtomicInteger();

    @RealObject private P2PNode real;

    /** Go-side refnums are 0 or less. */
    static int track(LoopbackNode node) {
        int refnum = lastRefnum.decrementAndGet();
        nodes.put(refnum, node);
        return refnum;
    }

    private LoopbackNode node() {
        try {
            java.lang.reflect.Field field = P2PNode.class.getDeclaredField("refnum");
            field.setAccessible(true);
            return nodes.get(field.getInt(real));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Implementation protected void start() { node().start(); }
    @Implementation protected void stop() { node().stop(); }
    @Implementation protected String getPeerID() { return node().getPeerId(); }
    @Implementation protected boolean isConnected(String peerID) { return node().isConnected(peerID); }
    @Implementation protected void connectToPeer(String multiaddr) { node().dial(multiaddr, null); }
    @Implementation protected void connectToPeerByID(String peerID) { node().connectById(peerID, null); }
    @Implementation protected void sendMessage(String peerID, String message) { node().sendMessage(peerID, message); }
    @Implementation protected void subscribeTopic(String topic) { node().subscribe(topic); }
    @Implementation protected void unsubscribeTopic(String topic) { node().unsubscribe(topic); }
    @Implementation protected void publishToTopic(String topic, String message) { node().publish(topic, message); }
    @Implementation protected void announce() { node().announce(null); }
    @Implementation protected void refreshTopicPeers(String topic) { node().discover(topic); }

    @Implementation
    protected String getTopicPeers(String topic) {
        return new JSONArray(node().topicPeers(topic)).toString();
    }

    @Implementation
    protected String getTopicStats(String topic) throws Exception {
        LoopbackNode node = node();
        return new JSONObject().put("meshPeerCount", node.topicPeers(topic).size())
            .put("providerCount", node.providerCount(topic))
            .put("serverConnected", node.bootstrapConnected()).toString();
    }

    @Implementation
    protected String getConnectedPeers() throws Exception {
        JSONArray peers = new JSONArray();
        for (String id : node().connectedPeers()) peers.put(new JSONObject().put("peerID", id));
        return peers.toString();
    }

    /** A JSON array of bootstrap multiaddrs. */
    @Implementation
    protected void setBootstrapConfig(String json) throws Exception {
        JSONArray addresses = new JSONArray(json);
        LoopbackNode node = node();
        node.getBootstrapAddresses().clear();
        for (int i = 0; i < addresses.length(); i++) node.getBootstrapAddresses().add(addresses.getString(i));
    }

    @Implementation protected void setMessageHandler(MobileMessageHandler h) { node().setMessageHandler(h); }
    @Implementation protected void setConnectionHandler(MobileConnectionHandler h) { node().setConnectionHandler(h); }
    @Implementation protected void setTopicMessageHandler(MobileTopicMessageHandler h) { node().setTopicMessageHandler(h); }
    @Implementation protected void setPeerAddressHandler(MobilePeerAddressHandler h) { node().setPeerAddressHandler(h); }
    @Implementation protected void setDialHandler(MobileDialHandler h) { node().setDialHandler(h); }
}
