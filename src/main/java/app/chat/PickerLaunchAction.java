/*
 * Opens one of two picker activities through an ActivityResultLauncher, so whatever the picker
 * returns goes to the callback the launcher was registered with.
 */
package app.chat;

import android.content.Context;
import android.content.Intent;
import androidx.activity.result.ActivityResultLauncher;
import com.pelrofen.zemzeme.ui.CountryAreaPickerActivity;
import com.pelrofen.zemzeme.ui.GeohashPickerActivity;
import kotlin.Unit;

public final class PickerLaunchAction implements kotlin.jvm.functions.Function0 {
    public final int mode;
    public final ActivityResultLauncher launcher;
    public final Context context;

    /**
     * The int argument becomes mode even though it comes last in the parameter list.
     */
    public PickerLaunchAction(ActivityResultLauncher launcher, Context
            context, int i) {
        this.mode = i;
        this.launcher = launcher;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        // Mode 0 opens GeohashPickerActivity and any other mode CountryAreaPickerActivity; both
        // Intents are explicit, built from the stored context and the activity class.
        switch (this.mode) {
            case 0:
                Intent intent = new Intent(this.context, GeohashPickerActivity.class);
                this.launcher.launch(intent);
                return Unit.INSTANCE;
            default:
                Intent intent2 = new Intent(this.context, CountryAreaPickerActivity.class);
                this.launcher.launch(intent2);
                return Unit.INSTANCE;
        }
    }
}
