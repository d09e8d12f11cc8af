package prisazo;

/**
 * The peer list arrives as one JSON string, not as a Java collection.
 */
public interface MobileTopicPeerHandler {
    /**
     * OnTopicPeerUpdate is called when topic peers are updated
     */
    void onTopicPeerUpdate(String topic, String eventType, String peersJSON);
    
}
