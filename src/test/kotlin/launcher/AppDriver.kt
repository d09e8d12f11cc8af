package launcher

import android.app.Activity
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Looper
import android.os.PowerManager
import android.os.SystemClock
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher
import androidx.activity.compose.ActivityContents
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.InternalComposeUiApi
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.asComposeCanvas
import androidx.compose.ui.input.InputMode
import androidx.compose.ui.input.InputModeManager
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.PointerType
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.PlatformContext
import androidx.compose.ui.platform.WindowInfo
import androidx.compose.ui.scene.CanvasLayersComposeScene
import androidx.compose.ui.scene.ComposeScene
import androidx.compose.ui.scene.ComposeSceneContext
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsOwner
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.lifecycle.compose.LocalLifecycleOwner
import kotlinx.coroutines.Dispatchers
import org.jetbrains.skia.Color
import org.jetbrains.skia.EncodedImageFormat
import org.jetbrains.skia.Surface
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowActivity
import java.io.File
import java.time.Duration

/**
 * Runs the app the way a phone would, inside a Robolectric test, and drives it like a person:
 * look at the screen, click, type, go back, let time pass, and answer the system's requests.
 *
 * The activity's content (what it passed to `setContent`) is composed on Robolectric's main
 * thread in a Compose scene whose coroutines run on the main looper, so one clock (the looper's)
 * drives both the app's coroutines (lifecycleScope, viewModelScope, LaunchedEffect) and Compose
 * frames.
 *
 * Use from a Robolectric test: `val app = AppDriver().start(); app.click("Continue"); app.texts()`.
 * To load a data folder before the Application is created, the test class needs
 * `@LazyApplication(LazyApplication.LazyLoad.ON)` and `AppDriver(dataFolder = dir)`.
 */
@OptIn(InternalComposeUiApi::class, ExperimentalComposeUiApi::class)
class AppDriver(
    /** App data (shared_prefs/, files/, databases/ ...) copied in at start and out at [quit]. */
    private val dataFolder: File? = null,
    /** Where [screen] writes its PNGs. */
    private val shotsFolder: File = File("target"),
    /** The phone's screen: Robolectric resource qualifiers. */
    private val qualifiers: String = "w360dp-h760dp-xhdpi",
) {
    lateinit var application: Application
        private set
    private var processGuard: ProcessGuard? = null

    /** True once the app ended its own process (as quit does). */
    val processEnded: Boolean get() = processGuard?.ended == true
    lateinit var activity: ComponentActivity
        private set
    private lateinit var controller: ActivityController<out ComponentActivity>
    private lateinit var surface: Surface

    /** An activity's window: its own Compose scene and the semantics owners shown in it. */
    private class Window(val scene: ComposeScene, val owners: LinkedHashSet<SemanticsOwner>)

    /** The open activities' windows, the one on screen last (an activity the app opened over another). */
    private val windows = ArrayList<Window>()
    private val scene: ComposeScene get() = windows.last().scene
    private val owners: LinkedHashSet<SemanticsOwner> get() = windows.last().owners

    /** A window composing [act]'s content (what it passed to setContent). */
    private fun window(act: ComponentActivity): Window {
        val metrics = act.resources.displayMetrics
        val size = IntSize(metrics.widthPixels, metrics.heightPixels)
        val owners = LinkedHashSet<SemanticsOwner>()
        lateinit var scene: ComposeScene
        scene = CanvasLayersComposeScene(
            density = Density(metrics.density, act.resources.configuration.fontScale),
            layoutDirection = LayoutDirection.Ltr,
            size = size,
            coroutineContext = Dispatchers.Main,
            composeSceneContext = object : ComposeSceneContext {
                override val platformContext: PlatformContext = Platform(size, owners, act.onBackPressedDispatcher) {
                    scene.sendKeyEvent(KeyEvent(Key.Escape, KeyEventType.KeyDown))
                }
            },
        )
        scene.setContent {
            if (shown.value != null) {
                CompositionLocalProvider(LocalContext provides act, LocalLifecycleOwner provides act) {
                    ActivityContents.contents[act]?.invoke()
                }
            }
        }
        return Window(scene, owners)
    }
    private val shown = mutableStateOf<ComponentActivity?>(null)
    private var shots = 0
    private var answeredPermission: ShadowActivity.PermissionsRequest? = null
    private val pendingIntents = ArrayDeque<ShadowActivity.IntentForResult>()

    /** Starts the app: the manifest's Application, then [activityClass] (default: the manifest's launcher activity). */
    fun start(activityClass: Class<out ComponentActivity>? = null): AppDriver {
        if (dataFolder != null) {
            // An app's data folder holds only folders (shared_prefs/, files/ ...): refuse any other folder.
            require(dataFolder.listFiles().orEmpty().all { it.isDirectory }) { "$dataFolder is not an app data folder" }
            dataFolder.listFiles().orEmpty().filter { it.name != HOST }.forEach { copyInto(File(robolectricDataDir(), it.name), it) }
        }
        PhoneKeyStore.install(dataFolder?.let { File(it, "$HOST/keystore") })
        processGuard = ProcessGuard.install()
        // A new app process starts with the settings sheet closed (its flag is a static that tests share).
        app.chat.SettingsSheetState.visible.value = false
        application = RuntimeEnvironment.getApplication()
        // The phone keeps the permissions it granted: granted ones are kept beside the app data.
        dataFolder?.let { File(it, "$HOST/granted_permissions") }?.takeIf { it.isFile }
            ?.readLines()?.filter { it.isNotBlank() }?.let { shadowOf(application).grantPermissions(*it.toTypedArray()) }
        RuntimeEnvironment.setQualifiers(qualifiers)
        val cls = activityClass ?: launcherActivity(application)
        controller = Robolectric.buildActivity(cls).setup()
        activity = controller.get()
        shown.value = activity
        val metrics = activity.resources.displayMetrics
        surface = Surface.makeRasterN32Premul(metrics.widthPixels, metrics.heightPixels)
        windows += window(activity)
        settle(1000)
        return this
    }

    // ---- time -------------------------------------------------------------------------------

    /** Advances the main looper and the Compose frame clock together by [ms], rendering a frame if needed. */
    fun step(ms: Long = FRAME_MS) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        frame()
    }

    private fun frame(force: Boolean = false) {
        if (!force && !scene.hasInvalidations()) return
        surface.canvas.clear(Color.WHITE)
        scene.render(surface.canvas.asComposeCanvas(), SystemClock.uptimeMillis() * 1_000_000L)
    }

    /** Lets the UI settle: steps frames until nothing is pending (at most [maxMs] of app time). */
    fun settle(maxMs: Long = 500) {
        shadowOf(Looper.getMainLooper()).idle()
        frame()
        var t = 0L
        while (t < maxMs && (scene.hasInvalidations() || !shadowOf(Looper.getMainLooper()).isIdle)) {
            step(); t += FRAME_MS
        }
        if (answerScripts() or pollSystemRequests()) settle(maxMs)
        runServices()
    }

    /** Lets [seconds] pass, in app time and (so background threads keep up) in real time too. */
    fun waitSeconds(seconds: Double, thenSettle: Boolean = true) {
        val total = (seconds * 1000).toLong()
        val realStart = System.nanoTime()
        var t = 0L
        while (t < total) {
            val d = minOf(FRAME_MS, total - t)
            step(d); t += d
            val ahead = t - (System.nanoTime() - realStart) / 1_000_000
            if (ahead > 0) Thread.sleep(ahead)
        }
        if (thenSettle) settle()
    }

    // ---- the screen -------------------------------------------------------------------------

    /** Every text on screen (Text and EditableText of the unmerged semantics tree), top to bottom. */
    fun texts(): List<String> = visibleNodes().flatMap { n ->
        (n.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) +
            listOfNotNull(n.config.getOrNull(SemanticsProperties.EditableText)?.text)
    }.filter { it.isNotEmpty() }

    /** Writes the screen to a PNG (target/screen-N.png unless [file] is given) and returns [texts]. */
    fun screen(file: File? = null): List<String> {
        frame(force = true)
        val out = file ?: File(shotsFolder, "screen-${++shots}.png")
        out.parentFile?.mkdirs()
        out.writeBytes(surface.makeImageSnapshot().encodeToData(EncodedImageFormat.PNG)!!.bytes)
        lastShot = out
        return texts()
    }

    var lastShot: File? = null
        private set

    /** The node showing [text]; a window that opens late under load (a dialog, a next step) gets up to 10 s to show it. */
    fun await(text: String): SemanticsNode {
        var node = find(text) ?: scrollTo(text)
        var waited = 0
        while (node == null && waited++ < 100) { waitSeconds(0.1); node = find(text) }
        return node ?: throw NoSuchElementException("no node with text \"$text\" on a screen of ${texts()}")
    }

    /** Clicks the node showing [text] (exact text, then content description, then a part of a text). */
    fun click(text: String) {
        val node = await(text)
        val window = windowRect()
        val b = node.boundsInWindow.intersect(window)
        if (b.width > 0 && b.height > 0) {
            tap(b.center)
        } else {
            var n: SemanticsNode? = node
            while (n != null && n.config.getOrNull(SemanticsActions.OnClick) == null) n = n.parent
            n?.config?.getOrNull(SemanticsActions.OnClick)?.action?.invoke()
                ?: throw IllegalStateException("\"$text\" is off screen and not clickable")
        }
        settle()
    }

    /** Clicks [text] until [next] shows (a loaded run has lost a tap): up to three taps, each given 1.5 s. */
    fun clickUntil(text: String, next: String): SemanticsNode {
        repeat(3) {
            if (find(next) != null || find(text) == null) return await(next)
            click(text)
            repeat(15) { if (find(next) == null) waitSeconds(0.1) }
        }
        return await(next)
    }

    /** Taps the switch in the row of the label showing [text] (a switch has no text of its own). */
    fun toggle(text: String) {
        val y = await(text).boundsInWindow.center.y
        val switch = visibleNodes(all = true).firstOrNull { n -> n.config.getOrNull(SemanticsProperties.ToggleableState) != null &&
            y in n.boundsInWindow.top..n.boundsInWindow.bottom } ?: throw NoSuchElementException("no switch beside \"$text\"")
        val b = switch.boundsInWindow.intersect(windowRect())
        if (b.width > 0 && b.height > 0) tap(b.center) else switch.config[SemanticsActions.OnClick].action!!.invoke()
        settle()
    }

    /** Presses and holds the node showing [text] (a long press), as for a message's actions. */
    fun longClick(text: String) {
        var n: SemanticsNode? = find(text) ?: throw NoSuchElementException("no node with text \"$text\"")
        while (n != null && n.config.getOrNull(SemanticsActions.OnLongClick) == null) n = n.parent
        n?.config?.getOrNull(SemanticsActions.OnLongClick)?.action?.invoke()
            ?: throw IllegalStateException("\"$text\" has no long press")
        androidx.compose.runtime.snapshots.Snapshot.sendApplyNotifications()
        settle()
    }

    /** Holds a finger on the node showing [text] for [seconds] (app and real time pass), then lifts it (hold to record). */
    fun hold(text: String, seconds: Double) {
        val node = find(text) ?: throw NoSuchElementException("no node with text \"$text\"")
        val p = node.boundsInWindow.intersect(windowRect()).center
        scene.sendPointerEvent(PointerEventType.Press, p, type = PointerType.Touch, timeMillis = SystemClock.uptimeMillis())
        waitSeconds(seconds, thenSettle = false)
        scene.sendPointerEvent(PointerEventType.Release, p, type = PointerType.Touch, timeMillis = SystemClock.uptimeMillis())
        settle()
    }

    /** Types [text] into the front window's focused text field, or else its first one (a dialog is before the screen). */
    fun type(text: String) {
        fun field() = owners.toList().asReversed().firstNotNullOfOrNull { owner ->
            val fields = visibleNodes(from = listOf(owner)).filter { it.config.getOrNull(SemanticsActions.SetText) != null }
            fields.firstOrNull { it.config.getOrNull(SemanticsProperties.Focused) == true } ?: fields.firstOrNull()
        }
        // A screen with a field that shows late under load (the next onboarding step) gets up to 10 s.
        var waited = 0
        while (field() == null && waited++ < 100) waitSeconds(0.1)
        val field = field() ?: throw NoSuchElementException("no text field on a screen of ${texts()}")
        if (field.config.getOrNull(SemanticsProperties.Focused) != true) {
            field.config.getOrNull(SemanticsActions.RequestFocus)?.action?.invoke()
            settle()
        }
        val insert = field.config.getOrNull(SemanticsActions.InsertTextAtCursor)?.action
        if (insert != null) insert(AnnotatedString(text))
        else {
            val old = field.config.getOrNull(SemanticsProperties.EditableText)?.text ?: ""
            field.config[SemanticsActions.SetText].action!!(AnnotatedString(old + text))
        }
        settle()
    }

    /** The system back button (an open dialog or sheet takes it first: see [Platform]). Returns false when it finished the activity. */
    fun back(): Boolean {
        activity.onBackPressedDispatcher.onBackPressed()
        // What a back callback wrote to the app's state is seen by the next frame.
        androidx.compose.runtime.snapshots.Snapshot.sendApplyNotifications()
        settle()
        if (!activity.isFinishing) return true
        controller.pause().stop().destroy()
        shown.value = null
        settle()
        return false
    }

    /** Drags a finger up the middle of the screen by half its height, as a user scrolls a list down. */
    fun scroll() {
        val w = windowRect()
        val from = Offset(w.center.x, w.height * 0.75f)
        scene.sendPointerEvent(PointerEventType.Press, from, type = PointerType.Touch, timeMillis = SystemClock.uptimeMillis())
        for (i in 1..10) {
            step(16)
            scene.sendPointerEvent(PointerEventType.Move, from.copy(y = from.y - w.height * 0.05f * i), type = PointerType.Touch, timeMillis = SystemClock.uptimeMillis())
        }
        step(16)
        scene.sendPointerEvent(PointerEventType.Release, from.copy(y = from.y - w.height * 0.5f), type = PointerType.Touch, timeMillis = SystemClock.uptimeMillis())
        settle()
    }

    /** Drags a finger from the node showing [text] towards the screen's end edge by half its width (a swipe on a row). */
    fun swipe(text: String) {
        val node = find(text) ?: throw NoSuchElementException("no node with text \"$text\"")
        val w = windowRect()
        val from = node.boundsInWindow.intersect(w).center
        scene.sendPointerEvent(PointerEventType.Press, from, type = PointerType.Touch, timeMillis = SystemClock.uptimeMillis())
        for (i in 1..10) {
            step(16)
            scene.sendPointerEvent(PointerEventType.Move, from.copy(x = from.x + w.width * 0.05f * i), type = PointerType.Touch, timeMillis = SystemClock.uptimeMillis())
        }
        // The finger rests a moment before it lifts, so the row has followed it.
        repeat(5) { step(16) }
        scene.sendPointerEvent(PointerEventType.Release, from.copy(x = from.x + w.width * 0.5f), type = PointerType.Touch, timeMillis = SystemClock.uptimeMillis())
        settle(1000)
    }

    /** Drags a finger from the node showing [text] by ([dx], [dy]) pixels and holds it there while [whileHeld] runs, then lifts it (a node moved on the mesh graph). */
    fun drag(text: String, dx: Float, dy: Float, whileHeld: () -> Unit = {}) {
        val from = (find(text) ?: throw NoSuchElementException("no node with text \"$text\"")).boundsInWindow.center
        scene.sendPointerEvent(PointerEventType.Press, from, type = PointerType.Touch, timeMillis = SystemClock.uptimeMillis())
        for (i in 1..10) {
            step(16)
            scene.sendPointerEvent(PointerEventType.Move, Offset(from.x + dx * i / 10, from.y + dy * i / 10), type = PointerType.Touch, timeMillis = SystemClock.uptimeMillis())
        }
        repeat(5) { step(16) }
        whileHeld()
        scene.sendPointerEvent(PointerEventType.Release, Offset(from.x + dx, from.y + dy), type = PointerType.Touch, timeMillis = SystemClock.uptimeMillis())
        settle()
    }

    /** Taps the [index]th slider on screen (1 = top) at [fraction] of its width, as a finger on its track. */
    fun slide(index: Int, fraction: Float) {
        val sliders = visibleNodes().filter { it.config.getOrNull(SemanticsActions.SetProgress) != null }
        val node = sliders.getOrNull(index - 1) ?: throw NoSuchElementException("no slider $index on screen (${sliders.size} shown)")
        val b = node.boundsInWindow
        tap(Offset(b.left + b.width * fraction, b.center.y))
        settle()
    }

    /** Presses and lifts at [p] with no main-thread work in between: a change posted by another thread must not move the node under the finger. */
    private fun tap(p: Offset) {
        val t = SystemClock.uptimeMillis()
        scene.sendPointerEvent(PointerEventType.Press, p, type = PointerType.Touch, timeMillis = t)
        scene.sendPointerEvent(PointerEventType.Release, p, type = PointerType.Touch, timeMillis = t + 50)
        step(50)
    }

    /** The node showing [text]: on screen first, then anywhere in the composed tree (e.g. scrolled away). */
    private fun find(text: String): SemanticsNode? {
        fun texts(n: SemanticsNode) = (n.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) +
            listOfNotNull(n.config.getOrNull(SemanticsProperties.EditableText)?.text)
        for (nodes in listOf(visibleNodes(), visibleNodes(all = true))) {
            return nodes.firstOrNull { n -> texts(n).any { it == text } }
                ?: nodes.firstOrNull { n -> n.config.getOrNull(SemanticsProperties.ContentDescription)?.any { it == text } == true }
                ?: nodes.firstOrNull { n -> texts(n).any { it.contains(text, ignoreCase = true) } }
                ?: continue
        }
        return null
    }

    /** Scrolls each scrollable list down, a screen at a time, as a person would, until [text] shows or the list's end. */
    private fun scrollTo(text: String): SemanticsNode? {
        val lists = visibleNodes().filter { it.config.getOrNull(SemanticsActions.ScrollBy) != null }
        for (list in lists) {
            for (i in 1..20) {
                val at = list.config.getOrNull(SemanticsProperties.VerticalScrollAxisRange)?.value
                val before = at?.invoke()
                list.config[SemanticsActions.ScrollBy].action?.invoke(0f, list.boundsInWindow.height * 0.8f)
                settle()
                find(text)?.let { return it }
                if (at == null || at() == before) break // a list that did not move is at its end
            }
        }
        return null
    }

    private fun windowRect(): Rect = Rect(0f, 0f, surface.width.toFloat(), surface.height.toFloat())

    private fun visibleNodes(all: Boolean = false, from: List<SemanticsOwner> = owners.toList()): List<SemanticsNode> {
        val window = windowRect()
        val out = ArrayList<SemanticsNode>()
        fun walk(n: SemanticsNode) {
            if (n.config.getOrNull(SemanticsProperties.InvisibleToUser) != null) return
            val b = n.boundsInWindow
            if (all || b.overlaps(window)) out += n
            n.children.forEach(::walk)
        }
        from.forEach { walk(it.unmergedRootSemanticsNode) }
        return out
    }

    // ---- the phone's system -----------------------------------------------------------------

    // ---- services: the phone's system starts and stops them -----------------------------------

    private val services = LinkedHashMap<String, ServiceController<out Service>>()

    /** Starts the services the app asked for, delivers their commands, and destroys the stopped ones. */
    private fun runServices() {
        val sa = shadowOf(application)
        while (true) {
            val intent = sa.nextStartedService ?: break
            val name = intent.component?.className ?: continue
            @Suppress("UNCHECKED_CAST")
            val c = services.getOrPut(name) { Robolectric.buildService(Class.forName(name) as Class<Service>, intent).create() }
            c.withIntent(intent).startCommand(0, services.size)
            shadowOf(Looper.getMainLooper()).idle()
        }
        while (true) {
            val intent = sa.nextStoppedService ?: break
            services.remove(intent.component?.className)?.destroy()
        }
        services.entries.removeAll { (_, c) -> shadowOf(c.get()).isStoppedBySelf.also { if (it) c.destroy() } }
    }

    /** The notifications the app shows now: "title · text", one each. */
    fun notifications(): List<String> =
        shadowOf(application.getSystemService(NotificationManager::class.java)).allNotifications.map {
            "${it.extras.getCharSequence(Notification.EXTRA_TITLE)} · ${it.extras.getCharSequence(Notification.EXTRA_TEXT)}"
        }

    /** Taps the action [label] of the app's notification in the phone's shade (as the user would). */
    fun notificationAction(label: String) {
        val shade = shadowOf(application.getSystemService(NotificationManager::class.java)).allNotifications
        val action = shade.flatMap { it.actions.orEmpty().toList() }.firstOrNull { it.title == label }
            ?: throw IllegalStateException("no notification action $label")
        action.actionIntent.send()
        settle()
    }

    /** Pending system requests, oldest first: activities started for a result (a permission request is one too). */
    private fun pollSystemRequests(): Boolean {
        val sa = shadowOf(activity as Activity)
        var changed = false
        while (true) {
            val req = sa.nextStartedActivityForResult ?: break
            if (req.intent.component?.packageName == application.packageName) { openOwn(req); changed = true } else pendingIntents.addLast(req)
        }
        return closeFinishedOwn() || changed
    }

    /** The app's own activities opened over the first one: what is under each, and the request it answers. */
    private val opened = ArrayDeque<Triple<ActivityController<out ComponentActivity>, ComponentActivity, Intent>>()

    /** The app started one of its own activities for a result (a picker): it opens over the current one, as on a phone. */
    private fun openOwn(req: ShadowActivity.IntentForResult) {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(req.intent.component!!.className) as Class<out ComponentActivity>
        opened.addLast(Triple(controller, activity, req.intent))
        controller = Robolectric.buildActivity(cls, req.intent).setup()
        activity = controller.get()
        windows += window(activity)
    }

    /** An own activity that finished: its result goes back to the one under it, which shows again. */
    private fun closeFinishedOwn(): Boolean {
        var closed = false
        while (opened.isNotEmpty() && activity.isFinishing) {
            val done = shadowOf(activity as Activity)
            val (under, underActivity, request) = opened.removeLast()
            controller.pause().stop().destroy()
            windows.removeLast().scene.close()
            controller = under
            activity = underActivity
            shadowOf(activity as Activity).receiveResult(request, done.resultCode, done.resultIntent)
            closed = true
        }
        return closed
    }

    /** The system requests waiting for [allow] or [deny], oldest first (permission requests included). */
    fun pendingRequests(): List<Intent> {
        pollSystemRequests()
        return pendingIntents.map { it.intent }
    }

    /** Answers the oldest pending system request with yes; returns what it answered. */
    fun allow(): String = answer(true)

    /** Answers the oldest pending system request with no; returns what it answered. */
    fun deny(): String = answer(false)

    private fun answer(yes: Boolean): String {
        pollSystemRequests()
        val sa = shadowOf(activity as Activity)
        val req = pendingIntents.removeFirstOrNull()
        val asked = sa.lastRequestedPermission
        val said = if (req == null || req.intent.action == PackageManager.ACTION_REQUEST_PERMISSIONS) {
            val perms = req?.intent?.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)
                ?: asked?.takeIf { it !== answeredPermission }?.requestedPermissions
                ?: throw IllegalStateException("no pending system request")
            answeredPermission = asked
            if (yes) shadowOf(application).grantPermissions(*perms) else shadowOf(application).denyPermissions(*perms)
            val result = IntArray(perms.size) { if (yes) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED }
            if (req != null) sa.receiveResult(req.intent, Activity.RESULT_OK, Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, perms)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, result))
            else @Suppress("DEPRECATION") activity.onRequestPermissionsResult(asked!!.requestCode, perms, result)
            perms.joinToString(", ")
        } else {
            val action = req.intent.action
            if (yes) when (action) {
                BluetoothAdapter.ACTION_REQUEST_ENABLE -> bluetooth(true)
                Settings.ACTION_LOCATION_SOURCE_SETTINGS -> location(true)
                Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS ->
                    shadowOf(application.getSystemService(PowerManager::class.java)!!)
                        .setIgnoringBatteryOptimizations(application.packageName, true)
                // The date settings: the user turns automatic time on.
                Settings.ACTION_DATE_SETTINGS -> Settings.Global.putInt(application.contentResolver, Settings.Global.AUTO_TIME, 1)
                Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES -> shadowOf(application.packageManager).setCanRequestPackageInstalls(true)
            }
            if (req.requestCode >= 0) sa.receiveResult(req.intent, if (yes) Activity.RESULT_OK else Activity.RESULT_CANCELED, null)
            // A settings screen opened without asking for a result: the user comes back to the app.
            if (req.requestCode < 0 && action == Settings.ACTION_DATE_SETTINGS) controller.pause().resume()
            action ?: req.intent.component?.className ?: req.intent.toString()
        }
        settle()
        return said
    }

    /**
     * Answers the oldest pending picker (the phone's gallery or file chooser: GET_CONTENT, PICK,
     * OPEN_DOCUMENT) with [file], as the user choosing it; a save chooser (CREATE_DOCUMENT) gets
     * [file] as the place to write. Returns the picker's action.
     */
    fun pick(file: File): String {
        pollSystemRequests()
        val pickers = setOf(Intent.ACTION_GET_CONTENT, Intent.ACTION_PICK, Intent.ACTION_OPEN_DOCUMENT, Intent.ACTION_CREATE_DOCUMENT)
        val req = pendingIntents.firstOrNull { it.intent.action in pickers } ?: throw IllegalStateException("no pending picker")
        pendingIntents.remove(req)
        shadowOf(activity as Activity).receiveResult(req.intent, Activity.RESULT_OK, Intent().setData(android.net.Uri.fromFile(file.absoluteFile)))
        settle()
        return req.intent.action!!
    }

    /** Turns the Bluetooth adapter on or off and tells the app (ACTION_STATE_CHANGED); returns whether it was on. */
    fun bluetooth(on: Boolean): Boolean {
        val adapter = application.getSystemService(BluetoothManager::class.java)!!.adapter
        val before = adapter.state
        val now = if (on) BluetoothAdapter.STATE_ON else BluetoothAdapter.STATE_OFF
        shadowOf(adapter).setState(now)
        shadowOf(adapter).setEnabled(on)
        if (before != now) application.sendBroadcast(
            Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, now)
                .putExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, before)
        )
        settle()
        return before == BluetoothAdapter.STATE_ON
    }

    /** Turns location on or off (the shadow broadcasts MODE_CHANGED); returns whether it was on. */
    fun location(on: Boolean): Boolean {
        val manager = application.getSystemService(LocationManager::class.java)!!
        val before = manager.isLocationEnabled
        shadowOf(manager).setLocationEnabled(on)
        settle()
        return before
    }

    /** Sets what the phone's geocoder answers for any point: an address with these place names (null leaves one out). */
    fun address(country: String?, adminArea: String?, locality: String?, subLocality: String?) {
        val answer = Address(java.util.Locale.getDefault()).apply {
            countryName = country
            this.adminArea = adminArea
            this.locality = locality
            this.subLocality = subLocality
        }
        // The app's one Geocoder (GeocoderFactory's) is the one whose shadow answers.
        val provider = com.pelrofen.zemzeme.geohash.GeocoderFactory.get(application)
        val geocoder = provider.javaClass.getDeclaredField("geocoder").apply { isAccessible = true }.get(provider) as Geocoder
        org.robolectric.shadow.api.Shadow.extract<org.robolectric.shadows.ShadowGeocoder>(geocoder).setFromLocation(listOf(answer))
        settle()
    }

    /** What each map page (a WebView) shows as picked, and the scripts it already answered. */
    private val pages = java.util.WeakHashMap<android.webkit.WebView, String>()
    private val answered = java.util.Collections.newSetFromMap(java.util.WeakHashMap<Any, Boolean>())

    /**
     * Stands in for the map page's script (Robolectric's WebView runs no JavaScript): the user
     * picked [geohash] on the page on screen, which reports it to the app through its `Android`
     * interface and from then on answers the app's `window.getGeohash()` with it.
     */
    fun map(geohash: String) {
        val web = androidx.compose.ui.viewinterop.AndroidViewHost.views.filterIsInstance<android.webkit.WebView>().lastOrNull()
            ?: throw IllegalStateException("no web page on screen")
        pages[web] = geohash
        val bridge = shadowOf(web).getJavascriptInterface("Android") ?: throw IllegalStateException("the page has no Android interface")
        bridge.javaClass.getMethod("onGeohashChanged", String::class.java).invoke(bridge, geohash)
        androidx.compose.runtime.snapshots.Snapshot.sendApplyNotifications()
        settle()
    }

    /** The page's answer to `window.getGeohash()`: its picked geohash as a JSON string, as evaluateJavascript returns it. */
    private fun answerScripts(): Boolean {
        var any = false
        for (web in androidx.compose.ui.viewinterop.AndroidViewHost.views.filterIsInstance<android.webkit.WebView>()) {
            val shadow = shadowOf(web)
            val callback = shadow.lastEvaluatedJavascriptCallback ?: continue
            if (shadow.lastEvaluatedJavascript != "window.getGeohash()" || !answered.add(callback)) continue
            callback.onReceiveValue("\"" + (pages[web] ?: "") + "\"")
            any = true
        }
        return any
    }

    /** Gives the phone a GPS fix at (lat, lon) through the LocationManager shadow: providers and listeners get it as a real fix. */
    fun gps(lat: Double, lon: Double) {
        val manager = application.getSystemService(LocationManager::class.java)!!
        val fix = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat
            longitude = lon
            accuracy = 5f
            time = System.currentTimeMillis()
            elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        }
        shadowOf(manager).simulateLocation(fix)
        settle()
    }

    // ---- a second phone (mesh) ---------------------------------------------------------------

    /** The second phones in range, by name. */
    val peers = LinkedHashMap<String, MeshPeer>()

    /**
     * A second phone named [name] comes into range: the app connects to it and it announces
     * itself. Waits (app and real time, at most [timeoutSeconds]) for the app's connection.
     */
    fun peer(name: String, timeoutSeconds: Double = 16.0): MeshPeer {
        peers[name]?.let { return it }
        val adapter = application.getSystemService(BluetoothManager::class.java)!!.adapter
        val peer = MeshPeer(name, adapter)
        var waited = 0.0
        while (!peer.advertise()) {
            check(waited < timeoutSeconds) { "the app did not connect to $name (is the mesh running?)" }
            waitSeconds(0.5); waited += 0.5
        }
        peers[name] = peer
        peer.announce()
        waitSeconds(0.5)
        return peer
    }

    /** [name] goes out of range and comes back (connects and announces again), as [peer] does. */
    fun peerLeaves(name: String) {
        (peers[name] ?: throw NoSuchElementException("no peer $name")).leave()
        waitSeconds(0.5)
    }

    fun peerReturns(name: String) {
        val peer = peers[name] ?: throw NoSuchElementException("no peer $name")
        var waited = 0.0
        while (!peer.advertise()) {
            check(waited < 16.0) { "the app did not connect to $name again" }
            waitSeconds(0.5); waited += 0.5
        }
        peer.announce()
        waitSeconds(0.5)
    }

    /** [name] sends a public message. */
    fun peerSay(name: String, text: String) {
        (peers[name] ?: throw NoSuchElementException("no peer $name")).say(text)
        waitSeconds(0.5)
    }

    /** [name] shares [file] with everyone on the mesh (a picture, a voice note, any file). */
    fun peerSend(name: String, file: File, private: Boolean = false) {
        (peers[name] ?: throw NoSuchElementException("no peer $name")).sendFile(file, private)
        waitSeconds(0.5)
    }

    /** [name] sends a private message to the app. */
    fun peerDm(name: String, text: String) {
        (peers[name] ?: throw NoSuchElementException("no peer $name")).dm(text)
        waitSeconds(0.5)
    }

    /** [name] tells the app it got ([read] false) or read the app's last private message to it. */
    fun peerReceipt(name: String, read: Boolean): Boolean =
        (peers[name] ?: throw NoSuchElementException("no peer $name")).receipt(read).also { waitSeconds(0.5) }

    /** [name] sends the app a verify challenge. */
    fun peerVerify(name: String) {
        (peers[name] ?: throw NoSuchElementException("no peer $name")).challenge()
        waitSeconds(0.5)
    }

    private var toastsSeen = 0

    /** The latest toast the app showed since the last call (none: empty), as the phone shows it for a moment. */
    fun toasts(): List<String> = org.robolectric.shadows.ShadowToast.shownToastCount().let { n ->
        (if (n > toastsSeen) listOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()) else emptyList()).also { toastsSeen = n }
    }

    /** What the app sent to the peers since the last call, one line a packet. */
    fun sentToPeers(): List<String> = peers.values.flatMap { it.drain() }

    /** Closes the app: pauses, stops and destroys the activity, then saves the app data to [dataFolder]. */
    fun quit() {
        try {
            if (!activity.isDestroyed) controller.pause().stop().destroy()
            settle()
        } finally {
            windows.forEach { it.scene.close() }
            saveData()
        }
    }

    /** Saves the app data (and the permissions the phone granted) to [dataFolder]. */
    private fun saveData() {
        if (dataFolder == null) return
        android.app.QueuedWork.waitToFinish()
        shadowOf(Looper.getMainLooper()).idle()
        val appData = File(application.dataDir.path)
        val requested = application.packageManager.getPackageInfo(application.packageName, PackageManager.GET_PERMISSIONS)
            .requestedPermissions.orEmpty()
        File(dataFolder, HOST).mkdirs()
        File(dataFolder, "$HOST/granted_permissions")
            .writeText(requested.filter { application.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }.joinToString("\n"))
        for (name in appData.list().orEmpty().toSet() + dataFolder.list().orEmpty() - HOST) {
            File(dataFolder, name).deleteRecursively()
            copyInto(File(dataFolder, name), File(appData, name))
        }
    }

    /**
     * A window's platform. Each dialog or sheet (a scene layer, whose owner comes after the window's
     * own) takes the back press while open, as its own window does on a phone: a callback on the
     * activity's dispatcher, ahead of the back handlers composed before it, sends the layer's back
     * key ([back], Escape here), which dismisses it when its properties allow.
     */
    private class Platform(
        private val size: IntSize, private val owners: MutableSet<SemanticsOwner>,
        private val dispatcher: OnBackPressedDispatcher, private val back: () -> Boolean,
    ) : PlatformContext by PlatformContext.Empty {
        private val layerBacks = HashMap<SemanticsOwner, OnBackPressedCallback>()
        override val windowInfo: WindowInfo = object : WindowInfo {
            override val isWindowFocused = true
            override val containerSize get() = size
        }
        override val inputModeManager: InputModeManager = object : InputModeManager {
            override val inputMode = InputMode.Touch
            override fun requestInputMode(inputMode: InputMode) = false
        }
        override val semanticsOwnerListener = object : PlatformContext.SemanticsOwnerListener {
            override fun onSemanticsOwnerAppended(semanticsOwner: SemanticsOwner) {
                if (owners.isNotEmpty()) layerBacks[semanticsOwner] = object : OnBackPressedCallback(true) {
                    // A layer that lets the key pass (a popup without focus) hands the press on.
                    override fun handleOnBackPressed() {
                        if (back()) return
                        isEnabled = false; dispatcher.onBackPressed(); isEnabled = true
                    }
                }.also(dispatcher::addCallback)
                owners += semanticsOwner
            }
            override fun onSemanticsOwnerRemoved(semanticsOwner: SemanticsOwner) { owners -= semanticsOwner; layerBacks.remove(semanticsOwner)?.remove() }
            override fun onSemanticsChange(semanticsOwner: SemanticsOwner) {}
            override fun onLayoutChange(semanticsOwner: SemanticsOwner, semanticsNodeId: Int) {}
        }
    }

    companion object {
        const val FRAME_MS = 16L

        /** The data folder's sub-folder for what the phone itself keeps (granted permissions). */
        const val HOST = "host"

        /** The manifest's MAIN/LAUNCHER activity (an activity-alias resolves to its target). */
        fun launcherActivity(context: Context): Class<out ComponentActivity> {
            val query = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.packageName)
            val info = context.packageManager.queryIntentActivities(query, 0).firstOrNull()?.activityInfo
                ?: throw IllegalStateException("the manifest declares no MAIN/LAUNCHER activity")
            val name = info.targetActivity ?: info.name
            val cls = try {
                Class.forName(name)
            } catch (e: ClassNotFoundException) {
                throw IllegalStateException("launcher activity $name (from the manifest) is not built", e)
            }
            @Suppress("UNCHECKED_CAST")
            return cls as Class<out ComponentActivity>
        }

        /** The folder Robolectric will give the app as its dataDir (it exists before the Application). */
        fun robolectricDataDir(): File =
            RuntimeEnvironment.getTempDirectory().createIfNotExists(com.pelrofen.zemzeme.R::class.java.`package`!!.name + "-dataDir").toFile()

        fun copyInto(target: File, source: File) {
            if (!source.isDirectory) return
            source.walkTopDown().forEach { f ->
                val t = File(target, f.relativeTo(source).path)
                if (f.isDirectory) t.mkdirs() else f.copyTo(t, overwrite = true)
            }
        }
    }
}
