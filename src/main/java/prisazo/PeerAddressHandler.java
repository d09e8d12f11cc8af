/*
 * Single-method callback interface taking a peer ID and a string of its addresses.
 */
package prisazo;

public interface PeerAddressHandler {
    void onPeerAddressUpdated(String peerID, String multiaddrsJSON);
}
