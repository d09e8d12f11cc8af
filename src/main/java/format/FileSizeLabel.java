package format;

import androidx.compose.runtime.MutableState;

/** Reads a Boolean state (the dark-theme flag that app.chat.WindowStyleAction mode 1 toggles). */
public final class FileSizeLabel {
    private FileSizeLabel() {
    }

    public static boolean isDark(MutableState<?> state) {
        return (Boolean) state.getValue();
    }
}
