/*
 * Handles throttled event logging for an optional module. The constructor starts two background
 * tasks, one of which yields a language string, and reads the module's locally installed version.
 * logEvent accepts at most one event per type per window, and records the accepted time in
 * lastRequestTimes keyed by event type. It then captures the layout and language and hands a
 * LogTask to a background executor. Until its task completes, the language falls back to the name
 * resolver's value for modelName.
 */
package app.collection;

import android.content.Context;
import android.os.SystemClock;
import app.common.AppInfo;
import app.common.BackgroundExecutor;
import app.common.Clock;
import app.common.TaskRunner;
import app.delegates.DelegateJob;
import app.jobs.IndexedJob;
import app.modules.ModuleVersions;
import app.names.NameResolver;
import app.selection.LayoutResult;
import app.tasks.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public final class OptionalModuleManager {
    /**
     * Looked up by model name in the constructor to find the package whose local version is read.
     */
    public static final ModuleInfoHolder moduleInfo;
    public static InstanceHolder instance;
    public final Clock clock;
    public final SettingsSource settings;
    public final String modelName;
    public final Task modelTask;
    public final Task languageTask;
    public final int moduleVersion;
    public final String packageName;
    public final String appVersion;
    /**
     * Event type to the elapsed-realtime millis of the last accepted event; written only in
     * logEvent and read by shouldLog.
     */
    public final HashMap lastRequestTimes = new HashMap();
    public final HashMap lastLogTimes = new HashMap();

    static {
        Object[] entries = {"optional-module-barcode", "com.google.android.gms.vision.barcode"};
        Objects.requireNonNull(entries[0]);
        Objects.requireNonNull(entries[1]);
        moduleInfo = new ModuleInfoHolder(0, entries);
    }

    public OptionalModuleManager(Context context, Clock clock, SettingsSource settings, String modelName) {
        this.packageName = context.getPackageName();
        this.appVersion = AppInfo.getVersionName(context);
        this.clock = clock;
        this.settings = settings;
        LogConfig.load();
        this.modelName = modelName;
        TaskRunner.getInstance();
        this.languageTask = TaskRunner.submit(new IndexedJob(2, this));
        TaskRunner.getInstance();
        this.modelTask = TaskRunner.submit(new DelegateJob(clock, 1));
        // If modelName has no entry, moduleVersion is -1 and no version lookup is made.
        this.moduleVersion = moduleInfo.containsKey(modelName) ? ModuleVersions.getLocalVersion(context, (String) moduleInfo.get(modelName), false) : -1;
    }

    /**
     * Picks the element at the nearest-rank index ceil(d / 100 * size) - 1, clamped at 0. For 10
     * items and d = 90 that is ceil(9.0) - 1 = 8, and for d = 0 it is 0. The list is not sorted
     * here, so the result is a percentile only if the caller passes a list sorted ascending. An
     * empty list throws on get.
     */
    public static long percentile(ArrayList list, double d) {
        return ((Long) list.get(Math.max(((int) Math.ceil((d / 100.0d) * list.size())) - 1, 0))).longValue();
    }

    public final void logEvent(LayoutProvider layoutProvider, LogEventType logEventType) {
        // Elapsed realtime rather than wall-clock time, so a change to the device clock does not
        // shift the throttle window.
        long millis = SystemClock.elapsedRealtime();
        if (shouldLog(logEventType, millis)) {
            // Recorded before the layout is fetched, so a failure in getLayout still starts the
            // throttle window for this type.
            lastRequestTimes.put(logEventType, Long.valueOf(millis));
            LayoutResult layoutResult = layoutProvider.getLayout();
            String lang = getLanguage();
            // The layout and language are read on the calling thread; only the LogTask runs on the
            // executor.
            BackgroundExecutor.INSTANCE.execute(new LogTask(this, layoutResult, logEventType, lang, 0));
        }
    }

    public final String getLanguage() {
        Task languageTask = this.languageTask;
        // Never waits: it uses the task result only if the task is already complete, otherwise the
        // resolver's name for modelName.
        return languageTask.isComplete() ? (String) languageTask.getResult() : NameResolver.DEFAULT.resolve(this.modelName);
    }

    // at most one event per type every 30 seconds
    public final boolean shouldLog(LogEventType type, long pos) {
        // The comparison is strictly greater than 30000 ms, so an event exactly 30000 ms after the
        // last accepted one is still dropped; the first event of a type always passes.
        return this.lastRequestTimes.get(type) == null || pos - ((Long) this.lastRequestTimes.get(type)).longValue() > TimeUnit.SECONDS.toMillis(30L);
    }
}
