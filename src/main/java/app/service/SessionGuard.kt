package app.service

import java.util.concurrent.atomic.AtomicLong

/** Counts the app's UI sessions: a quit ends the process only if no newer session began meanwhile. */
object SessionGuard {
    @JvmField
    val counter = AtomicLong(0)
}
