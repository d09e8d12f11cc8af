package prisazo;

/**
 * Message handler interface for receiving topic messages
 */
public interface TopicMessageHandler {
    /**
     * The fields arrive as separate arguments, not wrapped in a TopicMessage proxy.
     */
    public void onTopicMessage(String topicID, String senderID, String content, long timestamp);
}
