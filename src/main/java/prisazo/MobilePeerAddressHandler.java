package prisazo;

/**
 * The address arrives as a multiaddr string, one peer per call.
 */
public interface MobilePeerAddressHandler {
    /**
     * OnPeerAddressUpdated is called when a peer address is discovered or updated
     */
    void onPeerAddressUpdated(String peerID, String multiaddr);
    
}
