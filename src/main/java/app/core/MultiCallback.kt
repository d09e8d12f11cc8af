/*
 * Routes callbacks from many listener interfaces through one class. The integer kind picks a
 * branch inside each overridden method, and target is cast to whatever object that branch needs,
 * so a wrong pairing of kind and target fails with a ClassCastException when the callback runs.
 * Activity results drive the battery, Bluetooth and location prompts. Image-reader events feed a
 * queue, discard stray images or fill a ZslController buffer. Future-completer callbacks store the
 * completer or hand it to an executor and return a debug label. Other methods build instances
 * reflectively, remove a listener from a shared list, forward IME content to a view and turn arti
 * log lines into TorState transitions.
 */
package app.core

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import adapters.FutureAdapter
import android.bluetooth.BluetoothAdapter
import android.content.ClipData
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.util.Log
import android.view.inputmethod.InputContentInfo
import app.core2.TaggedHolder
import camera.AvailabilityFetcher
import camera.CameraRuntime
import camera.CapturePipeline
import camera.ConfigObserver
import camera.ImageConsumer
import camera.ImageQueue
import camera.ImageResource
import camera.PendingSurfaceRequest
import camera.RequestObserver
import camera.SessionSettings
import camera.TaskRunnable
import camera2.FetchTask
import camera2.RequestCompleteTracker
import camera2.SessionUpdater
import camera2.ZslController
import collections.CollectionSizes
import collections.Mapper
import com.pelrofen.zemzeme.MainActivity
import com.pelrofen.zemzeme.geohash.FusedLocationProvider
import com.pelrofen.zemzeme.geohash.LocationConsumer
import app.callbacks.AppLog
import common.Texts
import concurrent.FutureCompleter
import concurrent.FutureResolver
import content.ContentBuilder
import content.ContentDispatch
import content.LegacyContentBuilder
import coroutines.Launcher
import flow.ObservableState
import flow.StateSource
import androidx.compose.runtime.State
import futures.AsyncTransform
import futures.ImmediateFuture
import ime.CommitContentListener
import info.guardianproject.arti.ArtiLogListener
import input.ContentWrapper
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.util.concurrent.Executor
import listenable.FutureValue
import logger.CameraLogger
import com.pelrofen.zemzeme.BatteryOptimizationManager
import processing.OutputSurface
import processing.SettableValue
import reflect.ReflectionHelper
import registry.ListenerRegistry
import support.CameraHandle
import support.CameraRegistry
import support.ImageAvailableListener
import support.ImageReaderHandle
import app.core3.KeysetStore
import tasks.CompleteListener
import tasks.SuccessListener
import tasks.TaskResult
import text.TextSearch
import tor.BootstrapMonitor
import tor.LifecyclePhase
import tor.TorController
import tor.TorState
import tor.TorStatus
import util.DirectExecutors
import concurrent.ThreadChecks
import v4.InstanceFactory
import v4.UnsafeCreator
import android.view.View

/**
 * One callback object for many listener interfaces; [kind] selects the behaviour and
 * [target] holds the object the callback works on.
 */
public class MultiCallback(@JvmField val kind: Int, @JvmField val target: Any?) : RequestObserver, FutureResolver,
    ImageConsumer, ImageAvailableListener, AsyncTransform, SuccessListener, ActivityResultCallback<ActivityResult>, ArtiLogListener,
    CommitContentListener, CompleteListener, ConfigObserver, InstanceFactory {
    /**
     * Fixes kind 8 and stores the function as target; unregister() later casts target back to
     * Function2 to find and remove it from the registry.
     */
    public constructor(function: Function2<*, *, *>) : this(8, function as Function2<*, *, *>)

    /**
     * Kind 12 forwards the result to a function held in a Compose State. Kinds 14 and 15 and the
     * default case re-check system state after a settings prompt instead of trusting resultCode,
     * which they only log.
     */
    override fun onActivityResult(o: ActivityResult) {
        when (kind) {
            // State.value is read at call time, so whichever lambda the State holds when the
            // result arrives is the one invoked.
            12 -> {
                ((target as State<*>).value as (Any?) -> Any?).invoke(o)
            }
            14 -> {
                val outcome = o as ActivityResult
                AppLog.debug("Battery optimization request result: ${outcome.resultCode}")
                // Target is a pair of the MainActivity, used as the Context, and the
                // BatteryOptimizationManager whose step gets advanced.
                val pair = target as Pair<*, *>
                val context: Context = pair.first as MainActivity
                // Any exception while querying PowerManager counts as "not ignoring", so the flow
                // still reaches the warning branch and moves on.
                val isIgnoringBatteryOptimizations: Boolean = try {
                    val powerManager = context.getSystemService("power") as PowerManager
                    val ignoring = powerManager.isIgnoringBatteryOptimizations(context.packageName)
                    AppLog.debug("Battery optimization disabled: $ignoring")
                    ignoring
                } catch (e: Exception) {
                    AppLog.error("Error checking battery optimization status", e)
                    false
                }
                val step = pair.second as BatteryOptimizationManager
                // Both branches call advance(); the outcome only changes the log level that
                // records it.
                if (isIgnoringBatteryOptimizations) {
                    AppLog.debug("Battery optimization successfully disabled")
                    step.advance()
                } else {
                    AppLog.warn("Battery optimization still enabled after user interaction")
                    step.advance()
                }
            }
            15 -> {
                val outcome = o as ActivityResult
                val prompt = target as TaggedHolder
                // A null adapter is treated the same as a disabled one, so enabled stays false.
                val adapter = prompt.fifth as BluetoothAdapter?
                var enabled = false
                if (adapter != null && adapter.isEnabled) {
                    enabled = true
                }
                AppLog.debug("Bluetooth enable request result: $enabled (result code: ${outcome.resultCode})")
                // On success the holder's second slot is called with no argument; otherwise the
                // third slot receives a message meant for the user.
                if (enabled) {
                    (prompt.second as () -> Any?).invoke()
                } else {
                    (prompt.third as (Any?) -> Any?).invoke(
                        "Bluetooth is required for zamzame to discover and connect to nearby users. " +
                            "Please enable Bluetooth to continue."
                    )
                }
            }
            else -> {
                val outcome = o as ActivityResult
                val prompt = target as KeysetStore
                // Location state is re-read from the store rather than taken from resultCode;
                // store is the success callback and key is the error callback that takes a
                // message.
                val enabled = prompt.isLocationEnabled()
                AppLog.debug("Location settings request result: $enabled (result code: ${outcome.resultCode})")
                if (enabled) {
                    (prompt.store as () -> Any?).invoke()
                } else {
                    (prompt.key as (Any?) -> Any?).invoke(
                        "Location services are required for Bluetooth scanning on Android. " +
                            "Please enable location services to continue."
                    )
                }
            }
        }
    }

    /**
     * Delegates to the Mapper target and casts its result, so the mapper must return a FutureValue
     * or a ClassCastException is thrown.
     */
    override fun apply(o: Any?): FutureValue {
        return (target as Mapper).map(o) as FutureValue
    }

    /**
     * Closes the image resource when the task completes; the TaskResult is not inspected, so this
     * happens on success and failure alike.
     */
    override fun onComplete(it: TaskResult) {
        (target as ImageResource).close()
    }

    override fun onImageAcquired(reader: ImageReaderHandle) {
        when (kind) {
            3 -> {
                val queue = target as ImageQueue
                // The pending count is raised under the queue's lock before processing starts, so
                // other code that reads it under the same lock already counts this image as in
                // flight.
                synchronized(queue.lock) {
                    queue.pendingCount++
                }
                queue.processImage(reader)
            }
            4 -> {
                // The cast only asserts the target type; the pipeline itself is not used in this
                // branch.
                target as CapturePipeline
                try {
                    // Any image acquired here is unexpected, so it is closed at once instead of
                    // being kept; an IllegalStateException from acquisition is swallowed silently.
                    val closeable: AutoCloseable? = reader.acquireLatestImage()
                    if (closeable != null) {
                        ThreadChecks.checkMainThread()
                        CameraLogger.info(
                            "CaptureNode",
                            "Discarding ImageProxy which was inadvertently acquired: $closeable"
                        )
                        closeable.close()
                    }
                } catch (e: IllegalStateException) {
                }
            }
            else -> {
                val zslController = target as ZslController
                try {
                    // A null frame is skipped; an IllegalStateException is logged and no frame is
                    // enqueued for that event.
                    val frame = reader.acquireLatestImage()
                    if (frame != null) {
                        zslController.imageBuffer.enqueue(frame)
                    }
                } catch (e: IllegalStateException) {
                    CameraLogger.error("ZslControlImpl", "Failed to acquire latest image IllegalStateException = ${e.message}")
                }
            }
        }
    }

    /**
     * Kinds 10 and 11 pass the event to FusedLocationProvider as a last-known location or as an
     * update for the LocationConsumer target; any other kind hands it to a Mapper and discards the
     * result.
     */
    override fun onEvent(o: Any?) {
        when (kind) {
            10 -> FusedLocationProvider.onLastLocation(target as LocationConsumer, o)
            11 -> FusedLocationProvider.onLocationUpdate(target as LocationConsumer, o)
            else -> (target as Mapper).map(o)
        }
    }

    /**
     * Publishes each new session configuration through the ObservableState target.
     */
    override fun onSessionConfig(settings: SessionSettings) {
        (target as ObservableState).emitValue(settings)
    }

    /**
     * Passes null as the first argument and the request as the second; the StateSource target must
     * also be an ObservableState, or the cast fails.
     */
    override fun onRequest(request: PendingSurfaceRequest) {
        ((target as StateSource) as ObservableState).updateState(null, request)
    }

    /**
     * Each branch stores or schedules the completer and returns a label describing the future; the
     * holder of the completer resolves it later.
     */
    override fun onCompleted(completer: FutureCompleter): Any? {
        when (kind) {
            1 -> {
                val runtime = target as CameraRuntime
                // Stops the runtime scheduler first, then starts releasing the registry's cameras.
                runtime.scheduler.stop()
                val registry = runtime.registry
                // Under the registry lock, an empty registry yields the existing deinit future or
                // ImmediateFuture.EMPTY. Otherwise one pending deinit future is created on first
                // use and reused by later calls.
                val future: FutureValue = synchronized(registry.lock) {
                    if (registry.cameras.isEmpty()) {
                        registry.deinitFuture ?: ImmediateFuture.EMPTY
                    } else {
                        // Building the future with kind 5 makes the registry keep its completer,
                        // so deinitFuture can be completed from elsewhere once the releases
                        // finish.
                        val pending = registry.deinitFuture ?: FutureAdapter.create(MultiCallback(5, registry))
                        registry.deinitFuture = pending
                        // Cameras move to the releasing set, and each release future gets a
                        // TaskRunnable on a direct executor, which runs the listener on the thread
                        // that completes that release.
                        registry.releasing.addAll(registry.cameras.values)
                        for (handle in registry.cameras.values as Collection<CameraHandle>) {
                            handle.release().addListener(
                                TaskRunnable(7, registry, handle),
                                DirectExecutors.directExecutor()
                            )
                        }
                        // Clearing the map inside the lock means a second shutdown call takes the
                        // empty branch and returns the same deinitFuture.
                        registry.cameras.clear()
                        pending
                    }
                }
                // When deinit finishes, a TaskRunnable on the runtime executor receives the outer
                // completer, so this shutdown future completes only after the cameras are
                // released.
                future.addListener(
                    TaskRunnable(1, runtime, completer),
                    runtime.executor
                )
                return "CameraX shutdownInternal"
            }
            5 -> {
                val registry = target as CameraRegistry
                // Stored under the same registry lock that the shutdown branch holds while it
                // creates and reads deinitFuture.
                synchronized(registry.lock) {
                    registry.deinitCompleter = completer
                }
                return "CameraRepository-deinit"
            }
            6 -> {
                // The SettableValue keeps the completer so it can set the future's result later.
                val settable = target as SettableValue
                settable.completer = completer
                // The label includes hashCode so separate settable futures can be told apart.
                return "SettableFuture hashCode: " + settable.hashCode()
            }
            7 -> {
                // The surface keeps the completer so that closing it can complete this future.
                val surface = target as OutputSurface
                surface.closeCompleter = completer
                return "SurfaceOutputImpl close future complete"
            }
            21 -> {
                val updater = target as SessionUpdater
                // The completer is handed to a TaskRunnable run on the updater's executor, so the
                // session update completes there asynchronously.
                val task = TaskRunnable(24, updater, completer)
                updater.executor.execute(task)
                return "updateSessionConfigAsync"
            }
            23 -> {
                val fetcher = target as AvailabilityFetcher
                // Data is fetched by a FetchTask on the fetcher's executor, and that task receives
                // the completer that finishes the availability future.
                val executor = fetcher.executor as Executor
                val task = FetchTask(1, fetcher, completer)
                executor.execute(task)
                return "FetchData for CameraAvailability"
            }
            else -> {
                // Any kind not listed above lands here, so target must be a RequestCompleteTracker
                // for those kinds.
                val tracker = target as RequestCompleteTracker
                tracker.completer = completer
                return "RequestCompleteListener[${tracker}]"
            }
        }
    }

    /**
     * Forwards the image unchanged to the wrapped ImageConsumer.
     */
    override fun onImage(image: ImageResource) {
        (target as ImageConsumer).onImage(image)
    }

    /**
     * Kind 25 invokes a no-argument Constructor; any other kind asks UnsafeCreator to allocate the
     * Class. Each failure is rethrown as a RuntimeException with a descriptive message.
     */
    override fun createInstance(): Any? {
        val value = target
        when (kind) {
            25 -> {
                val constructor = value as Constructor<*>
                try {
                    return constructor.newInstance()
                } catch (e: InstantiationException) {
                    throw RuntimeException(
                        "Failed to invoke constructor '${ReflectionHelper.describe(constructor)}' with no args",
                        e
                    )
                } catch (e: InvocationTargetException) {
                    // Wraps the constructor's own exception, the cause, rather than the reflective
                    // wrapper, so the stack trace points at the code that failed.
                    throw RuntimeException(
                        "Failed to invoke constructor '${ReflectionHelper.describe(constructor)}' with no args",
                        e.cause
                    )
                } catch (e: IllegalAccessException) {
                    val accessor = ReflectionHelper.accessor
                    throw RuntimeException(
                        "Unexpected IllegalAccessException occurred (Gson 2.13.1). Certain ReflectionAccessFilter features " +
                            "require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this " +
                            "to the Gson maintainers.",
                        e
                    )
                }
            }
            else -> {
                // For kinds other than 25, target must be a Class object, or this cast fails
                // before allocation is tried.
                val clazz = value as Class<*>
                return try {
                    UnsafeCreator.INSTANCE.allocate(clazz)
                } catch (e: Exception) {
                    throw RuntimeException(
                        Texts.concat(
                            "Unable to create instance of ",
                            clazz,
                            ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args " +
                                "constructor may fix this problem."
                        ),
                        e
                    )
                }
            }
        }
    }

    /**
     * Removes this callback's function from the shared ListenerRegistry by building a new list and
     * assigning it, so any reader still holding the old list keeps an unchanged copy.
     */
    fun unregister() {
        val listener = target as Function2<*, *, *>
        synchronized(ListenerRegistry.LOCK) {
            val list = ListenerRegistry.listeners as List<*>
            // Duplicates after the first match are kept: with f as the listener, [a, f, b, f]
            // becomes [a, b, f].
            val remaining = ArrayList<Any?>(CollectionSizes.sizeOrDefault(list))
            var removed = false
            // Drops only the first entry equal to this listener.
            for (item in list) {
                var shouldAdd = true
                if (!removed && item == listener) {
                    removed = true
                    shouldAdd = false
                }
                if (shouldAdd) {
                    remaining.add(item)
                }
            }
            // The list is replaced while LOCK is still held, so concurrent unregister calls each
            // build on the other's result.
            ListenerRegistry.listeners = remaining
        }
    }

    /**
     * Turns content committed by an IME into a ClipData payload and dispatches it to the target
     * View. Returns true only when the dispatch call returns null, and false if the permission
     * request fails.
     */
    override fun commitContent(content: ContentWrapper, flags: Int, bundle: Bundle?): Boolean {
        var extras: Bundle? = bundle
        // Bit 0 of flags asks for read permission to be requested first; if that throws, false is
        // returned and nothing is dispatched.
        if (((flags shr 0).toLong() and 1L) != 0L) {
            try {
                ((content.wrapped as ContentWrapper).wrapped as InputContentInfo).requestPermission()
            } catch (e: Exception) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e)
                return false
            }
            val info = (content.wrapped as ContentWrapper).wrapped as InputContentInfo
            // A given bundle is copied instead of modified before the content info is added to it.
            if (extras == null) {
                extras = Bundle()
            } else {
                extras = Bundle(extras)
            }
            extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", info)
        }
        val inner = content.wrapped as ContentWrapper
        // The clip carries the content's description and a single item for its content URI.
        val clipData = ClipData(
            ((content.wrapped as ContentWrapper).wrapped as InputContentInfo).description,
            ClipData.Item((inner.wrapped as InputContentInfo).contentUri)
        )
        // API 31 and later use ContentWrapper as the builder, and older levels use the legacy
        // builder; both get source 2.
        val builder: ContentBuilder = if (Build.VERSION.SDK_INT >= 31) {
            ContentWrapper(clipData, 2)
        } else {
            val legacy = LegacyContentBuilder()
            legacy.clip = clipData
            legacy.source = 2
            legacy
        }
        // Link URI and extras are set on whichever builder was chosen; extras stays null when bit
        // 0 was clear and no bundle was given.
        builder.setLinkUri((inner.wrapped as InputContentInfo).linkUri)
        builder.setExtras(extras)
        return null == ContentDispatch.dispatch(
            target as View,
            builder.build()
        )
    }

    /**
     * Each non-null arti log line is logged, timestamped and stored as the latest line in state.
     * Marker phrases are then checked in order, and the first match changes the status unless the
     * current lifecycle phase marks the line as stale. Null lines change nothing.
     */
    override fun onLogLine(s: String?) {
        val controller = target as TorController
        if (s != null) {
            AppLog.info("arti: $s")
            // lastLogTime records when any line arrived, whether or not it matches a marker.
            controller.lastLogTime.set(System.currentTimeMillis())
            // Store the latest log line; retried until the compare-and-set succeeds.
            var current = controller.state.value
            while (!controller.state.compareAndSet(current, TorState.copyWith(current as TorState, null, false, 0, s, null, 23))) {
                current = controller.state.value
            }
            controller.state.value as TorState
            val lifecycle = controller.lifecycle
            if (TextSearch.contains(s, "AMEx: state changed to Initialized", true)) {
                // Initialized and Starting count only while lifecycle is STARTING or RUNNING; in
                // any other phase they are treated as leftovers and dropped.
                if (lifecycle != LifecyclePhase.STARTING && lifecycle != LifecyclePhase.RUNNING) {
                    AppLog.warn("Ignoring stale 'Initialized' log (lifecycle: $lifecycle)")
                    return
                }
                var snapshot = controller.state.value
                val status = TorStatus.STARTING
                while (!controller.state.compareAndSet(snapshot, TorState.copyWith(snapshot as TorState, null, false, 0, null, status, 15))) {
                    snapshot = controller.state.value
                }
                // Called after the compare-and-set loop, so the stored state already holds the new
                // status when this runs.
                controller.onStatusChanged(status)
                return
            }
            if (TextSearch.contains(s, "AMEx: state changed to Starting", true)) {
                if (lifecycle != LifecyclePhase.STARTING && lifecycle != LifecyclePhase.RUNNING) {
                    AppLog.warn("Ignoring stale 'Starting' log (lifecycle: $lifecycle)")
                    return
                }
                var snapshot = controller.state.value
                val status = TorStatus.STARTING
                while (!controller.state.compareAndSet(snapshot, TorState.copyWith(snapshot as TorState, null, false, 0, null, status, 15))) {
                    snapshot = controller.state.value
                }
                controller.onStatusChanged(status)
                return
            }
            if (TextSearch.contains(s, "Sufficiently bootstrapped; system SOCKS now functional", true)) {
                // The bootstrap line is accepted only in RUNNING and sets status BOOTSTRAPPING
                // with progress 75.
                if (lifecycle != LifecyclePhase.RUNNING) {
                    AppLog.warn("Ignoring bootstrap log (lifecycle: $lifecycle)")
                    return
                }
                var snapshot = controller.state.value
                val status = TorStatus.BOOTSTRAPPING
                val progress = 75
                while (!controller.state.compareAndSet(snapshot, TorState.copyWith(snapshot as TorState, null, false, progress, null, status, 11))) {
                    snapshot = controller.state.value
                }

                // Resets the retry and error counters, then cancels any earlier bootstrap monitor
                // job before launching a new one in the controller scope.
                controller.retryCount = 0
                controller.errorCount = 0
                val job = controller.bootstrapJob
                job?.cancel(null)
                val monitor = BootstrapMonitor(controller, null)
                controller.bootstrapJob = Launcher.launch(controller.scope, null, monitor, 3)
                return
            }
            // The guard line marks the controller ready: status RUNNING, ready true, progress 100.
            if (TextSearch.contains(s, "We have found that guard [scrubbed] is usable.", true)) {
                if (lifecycle != LifecyclePhase.RUNNING) {
                    AppLog.warn("Ignoring guard discovery log (lifecycle: $lifecycle)")
                    return
                }
                var snapshot = controller.state.value
                val status = TorStatus.RUNNING
                val ready = true
                val progress = 100
                while (!controller.state.compareAndSet(snapshot, TorState.copyWith(snapshot as TorState, null, ready, progress, null, status, 9))) {
                    snapshot = controller.state.value
                }
                controller.onStatusChanged(status)
                return
            }
            if (TextSearch.contains(s, "AMEx: state changed to Stopping", true)) {
                // Stopping is accepted only during STOPPING; this branch updates state without
                // calling onStatusChanged.
                if (lifecycle != LifecyclePhase.STOPPING) {
                    AppLog.warn("Ignoring stale 'Stopping' log (lifecycle: $lifecycle)")
                    return
                }
                var snapshot = controller.state.value
                val status = TorStatus.STOPPING
                while (!controller.state.compareAndSet(snapshot, TorState.copyWith(snapshot as TorState, null, false, 0, null, status, 13))) {
                    snapshot = controller.state.value
                }
                return
            }
            if (TextSearch.contains(s, "AMEx: state changed to Stopped", true)) {
                // Stopped is accepted in STOPPING or STOPPED, so a repeated Stopped line just sets
                // status OFF again.
                if (lifecycle != LifecyclePhase.STOPPING && lifecycle != LifecyclePhase.STOPPED) {
                    AppLog.warn("Ignoring stale 'Stopped' log (lifecycle: $lifecycle, preventing state corruption)")
                    return
                }
                var snapshot = controller.state.value
                val status = TorStatus.OFF
                while (!controller.state.compareAndSet(snapshot, TorState.copyWith(snapshot as TorState, null, false, 0, null, status, 9))) {
                    snapshot = controller.state.value
                }
                controller.onStatusChanged(status)
                return
            }
            // A lock conflict on the state files sets ERROR whatever the lifecycle phase, and no
            // status callback follows.
            if (TextSearch.contains(s, "Another process has the lock on our state files", true)) {
                var snapshot = controller.state.value
                val status = TorStatus.ERROR
                while (!controller.state.compareAndSet(snapshot, TorState.copyWith(snapshot as TorState, null, false, 0, null, status, 15))) {
                    snapshot = controller.state.value
                }
            }
        }
    }
}
