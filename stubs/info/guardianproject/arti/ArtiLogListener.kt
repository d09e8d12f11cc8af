// Stand-in for the Arti (Tor) library's log-listener interface; Arti is not served here. The Tor stand-in feeds it log lines.
package info.guardianproject.arti

interface ArtiLogListener {
    fun onLogLine(s: String?)
}
