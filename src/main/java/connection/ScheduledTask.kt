package connection

import app.chat.GeohashBookmarkAction
import pool.ConnectionPool
import pool.PoolConnection
import http2.Http2Connection
import util.SocketUtil

import java.io.IOException

/**
 * kind 0 runs a GeohashBookmarkAction, 1 prunes a ConnectionPool, any other value pings an
 * Http2Connection; target must match or the cast throws.
 */
internal class ScheduledTask(
    val kind: Int,
    name: String,
    val target: Any,
    ) : Task(name, true) {
    /** Creates the pruning task for a connection pool. */
    constructor(pool: ConnectionPool, name: String) : this(1, name, pool)

    override fun runOnce(): Long {
        when (this.kind) {
            0 -> {
                val target = target as GeohashBookmarkAction
                target.run()
                return -1L
            }
            1 -> {
                val target = target as ConnectionPool
                val nowNs = System.nanoTime()
                // Prune any connections that have been idle for >= keepAliveDurationNs. Return the
                // duration until the next connection needs pruning without performing any I/O under
                // the lock.
                var longestIdleDurationNs = Long.MIN_VALUE
                var longestIdleConnection: PoolConnection? = null
                var inUseConnectionCount = 0
                var idleConnectionCount = 0
                for (connection in target.connections) {
                    synchronized(connection) {
                        // A result above zero counts the connection as in use.
                        if (target.pruneConnection(
                                connection,
                                nowNs
                            ) > 0
                        ) {
                            inUseConnectionCount++
                        } else {
                            idleConnectionCount++

                            val idleDurationNs: Long = nowNs - connection.idleAtNanos
                            if (idleDurationNs > longestIdleDurationNs) {
                                longestIdleDurationNs = idleDurationNs
                                longestIdleConnection = connection
                            }
                        }
                    }
                }

                // Evicts once the oldest idle connection reaches the keep-alive or more than five
                // are idle. Otherwise, with a 5 minute keep-alive and 2 minutes idle, the next run
                // is 3 minutes away.
                return if (longestIdleDurationNs >= target.keepAliveNanos ||
                    idleConnectionCount > 5
                ) {
                    // We've chosen a connection to evict. Confirm it's still okay to be evicted, then close
                    // it.
                    val longestIdleConnection = longestIdleConnection!!
                    // The lock was dropped after the scan, so recheck; if the connection changed,
                    // returning 0 rescans at once.
                    synchronized(longestIdleConnection) {
                        if (longestIdleConnection.allocations
                                .isNotEmpty()
                        ) {
                            return 0L // No longer idle.
                        }
                        // Equal to nowNs only if idleAtNanos is unchanged since the scan.
                        if (longestIdleConnection.idleAtNanos + longestIdleDurationNs !=
                            nowNs
                        ) {
                            return 0L // No longer oldest.
                        }
                        // Marked and removed under the lock; the socket is closed after release so
                        // no I/O happens while holding it.
                        longestIdleConnection.noNewStreams = true
                        target.connections.remove(longestIdleConnection)
                    }
                    SocketUtil.closeQuietly(longestIdleConnection.socket!!)

                    // Stop the cleanup when no connections remain
                    if (target.connections.isEmpty()) {
                        target.cleaner.stop()
                    }

                    0L // Clean up again immediately.
                } else if (idleConnectionCount > 0) {
                    // A connection will be ready to evict soon.
                    target.keepAliveNanos - longestIdleDurationNs
                } else if (inUseConnectionCount > 0) {
                    // All connections are in use. It'll be at least the keep alive duration 'til we run
                    // again.
                    target.keepAliveNanos
                } else {
                    // No connections, idle or in use.
                    -1L
                }
            }
            else -> {
                val target = target as Http2Connection
                // A ping that cannot be written closes the connection with the exception.
                try {
                    target.writer.ping(2, 0, false)
                } catch (e: IOException) {
                    target.close(2, 2, e)
                }
                return -1L
            }
        }
    }
}
