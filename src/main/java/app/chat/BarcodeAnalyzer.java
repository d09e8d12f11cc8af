/*
 * Converts each camera frame into an input image for a barcode detector, logs image-construction
 * statistics, and starts asynchronous detection. h unwraps the frame and handles it by format: a
 * JPEG frame is decoded into a rotated bitmap, and a YUV_420_888 frame is wrapped directly. It
 * then times that work and passes the figures to a lazily created, shared logger. The detector
 * call is chained to a continuation whose result goes to a ResultMapper. The frame proxy is closed
 * either on the early null-image return or by the final completion callback.
 */
package app.chat;

import K3.j8;
import app.core.MultiCallback;
import app.camera.FrameSource;
import app.scan.ResultMapper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.Image;
import android.os.SystemClock;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public final class BarcodeAnalyzer implements B.J_2 {
    public final FrameSource source;
    /**
     * Created once per analyzer in the constructor and shared by every frame; h synchronizes on it
     * so the closed check and the task submission happen together.
     */
    public final M4.c_2 detector;

    public BarcodeAnalyzer(FrameSource source) {
        this.source = source;
        I4.b_2 options = new I4.b_2(256);
        M4.b_2 component = (M4.b_2) G4.g_2.c().a(M4.b_2.class);
        // The label passed to j8.c is "barcode-scanning" when M4.a_2.c() returns true and
        // "play-services-mlkit-barcode-scanning" otherwise; the executor comes from the same
        // registry component that supplies the detector factory.
        detector = new M4.c_2(options, (M4.f_2) component.a.e(options), (Executor) component.b.a.get(),
                j8.c(!M4.a_2.c() ? "play-services-mlkit-barcode-scanning" : "barcode-scanning"));
    }

    /**
     * Handles one frame per call and owns the proxy: it is closed right away when it holds no
     * image, otherwise only by the callback registered at the end.
     */
    @Override
    public final void h(B.s0_2 imageProxy) {
        Image image = imageProxy.b.q();
        // No later callback is registered on this path, so the proxy must be closed here or the
        // frame would never be released.
        if (image == null) {
            imageProxy.close();
            return;
        }
        int rotation = imageProxy.e.d();
        // Timing starts before conversion, so elapsed later covers decoding, rotation, wrapping
        // and the logger lookup.
        long startTime = SystemClock.elapsedRealtime();
        N4.a_2.b(rotation);
        // 256 and 35 are the JPEG and YUV_420_888 format codes named in the message; any other
        // format is rejected by this check before conversion.
        v3.v_2.a("Only JPEG and YUV_420_888 are supported now", image.getFormat() == 256 || image.getFormat() == 35);
        Image.Plane[] planes = image.getPlanes();
        N4.a_2 inputImage;
        int byteSize;
        if (image.getFormat() == 256) {
            // For JPEG the logged size is the buffer limit, i.e. the compressed length, read
            // before the buffer is rewound and copied.
            byteSize = image.getPlanes()[0].getBuffer().limit();
            v3.v_2.a("Only JPEG is supported now", image.getFormat() == 256);
            Image.Plane[] jpegPlanes = image.getPlanes();
            if (jpegPlanes == null || jpegPlanes.length != 1) {
                throw new IllegalArgumentException("Unexpected image format, JPEG should have exactly 1 image plane");
            }
            ByteBuffer buffer = jpegPlanes[0].getBuffer();
            // Rewinding puts the position back to zero, so the copy gets the whole JPEG even if
            // the buffer was read before.
            buffer.rewind();
            int remaining = buffer.remaining();
            byte[] bytes = new byte[remaining];
            buffer.get(bytes);
            Bitmap decoded = BitmapFactory.decodeByteArray(bytes, 0, remaining);
            int width = decoded.getWidth();
            int height = decoded.getHeight();
            Bitmap rotated;
            // Rotation 0 copies the bitmap unchanged; any other value rotates it by that many
            // degrees with filtering, so a 640x480 frame with rotation 90 becomes 480x640.
            if (rotation == 0) {
                rotated = Bitmap.createBitmap(decoded, 0, 0, width, height);
            } else {
                Matrix matrix = new Matrix();
                matrix.postRotate(rotation);
                rotated = Bitmap.createBitmap(decoded, 0, 0, width, height, matrix, true);
            }
            inputImage = new N4.a_2(rotated);
        } else {
            for (Image.Plane plane : planes) {
                // Each non-null plane buffer is rewound so the wrapped image is read from the
                // start of its data.
                if (plane.getBuffer() != null) {
                    plane.getBuffer().rewind();
                }
            }
            int width = image.getWidth();
            int height = image.getHeight();
            inputImage = new N4.a_2(image, width, height, rotation);
            // Estimated 4:2:0 frame size, the Y plane plus half as much again for chroma: a
            // 307200-byte Y plane gives 307200 * 3 / 2 = 460800.
            byteSize = image.getPlanes()[0].getBuffer().limit() * 3 / 2;
        }
        // These come from the source image, not the rotated bitmap, so a rotated JPEG still
        // reports its unrotated width and height.
        int format = image.getFormat();
        int height = image.getHeight();
        int width = image.getWidth();
        Class<L3.P4_2> holderClass = L3.P4_2.class;
        L3.N4_2 logger;
        synchronized (holderClass) {
            byte setFlags = (byte) ((byte) 1 | 2);
            if (setFlags != 3) {
                StringBuilder builder = new StringBuilder();
                if ((setFlags & 1) == 0) {
                    builder.append(" enableFirelog");
                }
                if ((setFlags & 2) == 0) {
                    builder.append(" firelogEventType");
                }
                String message = "Missing required properties:".concat(builder.toString());
                throw new IllegalStateException(message);
            }
            L3.J4_2 loggerOptions = new L3.J4_2();
            // The holder in L3.P4_2.a is created once and shared by all calls; the nested lock is
            // on the same class monitor, and Java monitors are reentrant, so taking it twice on
            // one thread does not block.
            synchronized (holderClass) {
                if (L3.P4_2.a == null) {
                    L3.P4_2.a = new J3.r_2(2);
                }
                logger = (L3.N4_2) L3.P4_2.a.e(loggerOptions);
            }
        }
        long elapsed = SystemClock.elapsedRealtime() - startTime;
        L3.l3_2 metric = L3.l3_2.INPUT_IMAGE_CONSTRUCTION;
        long now = SystemClock.elapsedRealtime();
        HashMap lastLogged = logger.i;
        // Image construction stats are logged at most once every 30 seconds
        if (lastLogged.get(metric) == null || now - (Long) lastLogged.get(metric) > TimeUnit.SECONDS.toMillis(30L)) {
            // The timestamp is stored before the event is built, so the window restarts even if
            // building fails; for example, after a log at 10000 ms, a frame at 35000 ms is skipped
            // (25000 is not above 30000) and one at 40001 ms is logged.
            lastLogged.put(metric, now);
            H.l_2 metadataBuilder = new H.l_2(0);
            // Maps the Android format code: -1 to BITMAP, 35 to YUV_420_888, 842094169 to YV12, 16
            // to NV16, 17 to NV21, and anything else, including JPEG's 256, to UNKNOWN_FORMAT.
            metadataBuilder.d = format != -1
                    ? format != 35
                    ? format != 842094169
                    ? format != 16 ? format != 17 ? L3.b3_2.UNKNOWN_FORMAT : L3.b3_2.NV21 : L3.b3_2.NV16 : L3.b3_2.YV12
                    : L3.b3_2.YUV_420_888 : L3.b3_2.BITMAP;
            metadataBuilder.c = L3.g3_2.ANDROID_MEDIA_IMAGE;
            // Each numeric field is masked to clear the sign bit, so a value such as -1 is stored
            // as 2147483647 rather than as a negative number.
            metadataBuilder.a = byteSize & 0x7fffffff;
            metadataBuilder.f = height & 0x7fffffff;
            metadataBuilder.e = width & 0x7fffffff;
            metadataBuilder.b = 0x7fffffffffffffffL & elapsed;
            metadataBuilder.g = rotation & 0x7fffffff;
            L3.h3_2 metadata = new L3.h3_2(metadataBuilder);
            B.y0_2 eventBuilder = new B.y0_2(7, false);
            eventBuilder.d = metadata;
            y0.E_2 event = new y0.E_2(eventBuilder);
            Q3.k_2 nameTask = logger.e;
            String name = nameTask.g() ? (String) nameTask.e() : v3.i_2.c.a(logger.g);
            // Sending runs on an executor, so the frame path does not wait for logging to finish.
            G4.n_2.INSTANCE.execute(new L3.M4_2(logger, event, name));
        }
        M4.c_2 detector = this.detector;
        Q3.k_2 detectTask;
        synchronized (detector) {
            // Three outcomes: a closed detector gives a failed task with code 14; both checked
            // dimensions at least 32 submits detection; otherwise the task fails with code 3, so a
            // 640x20 image fails because 20 < 32.
            if (detector.a.get()) {
                C4.a_2 error = new C4.a_2("This detector is already closed!", 14);
                detectTask = new Q3.k_2();
                detectTask.h(error);
            } else if (inputImage.c >= 32 && inputImage.d >= 32) {
                detectTask = detector.b.a(detector.d, new O4.e_2(detector, inputImage), (N1.i_2) detector.c.b);
            } else {
                C4.a_2 error = new C4.a_2("InputImage width and height should be at least 32!", 3);
                detectTask = new Q3.k_2();
                detectTask.h(error);
            }
        }
        int imageWidth = inputImage.c;
        int imageHeight = inputImage.d;
        B.a_2 continuation = new B.a_2(detector, imageWidth, imageHeight);
        Q3.j taskExecutor = Q3.h_2.a;
        Q3.k_2 resultTask = new Q3.k_2();
        Q3.i_2 continuationRunner = new Q3.i_2(taskExecutor, continuation, resultTask, 5);
        // resultTask is handed to the runner registered on the detection task, and both callbacks
        // below are attached to resultTask, not to the detection task.
        detectTask.b.v(continuationRunner);
        detectTask.m();
        ResultMapper onResult = new ResultMapper(13, this);
        resultTask.c(taskExecutor, new MultiCallback(18, onResult));
        // The frame is released once detection has finished, whatever the outcome
        resultTask.a(new MultiCallback(19, imageProxy));
    }
}
