/*
 * Callback that receives a peer ID, an event type and an error message for each dial event.
 */
package prisazo;

public interface DialHandler {
    void onDialEvent(String peerID, String eventType, String errorMsg);
}
