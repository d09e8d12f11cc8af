package prisazo;

/**
 * Implement this in Java and pass it to setMessageHandler. Prisazo.proxyMessageHandler wraps a
 * native implementation.
 */
public interface MessageHandler {
    /**
     * OnMessage is called when a message is received from a peer
     */
    void onMessage(String fromPeer, String message);
    
}
