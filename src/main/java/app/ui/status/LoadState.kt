package app.ui.status

/** Where an update comes from: its version and the APK's address on the update server. */
data class DownloadSource(val name: String, val versionCode: Long, val url: String)

/** The app update's state (NotesState.state); null while nothing is under way. */
sealed class LoadState

/** Asking the update server for its latest version. */
object LoadStateLoading : LoadState()

/** The installed version is the server's latest. */
object UpToDate : LoadState()

/** A newer version was found; its download is starting. */
object LoadStateEmpty : LoadState()

/** Downloading the APK; a negative progress means its size is not known. */
data class Downloading(val progress: Float, val source: DownloadSource) : LoadState()

/** Downloaded and ready to install. */
data class LoadStateLoaded(val details: DownloadSource) : LoadState()

/** Handed to the system's package installer. */
object Installing : LoadState()

/** The installer was left without installing. */
object LoadStateCancelled : LoadState()

/** The installer refused the update. */
data class LoadStateFailed(val details: DownloadSource, val message: String) : LoadState()

/** The check or the download went wrong. */
data class LoadStateError(val details: DownloadSource, val message: String) : LoadState()
