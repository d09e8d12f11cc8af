/*
 * Builds the starting selection state. createSelectionState unpacks a packed range into two
 * anchors, each tagged with id 1 and given a direction from getGlyphAt. It then wraps them, with a
 * CameraRequest, in an EventBatch that the selection helpers consume. getGlyphAt uses the
 * per-offset direction when the offset shares a line with a neighbour, and the paragraph direction
 * otherwise. Subclasses supply the success and failure callbacks.
 */
package app.collection;

import app.direction.Rect2;
import app.events.EventBatch;
import app.events.SelectionResult;
import app.layout.GeohashInfo;
import app.layout.LineMap;
import app.layout.PackedRange;
import app.layout.Paragraph;
import app.selection.Anchor;
import app.selection.AnchorPair;
import app.selection.CameraRequest;

public abstract class SelectionStateFactory {
    public static final Rect2 getGlyphAt(GeohashInfo geohashInfo, int offset) {
        Paragraph paragraph = geohashInfo.paragraph;
        // Empty text skips the line checks and goes straight to the paragraph direction.
        if (paragraph.source.text.length() != 0) {
            LineMap lines = geohashInfo.lines;
            int line = lines.lineForOffset(offset);
            // an offset that shares its line with a neighbour takes the direction at that offset
            if (offset != 0 && line == lines.lineForOffset(offset - 1) || offset != paragraph.source.text.length() && line == lines.lineForOffset(offset + 1)) {
                return geohashInfo.directionAt(offset);
            }
        }
        // Also reached when an offset sits alone on its line, with both neighbours on other lines
        // or at the text bounds.
        return geohashInfo.paragraphDirectionAt(offset);
    }

    public static final EventBatch createSelectionState(GeohashInfo geohashInfo, int startOffset, int endOffset, int previousOffset, long range, boolean clearPrevious, boolean startHandle) {
        AnchorPair anchorPair;
        // Clearing leaves the batch with a null pair, which updateSelection returns unchanged.
        if (clearPrevious) {
            anchorPair = null;
        } else {
            // The high 32 bits give the start and the low 32 bits the end.
            int rangeStart = (int) (range >> 32);
            Rect2 glyphAt = getGlyphAt(geohashInfo, rangeStart);
            // Id 1 is the value resolveCursorPosition checks before applying its word-boundary
            // logic.
            Anchor startAnchor = new Anchor(glyphAt, rangeStart, 1L);
            int rangeEnd = (int) (range & 4294967295L);
            Rect2 glyphAt2 = getGlyphAt(geohashInfo, rangeEnd);
            Anchor endAnchor = new Anchor(glyphAt2, rangeEnd, 1L);
            // The reversed flag comes from the packed range itself, not from comparing startOffset
            // and endOffset.
            boolean reversed = PackedRange.reversed(range);
            anchorPair = new AnchorPair(startAnchor, endAnchor, reversed);
        }
        CameraRequest request = new CameraRequest(startOffset, endOffset, previousOffset, geohashInfo);
        return new EventBatch(startHandle, anchorPair, request);
    }

    /**
     * Abstract callbacks that each subclass must implement for failure and for a SelectionResult.
     */
    public abstract void onFailure(Throwable throwable);

    public abstract void onSuccess(SelectionResult selectionResult);
}
