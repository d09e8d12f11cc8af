/*
 * Parcelable holder of three offsets, a mode and a timestamp, written as numbered fields 2 to 6
 * with a size header before each raw value.
 */
package app.collection;

import android.os.Parcel;
import android.os.Parcelable;
import app.parcel.AbstractParcelable;
import app.writer.ParcelWriter;

public final class SelectionRange extends AbstractParcelable {
    public static final Parcelable.Creator<SelectionRange> CREATOR = new ParcelCreator(8);
    /**
     * The only non-final field, so it can change after construction; writeToParcel reads its value
     * at write time.
     */
    public int startOffset;
    public final int endOffset;
    public final int start;
    public final long timestamp;
    public final int mode;

    /**
     * The argument order puts mode before timestamp, unlike the field and parcel order, so callers
     * must pass them in this order.
     */
    public SelectionRange(int startOffset, int endOffset, int start, int mode, long timestamp) {
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        this.start = start;
        this.timestamp = timestamp;
        this.mode = mode;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int header = ParcelWriter.beginHeader(dest, 20293);
        int offset = this.startOffset;
        ParcelWriter.writeHeader(dest, 2, 4);
        dest.writeInt(offset);
        ParcelWriter.writeHeader(dest, 3, 4);
        dest.writeInt(this.endOffset);
        ParcelWriter.writeHeader(dest, 4, 4);
        dest.writeInt(this.start);
        // Size 8 covers the long timestamp; the other four fields are 4-byte ints.
        ParcelWriter.writeHeader(dest, 5, 8);
        dest.writeLong(this.timestamp);
        ParcelWriter.writeHeader(dest, 6, 4);
        dest.writeInt(this.mode);
        ParcelWriter.finishHeader(dest, header);
    }
}
