/*
 * Draws one text label for a country or area entry, as a Kotlin two-argument function taking a
 * Composer and a changed mask. Each kind reads its text from the payload and passes it, with
 * AppFonts.fontFamily, to H0.g4_2.b. Kinds 0, 2 and the default share one call shape, while kind 1
 * adds a bold weight and a color.
 */
package app.chat;

import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontWeight;
import app.ui.compose.CompiledFormKt;
import app.ui.theme.AppFonts;
import com.pelrofen.zemzeme.geohash.Area;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * kind selects the payload type: 0 is CountryItem, 1 is AreaHeader, 2 is AreaRow, and anything
 * else is Area. A payload of another type fails its cast.
 */
public final class LocationLabelContent implements Function2 {
    public final int kind;
    public final Object payload;

    public LocationLabelContent(int i, Object obj) {
        kind = i;
        payload = obj;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer;
        switch (kind) {
            case 0:
                composer = (androidx.compose.runtime.Composer) obj;
                int changed = ((Number) obj2).intValue();
                // Drawing is skipped only when the low two bits of the mask equal 2 and the
                // composer reports skipping. For example, mask 2 while skipping jumps to the group
                // end, while mask 0 or 3 always draws.
                if ((changed & 3) != 2 || !composer.getSkipping()) {
                    CountryItem item = (CountryItem) payload;
                    // The text is the country's flag, one space, then the country name, so a flag
                    // X and a country Y give "X Y".
                    String str = item.getCountry().getFlag() + " " + item.getCountry().getCountry();
                    FontFamily fontFamily = AppFonts.fontFamily;
                    H0.g4_2.b(str, null, 0L, L3.h_2.b(15), null, null, fontFamily, 0L, null, 0L, 0, false, 0, 0, null, composer, 1575936, 0, 130998);
                    return Unit.INSTANCE;
                }
                composer.skipToGroupEnd();
                return Unit.INSTANCE;
            case 1:
                composer = (androidx.compose.runtime.Composer) obj;
                int changed2 = ((Number) obj2).intValue();
                if ((changed2 & 3) != 2 || !composer.getSkipping()) {
                    AreaHeader header = (AreaHeader) payload;
                    String str2 = header.getCountry().getFlag() + " " + header.getCountry().getCountry();
                    FontFamily fontFamily2 = AppFonts.fontFamily;
                    // Kind 1 passes 14 to L3.h_2.b where the other kinds pass 15, adds a bold
                    // FontWeight, and colors the text with primaryOf applied to the ColorScheme
                    // read from the composer.
                    Object b = L3.h_2.b(14);
                    FontWeight fontWeight = FontWeight.Companion.getBold();
                    Object j = CompiledFormKt.primaryOf((androidx.compose.material3.ColorScheme) composer.consume(H0.j0_2.a));
                    H0.g4_2.b(str2, null, j, b, null, fontWeight, fontFamily2, 0L, null, 0L, 0, false, 0, 0, null, composer, 1772544, 0, 130962);
                    return Unit.INSTANCE;
                }
                composer.skipToGroupEnd();
                return Unit.INSTANCE;
            case 2:
                composer = (androidx.compose.runtime.Composer) obj;
                int changed3 = ((Number) obj2).intValue();
                if ((changed3 & 3) != 2 || !composer.getSkipping()) {
                    // Kind 2 shows only the area name, taken through the AreaRow; the default kind
                    // reads the name straight from an Area.
                    String name = ((AreaRow) payload).getArea().getName();
                    FontFamily fontFamily3 = AppFonts.fontFamily;
                    H0.g4_2.b(name, null, 0L, L3.h_2.b(15), null, null, fontFamily3, 0L, null, 0L, 0, false, 0, 0, null, composer, 1575936, 0, 130998);
                    return Unit.INSTANCE;
                }
                composer.skipToGroupEnd();
                return Unit.INSTANCE;
            default:
                composer = (androidx.compose.runtime.Composer) obj;
                int changed4 = ((Number) obj2).intValue();
                if ((changed4 & 3) != 2 || !composer.getSkipping()) {
                    String name2 = ((Area) payload).getName();
                    FontFamily fontFamily4 = AppFonts.fontFamily;
                    H0.g4_2.b(name2, null, 0L, L3.h_2.b(15), null, null, fontFamily4, 0L, null, 0L, 0, false, 0, 0, null, composer, 1575936, 0, 130998);
                    return Unit.INSTANCE;
                }
                composer.skipToGroupEnd();
                return Unit.INSTANCE;
        }
    }
}
