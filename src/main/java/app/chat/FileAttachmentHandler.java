package app.chat;

import C5.q_2;

import app.diagnostics.WriteFileCoroutine;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * Handles a chosen Uri for a pending file. Variant 0 launches ExportFileCoroutine and any other
 * variant WriteFileCoroutine, both on i6.d_2.c.
 */
public final class FileAttachmentHandler implements Q5.c_2 {
    // Selects which of the two merged export handlers runs.
    public final int variant;
    public final b6.v_2 this$0;
    public final K0.Y_2 $tempExport$delegate;
    public final Context $appContext;

    public FileAttachmentHandler(b6.v_2 coroutineScope, K0.Y_2 mutableState, Context context, int i) {
        this.variant = i;
        this.this$0 = coroutineScope;
        this.$tempExport$delegate = mutableState;
        this.$appContext = context;
    }

    @Override
    public final Object b(Object obj) {
        Uri uri = (Uri) obj;
        switch (this.variant) {
            case 0: {
                File file = (File) this.$tempExport$delegate.getValue();
                // Without a pending file nothing happens, even if a uri arrives.
                if (file != null) {
                    // The pending file is cleared before the uri check, so a null uri drops the
                    // export and a repeated callback finds nothing to write.
                    this.$tempExport$delegate.setValue(null);
                    if (uri != null) {
                        i6.e_2 dispatcher = app.ui.content.G_2.a;
                        b6.x_2.s(this.this$0, i6.d_2.c, new ExportFileCoroutine(this.$appContext, uri, file, null), 2);
                    }
                }
                return q_2.a;
            }
            default: {
                File file2 = (File) this.$tempExport$delegate.getValue();
                // Same rule as variant 0: the state is cleared first, and the write is launched
                // only for a non-null uri.
                if (file2 != null) {
                    this.$tempExport$delegate.setValue(null);
                    if (uri != null) {
                        i6.e_2 dispatcher = app.ui.content.G_2.a;
                        b6.x_2.s(this.this$0, i6.d_2.c, new WriteFileCoroutine(this.$appContext, uri, file2, null), 2);
                    }
                }
                return q_2.a;
            }
        }
    }
}
