package app.chat

import java.util.Date

/** A person with a display name, the time they were last seen and the transport they use. */
data class GeoPerson(
    val id: String,
    val displayName: String,
    val lastSeen: Date,
    val transport: TransportType,
)
