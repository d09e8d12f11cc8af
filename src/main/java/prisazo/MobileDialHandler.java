package prisazo;

/**
 * The event and details arrive as strings. Their values are decided by the caller on the native
 * side.
 */
public interface MobileDialHandler {
    /**
     * OnDialEvent is called for dial-related events
     */
    void onDialEvent(String peerID, String event, String details);
    
}
