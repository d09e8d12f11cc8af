package app.diagnostics

/** Traffic statistics shown by the diagnostics sheet. */
object Arc {
    /** One time slot of traffic statistics. */
    class Bucket
}
