package prisazo;

/**
 * Passed to a connection handler setter. Connect and disconnect both carry only the peer ID.
 */
public interface MobileConnectionHandler {
    /**
     * OnConnected is called when a peer connects
     */
    void onConnected(String peerID);
    
    /**
     * OnDisconnected is called when a peer disconnects
     */
    void onDisconnected(String peerID);
    
}
