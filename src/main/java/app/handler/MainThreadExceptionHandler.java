/*
 * Coroutine exception handler that does work only below API level 28. There it looks up Thread's
 * static getUncaughtExceptionPreHandler by reflection, caches the resulting Method (or null) in
 * _preHandler, calls it on each exception, and passes the throwable to the handler it returns.
 * Using this as the sentinel lets a cached null mean "looked up, not available", so a failed
 * lookup is not retried.
 */
package app.handler;

import android.os.Build;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public final class MainThreadExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    
    public MainThreadExceptionHandler() {
        super(CoroutineExceptionHandler.Key);
    }
    
    /**
     * Cached result of the reflective pre-handler lookup; {@code this} means the lookup has not run yet.
     */
    private volatile java.lang.Object _preHandler = this;
    
    @java.lang.Override()
    public final void handleException(CoroutineContext context, java.lang.Throwable throwable) {
        // On API level 28 and above this method returns without doing anything.
        if (Build.VERSION.SDK_INT < 28) {
            Object cached = _preHandler;
            Thread.UncaughtExceptionHandler handler = null;
            Method method;
            if (cached != this) {
                method = (Method) cached;
            } else {
                try {
                    method = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler", null);
                    // Only a public static method is kept, because it is invoked with a null
                    // receiver. Anything else is cached as null.
                    if (!Modifier.isPublic(method.getModifiers()) || !Modifier.isStatic(method.getModifiers())) {
                        method = null;
                    }
                } catch (Throwable e) {
                    method = null;
                }
                // The field is volatile, so other threads see the stored lookup outcome.
                _preHandler = method;
            }
            Object preHandler;
            if (method != null) {
                try {
                    // The method itself is cached, but the pre-handler is fetched again on each
                    // call, so it always reflects the current setting.
                    preHandler = method.invoke(null, (Object[]) null);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    preHandler = null;
                }
            } else {
                preHandler = null;
            }
            if (preHandler instanceof Thread.UncaughtExceptionHandler) {
                handler = (Thread.UncaughtExceptionHandler) preHandler;
            }
            if (handler != null) {
                // If there is no pre-handler, or the reflective call failed, nothing is forwarded
                // and the throwable goes no further from here.
                handler.uncaughtException(Thread.currentThread(), throwable);
            }
        }
    }
}
