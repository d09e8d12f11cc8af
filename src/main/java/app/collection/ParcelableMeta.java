/*
 * Parcelable record of five strings and two MetaEntry values, written as numbered fields 2 to 8
 * between one begin and one finish header call.
 */
package app.collection;

import android.os.Parcel;
import android.os.Parcelable;
import app.parcel.AbstractParcelable;
import app.writer.ParcelWriter;

public final class ParcelableMeta extends AbstractParcelable {
    /**
     * Deserialization goes through ParcelCreator, so the field numbers written below must match
     * what it reads.
     */
    public static final Parcelable.Creator<ParcelableMeta> CREATOR = new ParcelCreator(12);
    public String label;
    public String description;
    public String uri;
    public String mimeType;
    public String checksum;
    public MetaEntry primary;
    public MetaEntry secondary;

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The value returned here must be passed to finishHeader, so every field write has to sit
        // between the two calls.
        int header = ParcelWriter.beginHeader(dest, 20293);
        ParcelWriter.writeString(dest, 2, label);
        ParcelWriter.writeString(dest, 3, description);
        ParcelWriter.writeString(dest, 4, uri);
        ParcelWriter.writeString(dest, 5, mimeType);
        ParcelWriter.writeString(dest, 6, checksum);
        ParcelWriter.writeParcelable(dest, 7, primary, flags);
        ParcelWriter.writeParcelable(dest, 8, secondary, flags);
        ParcelWriter.finishHeader(dest, header);
    }
}
