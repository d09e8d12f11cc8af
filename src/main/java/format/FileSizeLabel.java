package format;

import android.content.Context;
import android.net.Uri;
import androidx.activity.result.ActivityResultLauncher;
import androidx.compose.runtime.MutableState;
import androidx.core.content.FileProvider;
import java.io.File;

/** Reads a Boolean state (the dark-theme flag that app.chat.WindowStyleAction mode 1 toggles). */
public final class FileSizeLabel {
    private FileSizeLabel() {
    }

    public static boolean isDark(MutableState<?> state) {
        return (Boolean) state.getValue();
    }

    // Media: taking a photo to send.
    /**
     * Opens the camera app for a photo: it is written to a new file in cacheDir/images/outgoing,
     * whose path goes to [photoPath] before the camera is launched with its content Uri.
     */
    public static void openCamera(Context context, ActivityResultLauncher<Uri> camera, MutableState<String> photoPath) {
        File dir = new File(context.getCacheDir(), "images/outgoing");
        dir.mkdirs();
        File file = new File(dir, "camera_" + System.currentTimeMillis() + ".jpg");
        photoPath.setValue(file.getAbsolutePath());
        camera.launch(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file));
    }
}
