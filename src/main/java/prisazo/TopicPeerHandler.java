package prisazo;

/**
 * Peer announcement handler interface
 */
public interface TopicPeerHandler {
    /**
     * Carries no timestamp, although TopicPeerAnnouncement itself has one.
     */
    public void onTopicPeerUpdate(String topicID, String peerID, String action);
}
