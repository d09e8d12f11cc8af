/*
 * Copies the whole contents of a local file into the destination a content Uri names, as a
 * coroutine body. create builds a fresh instance holding the same context, uri and file, and
 * invoke runs it at once on Unit. The copy therefore happens within a single resumption, with no
 * suspension point.
 */
package app.chat;

import android.content.Context;
import android.net.Uri;
import java.io.File;
import java.io.OutputStream;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ExportFileCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;
    public final Uri uri;
    public final File file;

    public ExportFileCoroutine(Context context, Uri uri, File file,
            Continuation continuation) {
        super(2, continuation);
        this.context = context;
        this.uri = uri;
        this.file = file;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ExportFileCoroutine(context, uri, file, continuation);
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        return ((ExportFileCoroutine) create((CoroutineScope) p0, (Continuation) p1)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object p0) {
        try {
            ResultKt.throwOnFailure(p0);
            // openOutputStream may return null, in which case nothing is written and the coroutine
            // still completes with Unit.
            OutputStream stream = this.context.getContentResolver().openOutputStream(this.uri);
            if (stream != null) {
                try {
                    // readBytes loads the entire file into memory before writing, so memory use
                    // grows with the file's size.
                    stream.write(FilesKt.readBytes(this.file));
                } catch (Throwable th) {
                    try {
                        throw th;
                    } finally {
                        // On a failed write, closeFinally closes the stream and attaches any close
                        // failure to the original throwable, which then propagates; the plain
                        // close below runs only after a successful write.
                        CloseableKt.closeFinally(stream, th);
                    }
                }
                stream.close();
            }
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            // Every failure, such as a missing file or a failed write, leaves through rethrow with
            // its original type, so the coroutine fails with that exception.
            throw rethrow(thrown);
        }
    }

    // Passes checked I/O exceptions on without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
