package prisazo;

/**
 * unixMilli is a long. The proxy names the same argument timestamp.
 */
public interface MobileTopicMessageHandler {
    /**
     * OnTopicMessage is called when a topic message is received
     */
    void onTopicMessage(String topic, String fromPeer, String message, long unixMilli);
    
}
