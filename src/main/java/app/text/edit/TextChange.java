/*
 * Records one text edit, with its old and new text, a start, two packed offsets, a timestamp and a
 * user flag, and derives whether it is an insert, delete or replace; classify sorts a delete into
 * Start, End, Inner or NotByUser.
 */
package app.text.edit;

import factory.KindFactory;

import ranges.RangeUtil;

public final class TextChange {
    public static final KindFactory FACTORY = new KindFactory(1);
    public final int start;
    public final String preText;
    public final String postText;
    public final long startOffset;
    public final long endOffset;
    public final long timestamp;
    public final boolean fromUser;
    public final ChangeType type;

    public TextChange(int start, String preText, String postText, long startOffset, long endOffset, long timestamp, boolean fromUser, int defaults) {
        // Bits in defaults mark arguments that take their default value.
        long resolvedTimestamp = (defaults & 32) != 0 ? System.currentTimeMillis() : timestamp;
        boolean resolvedFromUser = (defaults & 64) != 0 ? true : fromUser;
        this.start = start;
        this.preText = preText;
        this.postText = postText;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        this.timestamp = resolvedTimestamp;
        this.fromUser = resolvedFromUser;
        if (preText.length() == 0 && postText.length() == 0) {
            throw new IllegalArgumentException("Either pre or post text must not be empty");
        }
        // Empty preText with non-empty postText is Insert, non-empty preText with empty postText
        // is Delete, and both non-empty is Replace.
        this.type = (preText.length() != 0 || postText.length() <= 0) ? (preText.length() <= 0 || postText.length() != 0) ? ChangeType.Replace : ChangeType.Delete : ChangeType.Insert;
    }

    public final DeletionKind classify() {
        if (this.type != ChangeType.Delete || !RangeUtil.isCollapsed(this.endOffset)) {
            return DeletionKind.NotByUser;
        }
        if (!RangeUtil.isCollapsed(this.startOffset)) {
            // Compares the high 32 bits of each offset: Inner needs both equal to each other and
            // to start.
            return (((int) (this.startOffset >> 32)) == ((int) (this.endOffset >> 32)) && ((int) (this.startOffset >> 32)) == this.start) ? DeletionKind.Inner : DeletionKind.NotByUser;
        }
        return ((int) (this.startOffset >> 32)) > ((int) (this.endOffset >> 32)) ? DeletionKind.Start : DeletionKind.End;
    }
}
