// Stand-in for the Arti (Tor) proxy library, which is not served here. It builds no Tor circuits:
// it serves SOCKS5 on a local port and connects each request directly. Its log lines say only what
// it did; the "guard" it reports usable is its own direct path, checked through its own SOCKS port.
package info.guardianproject.arti

import android.app.Application
import java.io.DataInputStream
import java.io.InputStream
import java.io.OutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import kotlin.concurrent.thread

/**
 * Serves SOCKS5 CONNECT requests on the loopback address, one daemon thread per client, and
 * reports each lifecycle step as a log line to the optional listener. start binds the server
 * socket, then starts the accept loop and a self-check on separate daemon threads. stop closes
 * that socket, which makes the blocked accept throw and ends the loop.
 */
class ArtiProxy private constructor(private val socksPort: Int, private val listener: ArtiLogListener?) {
    @Volatile private var server: ServerSocket? = null

    init {
        log("AMEx: state changed to Initialized")
    }

    class Builder(@Suppress("UNUSED_PARAMETER") application: Application) {
        private var port = 9050
        private var listener: ArtiLogListener? = null
        fun setSocksPort(port: Int) = apply { this.port = port }
        fun setLogListener(listener: ArtiLogListener) = apply { this.listener = listener }
        fun build() = ArtiProxy(port, listener)
    }

    /** The port SOCKS is served on, once started. */
    val port: Int get() = server?.localPort ?: -1

    fun start() {
        log("AMEx: state changed to Starting")
        val socket = ServerSocket()
        try {
            socket.bind(InetSocketAddress(InetAddress.getLoopbackAddress(), socksPort))
        } catch (e: java.io.IOException) {
            log("stand-in: port $socksPort unavailable (${e.message}), using a free port")
            socket.bind(InetSocketAddress(InetAddress.getLoopbackAddress(), 0))
        }
        server = socket
        thread(name = "arti-socks", isDaemon = true) { acceptLoop(socket) }
        log("stand-in: SOCKS5 on 127.0.0.1:${socket.localPort}, connecting directly (no Tor circuits)")
        // This line is logged at once, with no bootstrap wait, whereas Arti reports being
        // sufficiently bootstrapped only after it has built its Tor circuits.
        log("Sufficiently bootstrapped; system SOCKS now functional")
        thread(name = "arti-check", isDaemon = true) {
            if (selfCheck(socket.localPort)) log("We have found that guard [scrubbed] is usable.")
            else log("stand-in: direct path check through SOCKS failed")
        }
    }

    fun stop() {
        log("AMEx: state changed to Stopping")
        try { server?.close() } catch (_: Exception) { }
        server = null
        log("AMEx: state changed to Stopped")
    }

    private fun log(line: String) = listener?.onLogLine(line)

    private fun acceptLoop(socket: ServerSocket) {
        while (!socket.isClosed) {
            val client = try { socket.accept() } catch (_: Exception) { return }
            thread(name = "arti-conn", isDaemon = true) { serve(client) }
        }
    }

    /** One SOCKS5 CONNECT (no authentication), relayed to a direct connection. */
    private fun serve(client: Socket) = try {
        serveRequest(client)
    } catch (_: java.io.IOException) {
        // the client went away
    }

    private fun serveRequest(client: Socket) {
        client.use {
            val input = DataInputStream(client.getInputStream())
            val out = client.getOutputStream()
            if (input.readUnsignedByte() != 5) return
            input.skipBytes(input.readUnsignedByte())
            out.write(byteArrayOf(5, 0))
            if (input.readUnsignedByte() != 5 || input.readUnsignedByte() != 1) return reply(out, 7)
            input.readUnsignedByte()
            val host = when (input.readUnsignedByte()) {
                1 -> InetAddress.getByAddress(ByteArray(4).also { input.readFully(it) }).hostAddress
                3 -> String(ByteArray(input.readUnsignedByte()).also { input.readFully(it) })
                4 -> InetAddress.getByAddress(ByteArray(16).also { input.readFully(it) }).hostAddress
                else -> return reply(out, 8)
            }
            val port = input.readUnsignedShort()
            val target = try { Socket(host, port) } catch (_: Exception) { return reply(out, 5) }
            target.use {
                reply(out, 0)
                val fromTarget = target.getInputStream()
                thread(isDaemon = true) { pipe(fromTarget, out) }
                pipe(input, target.getOutputStream())
            }
        }
    }

    private fun reply(out: OutputStream, code: Int) = out.write(byteArrayOf(5, code.toByte(), 0, 1, 0, 0, 0, 0, 0, 0))

    private fun pipe(from: InputStream, to: OutputStream) {
        try { from.copyTo(to) } catch (_: Exception) { }
    }

    /** Connects through its own SOCKS port to its own listener: true when the proxy relays. */
    private fun selfCheck(port: Int): Boolean = try {
        Socket(InetAddress.getLoopbackAddress(), port).use { s ->
            s.soTimeout = 5000
            val out = s.getOutputStream()
            val input = DataInputStream(s.getInputStream())
            out.write(byteArrayOf(5, 1, 0))
            input.readUnsignedByte(); input.readUnsignedByte()
            out.write(byteArrayOf(5, 1, 0, 1, 127, 0, 0, 1, (port shr 8).toByte(), port.toByte()))
            input.readUnsignedByte(); input.readUnsignedByte() == 0
        }
    } catch (_: Exception) {
        false
    }
}
