/*
 * Callback that receives a Uri and moves a pending temporary export file to it. It reads the File
 * held in the shared MutableState and clears that state. When the Uri is non-null, it launches a
 * coroutine on the IO dispatcher in the captured scope. Variant 0 uses ExportFileCoroutine and any
 * other variant uses WriteFileCoroutine, each given the context, Uri and file.
 */
package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import androidx.compose.runtime.MutableState;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

import app.diagnostics.WriteFileCoroutine;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public final class FileAttachmentHandler implements Function1<Object, Object> {
    // Selects which of the two merged export handlers runs.
    public final int variant;
    public final CoroutineScope this$0;
    public final MutableState $tempExport$delegate;
    public final Context $appContext;

    public FileAttachmentHandler(CoroutineScope coroutineScope, MutableState mutableState, Context context, int i) {
        this.variant = i;
        this.this$0 = coroutineScope;
        this.$tempExport$delegate = mutableState;
        this.$appContext = context;
    }

    @Override
    public final Object invoke(Object obj) {
        Uri uri = (Uri) obj;
        switch (this.variant) {
            case 0: {
                File file = (File) this.$tempExport$delegate.getValue();
                // With no pending file the call does nothing, even for a non-null Uri.
                if (file != null) {
                    // The state is cleared before the Uri is checked. A null Uri therefore still
                    // discards the pending file, and a second call finds nothing to write.
                    this.$tempExport$delegate.setValue(null);
                    if (uri != null) {
                        CoroutineDispatcher dispatcher = Dispatchers.getIO();
                        // launch returns at once and the copy runs later on Dispatchers.getIO().
                        // The handler returns Unit without waiting for the write or seeing its
                        // outcome.
                        BuildersKt.launch(this.this$0, Dispatchers.getIO(), kotlinx.coroutines.CoroutineStart.DEFAULT, new ExportFileCoroutine(this.$appContext, uri, file, null));
                    }
                }
                return Unit.INSTANCE;
            }
            default: {
                File file2 = (File) this.$tempExport$delegate.getValue();
                if (file2 != null) {
                    this.$tempExport$delegate.setValue(null);
                    if (uri != null) {
                        CoroutineDispatcher dispatcher = Dispatchers.getIO();
                        // Same steps as variant 0. Only the coroutine class differs, and the file
                        // is passed third in both.
                        BuildersKt.launch(this.this$0, Dispatchers.getIO(), kotlinx.coroutines.CoroutineStart.DEFAULT, new WriteFileCoroutine(this.$appContext, uri, file2, null));
                    }
                }
                return Unit.INSTANCE;
            }
        }
    }
}
