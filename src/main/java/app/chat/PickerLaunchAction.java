package app.chat;

import android.content.Context;
import android.content.Intent;
import com.pelrofen.zemzeme.ui.CountryAreaPickerActivity;
import com.pelrofen.zemzeme.ui.GeohashPickerActivity;
import kotlin.Unit;

public final class PickerLaunchAction implements Q5.a_2 {
    public final int mode;
    public final d.h_2 launcher;
    public final Context context;

    public PickerLaunchAction(d.h_2 launcher, Context
            context, int i) {
        this.mode = i;
        this.launcher = launcher;
        this.context = context;
    }

    @Override
    public final Object a() {
        // Mode 0 opens the geohash picker. Any other mode opens the country/area picker through
        // the same launcher.
        switch (this.mode) {
            case 0:
                Intent intent = new Intent(this.context, GeohashPickerActivity.class);
                this.launcher.a(intent);
                return Unit.INSTANCE;
            default:
                Intent intent2 = new Intent(this.context, CountryAreaPickerActivity.class);
                this.launcher.a(intent2);
                return Unit.INSTANCE;
        }
    }
}
