/*
 * Parcelable payload of seventeen fields, written in writeToParcel as numbered fields 2 to 18
 * between a begin and a finish header call. Each primitive gets an explicit header carrying its
 * byte size, followed by the raw value. Strings, the point array, the byte array and the nested
 * parcelables go through ParcelWriter helpers, which take only the field number.
 */
package app.collection;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;
import app.parcel.AbstractParcelable;
import app.writer.ParcelWriter;

public final class ParcelablePayload extends AbstractParcelable {
    public static final Parcelable.Creator<ParcelablePayload> CREATOR = new ParcelCreator(10);
    public int code;
    public String name;
    public String title;
    public int flags;
    public Point[] points;
    public LocationInfo location;
    public BoundsInfo bounds;
    public ShapeInfo shape;
    public ColorInfo color;
    public StyleInfo style;
    public BorderInfo border;
    public ParcelableMeta fill;
    public IconInfo icon;
    public MarkerInfo marker;
    public byte[] data;
    public boolean enabled;
    public double weight;

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int header = ParcelWriter.beginHeader(dest, 20293);
        // Size 4 matches the single int written next; the header and its value must stay adjacent.
        ParcelWriter.writeHeader(dest, 2, 4);
        dest.writeInt(code);
        ParcelWriter.writeString(dest, 3, name);
        ParcelWriter.writeString(dest, 4, title);
        ParcelWriter.writeHeader(dest, 5, 4);
        // this.flags is the object's own field, while the bare flags parameter holds the parcel
        // write flags passed on to nested writes.
        dest.writeInt(this.flags);
        ParcelWriter.writeTypedArray(dest, 6, points, flags);
        ParcelWriter.writeParcelable(dest, 7, location, flags);
        ParcelWriter.writeParcelable(dest, 8, bounds, flags);
        ParcelWriter.writeParcelable(dest, 9, shape, flags);
        ParcelWriter.writeParcelable(dest, 10, color, flags);
        ParcelWriter.writeParcelable(dest, 11, style, flags);
        ParcelWriter.writeParcelable(dest, 12, border, flags);
        ParcelWriter.writeParcelable(dest, 13, fill, flags);
        ParcelWriter.writeParcelable(dest, 14, icon, flags);
        ParcelWriter.writeParcelable(dest, 15, marker, flags);
        ParcelWriter.writeByteArray(dest, 16, data);
        ParcelWriter.writeHeader(dest, 17, 4);
        // The boolean is stored as an int, 1 for true and 0 for false, under a 4-byte header.
        dest.writeInt(enabled ? 1 : 0);
        // Size 8 matches the double that follows.
        ParcelWriter.writeHeader(dest, 18, 8);
        dest.writeDouble(weight);
        ParcelWriter.finishHeader(dest, header);
    }
}
