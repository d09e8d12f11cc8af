package app.chat

import app.model.ChatMessage
import com.pelrofen.zemzeme.geohash.GeohashChannel

/** Shows a geohash channel's outgoing media message ([pending]) there while it goes out (GeohashMediaSendJob). */
class GeohashMediaUploader(val repository: GeohashViewModel, val location: GeohashChannel, val pending: ChatMessage) {
    fun run() = repository.messageStore.addMessage("geo:${location.geohash}", pending)
}
