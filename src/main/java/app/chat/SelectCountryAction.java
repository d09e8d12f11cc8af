/*
 * Applies a country choice from a list entry as a Kotlin no-argument function. It writes the
 * entry's Country into one MutableState and sets another to the empty string.
 */
package app.chat;

import com.pelrofen.zemzeme.geohash.Country;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * kind 0 expects a CountryItem source, and any other kind an AreaHeader. A mismatched source
 * fails the cast.
 */
public final class SelectCountryAction implements Function0 {
    public final int kind;
    public final GattItem source;
    public final androidx.compose.runtime.MutableState selectedCountry;
    public final androidx.compose.runtime.MutableState searchText;

    /**
     * The int argument is stored as kind, which selects the cast of source in invoke.
     */
    public SelectCountryAction(GattItem gattItem, androidx.compose.runtime.MutableState mutableState, androidx.compose.runtime.MutableState mutableState2, int i) {
        this.kind = i;
        this.source = gattItem;
        this.selectedCountry = mutableState;
        this.searchText = mutableState2;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                Country country = ((CountryItem) source).getCountry();
                // The two branches differ only in how source is cast; each writes the country
                // before clearing searchText.
                selectedCountry.setValue(country);
                searchText.setValue("");
                return Unit.INSTANCE;
            default:
                Country country2 = ((AreaHeader) source).getCountry();
                selectedCountry.setValue(country2);
                searchText.setValue("");
                return Unit.INSTANCE;
        }
    }
}
