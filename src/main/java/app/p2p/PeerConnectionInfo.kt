/*
 * Holds one peer connection's address, IP, port, transport and direction as strings.
 */
package app.p2p

data class PeerConnectionInfo(
    val remoteAddr: String,
    val ip: String,
    val port: String,
    val transport: String,
    val direction: String
)
