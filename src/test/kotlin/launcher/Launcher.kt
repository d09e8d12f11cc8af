/*
 * Runs an interactive session against an app started under Robolectric. Main runs the Launcher
 * class through JUnitCore, and its one test starts the app through AppDriver. It then reads one
 * command per line from standard input until the input ends, "quit" arrives or the app ends its
 * process. Each line splits into a command word and an argument, which the loop maps to a driver
 * call and answers on standard output. After each command that succeeds, it also prints what was
 * sent to peers and any toasts, and writeQr renders text as a PNG for the qr commands.
 */
package launcher

import androidx.activity.ComponentActivity
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import java.io.File
import kotlin.system.exitProcess

/**
 * The host: starts the app in Robolectric and reads commands from standard input (see README,
 * "Start"). Run by ./start; not a test (surefire skips it: its name does not end in Test).
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class Launcher {
    @Test
    fun run() {
        // The data folder comes from the launcher.data property and defaults to a relative "data"
        // folder.
        val data = File(System.getProperty("launcher.data", "data"))
        val app = AppDriver(dataFolder = data)
        // When launcher.activity is unset or empty, cls is null and that null is what start
        // receives.
        @Suppress("UNCHECKED_CAST")
        val cls = System.getProperty("launcher.activity")?.takeIf { it.isNotEmpty() }
            ?.let { Class.forName(it) as Class<out ComponentActivity> }
        app.start(cls)
        println("started ${app.activity.javaClass.name} (data: ${data.absolutePath})")
        val input = System.`in`.bufferedReader()
        while (true) {
            // A null line means the input has ended, which stops the loop the way quit does and
            // still reaches app.quit below.
            val line = input.readLine()?.trim() ?: break
            if (line.isEmpty()) continue
            // The echo lets a reader of the output match each reply to its command.
            println("> $line")
            val cmd = line.substringBefore(' ')
            // For "hold Send 2.5", cmd is "hold" and arg is "Send 2.5"; a line with no space gives
            // an empty arg.
            val arg = line.substringAfter(' ', "").trim()
            try {
                when (cmd) {
                    "screen" -> {
                        val texts = app.screen()
                        // If screen left no lastShot, the !! throws, and the catch prints that
                        // error with a stack trace.
                        println("== ${app.lastShot!!.path}")
                        texts.forEach(::println)
                    }
                    "click" -> { app.click(arg); println("clicked $arg") }
                    "type" -> { app.type(arg); println("typed $arg") }
                    "press" -> { app.longClick(arg); println("pressed $arg") }
                    "toggle" -> { app.toggle(arg); println("toggled the switch beside $arg") }
                    "hold" -> {
                        // Only the last word is the number, so the text may hold spaces: "hold Big
                        // Button 3" holds "Big Button" for 3.0 seconds.
                        val seconds = arg.substringAfterLast(' ').toDoubleOrNull() ?: throw IllegalArgumentException("usage: hold TEXT SECONDS")
                        app.hold(arg.substringBeforeLast(' '), seconds); println("held ${arg.substringBeforeLast(' ')} for $seconds s")
                    }
                    "scroll" -> { app.scroll(); println("scrolled") }
                    "swipe" -> { app.swipe(arg); println("swiped $arg") }
                    "slide" -> {
                        // "slide 1 0.5" moves slider 1 to 0.5; with fewer than two words, the
                        // index fails and the catch reports it.
                        val (n, fraction) = arg.split(' ').let { it[0].toInt() to it[1].toFloat() }
                        app.slide(n, fraction); println("slid slider $n to $fraction")
                    }
                    "back" -> println(if (app.back()) "back" else "back: the activity finished; the app is closed")
                    "wait" -> { app.waitSeconds(arg.toDouble()); println("waited $arg s") }
                    "allow" -> println("allowed ${app.allow()}")
                    "deny" -> println("denied ${app.deny()}")
                    "bluetooth", "location" -> {
                        require(arg == "on" || arg == "off") { "usage: $cmd on|off" }
                        // Both driver calls return the earlier state, which is printed as "was".
                        val was = if (cmd == "bluetooth") app.bluetooth(arg == "on") else app.location(arg == "on")
                        println("$cmd $arg (was ${if (was) "on" else "off"})")
                    }
                    "peer" -> {
                        val name = arg.substringBefore(' ')
                        // For "peer Ann say hi there", name is "Ann", the sub-command is "say" and
                        // the text is "hi there"; "peer Ann" alone connects the peer.
                        val rest = arg.substringAfter(' ', "")
                        require(name.isNotEmpty()) { "usage: peer NAME [say TEXT | dm TEXT | send FILE | verify | qr FILE | ack | read]" }
                        when (rest.substringBefore(' ')) {
                            "" -> { val p = app.peer(name); println("peer $name (${p.peerID}) connected and announced") }
                            "say" -> { app.peerSay(name, rest.substringAfter(' ')); println("$name said ${rest.substringAfter(' ')}") }
                            "dm" -> { app.peerDm(name, rest.substringAfter(' ')); println("$name sent a private message") }
                            "send" -> { app.peerSend(name, File(rest.substringAfter(' '))); println("$name shared ${rest.substringAfter(' ')}") }
                            "verify" -> { app.peerVerify(name); println("$name asked the app to prove its key") }
                            "qr" -> { val f = rest.substringAfter(' '); writeQr(File(f), app.peers[name]?.verificationUrl() ?: throw NoSuchElementException("no peer $name")); println("$name's verification QR is in $f") }
                            "ack", "read" -> println(if (app.peerReceipt(name, rest == "read")) "$name answered with a ${if (rest == "read") "read receipt" else "delivery ack"}" else "the app sent $name no private message")
                            else -> throw IllegalArgumentException("usage: peer NAME [say TEXT | dm TEXT | send FILE | verify | qr FILE | ack | read]")
                        }
                    }
                    "pick" -> println("picked $arg for ${app.pick(File(arg))}")
                    "qr" -> { writeQr(File(arg.substringBefore(' ')), arg.substringAfter(' ')); println("wrote a QR code to ${arg.substringBefore(' ')}") }
                    "camera" -> { androidx.camera.lifecycle.CameraStandIn.show(File(arg)); println("camera sees $arg") }
                    "gps" -> {
                        // Spaces or commas separate the two numbers, so "gps 52.5, 13.4" and "gps
                        // 52.5 13.4" give the same point.
                        val (lat, lon) = arg.split(Regex("[ ,]+")).map { it.toDouble() }.also { require(it.size == 2) { "usage: gps LAT LON" } }
                        app.gps(lat, lon)
                        println("gps $lat $lon")
                    }
                    "map" -> { app.map(arg); println("the map page picked $arg") }
                    "notifications" -> app.notifications().let { n -> println("notifications: ${n.size}"); n.forEach(::println) }
                    "notification" -> { app.notificationAction(arg); println("tapped $arg") }
                    "address" -> {
                        // Four nulls are appended so that indexes 0 to 3 always exist; "Main
                        // St,,Berlin" gives "Main St", null, "Berlin", null, and each null prints
                        // as "-".
                        val parts = arg.split(",").map { it.trim().takeIf(String::isNotEmpty) } + listOf(null, null, null, null)
                        app.address(parts[0], parts[1], parts[2], parts[3])
                        println("address ${parts.take(4).joinToString(", ") { it ?: "-" }}")
                    }
                    "quit" -> break
                    else -> println("error: unknown command \"$cmd\" (the commands are in README.md, Start)")
                }
                // These reports follow only a command that finished; an exception skips them, and
                // quit leaves the loop before them.
                app.sentToPeers().forEach(::println)
                app.toasts().forEach { println("toast: $it") }
            } catch (e: Exception) {
                println("error: ${e.message ?: e}")
                // The three expected kinds print only their message, while any other exception
                // also prints its stack trace.
                if (e !is NoSuchElementException && e !is IllegalArgumentException && e !is IllegalStateException) e.printStackTrace()
            }
            // Flushing makes a process that reads this output through a pipe see the whole reply
            // before it sends the next command.
            System.out.flush()
            // This check also runs after a failed command.
            if (app.processEnded) {
                println("the app ended its process")
                break
            }
        }
        // Every way out of the loop reaches this shutdown.
        app.quit()
        println("bye")
    }
}

/** A second phone's screen showing a QR code of [text] (e.g. its add-friend payload), as a PNG in [file]. */
fun writeQr(file: File, text: String) {
    val matrix = com.google.zxing.qrcode.QRCodeWriter().encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 400, 400)
    val image = java.awt.image.BufferedImage(400, 400, java.awt.image.BufferedImage.TYPE_INT_RGB)
    // Each dark module becomes a black pixel and each light module a white one, on a 400 by 400
    // image.
    for (x in 0 until 400) for (y in 0 until 400) image.setRGB(x, y, if (matrix[x, y]) 0 else 0xFFFFFF)
    javax.imageio.ImageIO.write(image, "png", file)
}

/** Entry point of ./start: runs [Launcher] with JUnit (Robolectric needs a runner) without JUnit's text report. */
object Main {
    @JvmStatic
    fun main(args: Array<String>) {
        // Launcher's failures are printed, the exception on standard output and the trace on
        // standard error, and the exit code is 0 only when the run succeeded.
        val result = JUnitCore().run(Launcher::class.java)
        result.failures.forEach {
            println("error: ${it.exception}")
            System.err.println(it.trace)
        }
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}
