package prisazo;

/**
 * Receives the peer ID and message text as plain strings.
 */
public interface MobileMessageHandler {
    /**
     * OnMessage is called when a message is received from a peer
     */
    void onMessage(String peerID, String message);
    
}
