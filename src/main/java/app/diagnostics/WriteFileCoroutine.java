/*
 * Coroutine body that copies a local file to a content URI. It opens an output stream for the
 * target through the context's ContentResolver, writes the whole source file in one call, and
 * closes the stream. A null stream makes it a silent no-op. Any throwable, checked or not, leaves
 * unchanged through rethrowUnchecked, so the coroutine fails with the original error.
 */
package app.diagnostics;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.OutputStream;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class WriteFileCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;
    public final Uri target;
    public final File source;

    public WriteFileCoroutine(Context context, Uri uri, File file, Continuation continuation) {
        super(2, continuation);
        this.context = context;
        this.target = uri;
        this.source = file;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        Uri target = this.target;
        File source = this.source;
        return new WriteFileCoroutine(context, target, source, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        WriteFileCoroutine statsController2 = (WriteFileCoroutine)this.create((CoroutineScope)obj, (Continuation)obj2);
        Unit unit = Unit.INSTANCE;
        statsController2.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            CoroutineSingletons singletons = CoroutineSingletons.COROUTINE_SUSPENDED;
            ResultKt.throwOnFailure(obj);
            // ContentResolver.openOutputStream throws when the URI cannot be opened and may return
            // null. The null case skips the copy below.
            OutputStream output = this.context.getContentResolver().openOutputStream(this.target);
            if (output != null) {
                File source = this.source;
                try {
                    // The whole file is read into a byte array first, so memory use grows with
                    // file size. An empty file writes zero bytes and still succeeds.
                    output.write(FilesKt.readBytes(source));
                } catch (Throwable e) {
                    try {
                        throw e;
                    } finally {
                        CloseableKt.closeFinally(output, e);
                    }
                }
                // Reached only after a successful write, because the failure path has already
                // closed the stream.
                output.close();
            }
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    // Rethrows checked exceptions unchanged without declaring them.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased, so no runtime check happens and the throwable leaves exactly as
        // it came. The RuntimeException return type only lets callers put throw in front of the
        // call.
        throw (T) thrown;
    }
}
