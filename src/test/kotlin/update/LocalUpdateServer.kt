// Stand-in for the app's update server (its address is not in the code): a small HTTP server on
// this machine, on OkHttp's MockWebServer. It offers one APK file under the version it is given:
// GET /latest.json names that version and the APK's path, GET /app.apk serves the file's bytes.
// The app's setting `zemzeme.update.url` (./start --updates URL) points at it.
package update

import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.json.JSONObject
import java.io.File
import java.net.InetAddress

class LocalUpdateServer(private val apk: File, private val versionCode: Long, private val versionName: String, port: Int = 0) {
    private val server = MockWebServer()

    /** The base address the app's update setting points at, e.g. http://127.0.0.1:8088. */
    val url: String

    init {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = when (request.path) {
                "/latest.json" -> MockResponse().setHeader("Content-Type", "application/json").setBody(
                    JSONObject().put("versionCode", versionCode).put("versionName", versionName).put("apk", "/app.apk").toString()
                )
                "/app.apk" -> MockResponse().setHeader("Content-Type", "application/vnd.android.package-archive")
                    .setBody(Buffer().write(apk.readBytes()))
                else -> MockResponse().setResponseCode(404)
            }
        }
        server.start(InetAddress.getByName("127.0.0.1"), port)
        url = "http://127.0.0.1:${server.port}"
    }

    fun stop() = server.shutdown()

    companion object {
        /** ./start --update-server PORT [APK [VERSION_CODE [VERSION_NAME]]]: serves until stopped. */
        @JvmStatic
        fun main(args: Array<String>) {
            val apk = File(args.getOrElse(1) { "target/resources.ap_" })
            val server = LocalUpdateServer(apk, args.getOrElse(2) { "2" }.toLong(), args.getOrElse(3) { "1.1" }, args[0].toInt())
            println("update server on ${server.url}: version ${args.getOrElse(3) { "1.1" }} (${apk.length()} bytes)")
            Thread.currentThread().join()
        }
    }
}
