/*
 * Text-selection helpers that turn an EventBatch into anchors. The batch carries a handle flag,
 * the previous AnchorPair, and a CameraRequest holding start, end and previous offsets plus a
 * GeohashInfo layout. createSelection maps each offset through an OffsetMapper and picks one side
 * of the packed range. resolveCursorPosition chooses between a raw character anchor and a snapped
 * one as a handle is dragged. updateSelection moves the dragged handle one grapheme when a
 * selection is collapsed or spans the text in reverse. Packed ranges keep one offset in the high
 * 32 bits and the other in the low 32 bits.
 */
package app.collection;

import app.events.EventBatch;
import app.graphemes.GraphemeUtils;
import app.layout.GeohashInfo;
import app.lazy.LazyValue;
import app.lazy.LockedLazyValue;
import app.lines.LineMetrics;
import app.math.MathUtils;
import app.selection.Anchor;
import app.selection.AnchorPair;
import app.selection.CameraRequest;
import app.selection.CrossState;
import app.selection.OffsetLineFunction;
import app.selection.OffsetMapper;
import app.selection.SnappedAnchorFunction;
import app.units.DensityScale;

public abstract class SelectionKt {
    public static final AnchorPair createSelection(EventBatch eventBatch, OffsetMapper offsetMapper) {
        // Only the CROSSED state counts as crossed; COLLAPSED and NOT_CROSSED both give false.
        boolean crossed = eventBatch.getCrossState() == CrossState.CROSSED;
        CameraRequest request = (CameraRequest) eventBatch.request;
        return new AnchorPair(getOffsetForLine(request, crossed, true, offsetMapper), getOffsetForLine(request, crossed, false, offsetMapper), crossed);
    }

    public static final Anchor resolveCursorPosition(EventBatch eventBatch, CameraRequest request, Anchor anchor) {
        boolean startHandle = eventBatch.startHandle;
        int endOffset = request.endOffset;
        int startOffset = request.startOffset;
        // offset belongs to the handle being dragged and otherOffset to the fixed one.
        int offset = startHandle ? startOffset : endOffset;
        // both values are computed lazily, only on the paths that need them
        LazyValue line = LazyFactory.create(new OffsetLineFunction(offset, 0, request));
        int otherOffset = startHandle ? endOffset : startOffset;
        LazyValue snapped = LazyFactory.create(new SnappedAnchorFunction(request, offset, otherOffset, eventBatch, line));
        // Anchors whose id is not 1 skip the word logic and take the snapped anchor;
        // createSelectionState tags its anchors with id 1.
        if (1L != anchor.id) {
            return (Anchor) ((LockedLazyValue) snapped).getValue();
        }
        int previousOffset = request.previousOffset;
        // An unmoved handle keeps its current anchor without resolving anything.
        if (offset == previousOffset) {
            return anchor;
        }
        GeohashInfo layout = (GeohashInfo) request.layout;
        int previousLine = layout.lines.lineForOffset(previousOffset);
        // Moving to a different line than the previous offset always snaps.
        if (((Number) ((LockedLazyValue) line).getValue()).intValue() != previousLine) {
            return (Anchor) ((LockedLazyValue) snapped).getValue();
        }
        int anchorOffset = anchor.offset;
        long wordRange = layout.wordBoundary(anchorOffset);
        CrossState state = startOffset < endOffset ? CrossState.NOT_CROSSED : startOffset > endOffset ? CrossState.CROSSED : CrossState.COLLAPSED;
        // Evaluates to true when the selection grows. For a non-crossed end handle, false ^ false
        // picks offset > previousOffset, a rightward drag; for a non-crossed start handle the test
        // flips to offset < previousOffset.
        boolean moved = (state == CrossState.CROSSED) ^ startHandle ? offset < previousOffset : offset > previousOffset;
        // When growing, an anchor sitting inside a word stays at character granularity; one
        // sitting exactly on a word start or end snaps.
        if (previousOffset == -1 || offset != previousOffset && moved) {
            // the word range is packed: start in the high 32 bits, end in the low 32 bits
            if (anchorOffset != (int) (wordRange >> 32) && anchorOffset != (int) (0xffffffffL & wordRange)) {
                return request.anchorAt(offset);
            }
            return (Anchor) ((LockedLazyValue) snapped).getValue();
        }
        // A shrinking drag on the same line always lands on the raw offset.
        return request.anchorAt(offset);
    }

    /**
     * Takes the high half when exactly one of crossed and isStart is true. With a range packing
     * (3, 8), a non-crossed start gets 3 and end gets 8, while a crossed start gets 8 and end gets
     * 3.
     */
    public static final Anchor getOffsetForLine(CameraRequest request, boolean crossed, boolean isStart, OffsetMapper offsetMapper) {
        long range = offsetMapper.getOffset(request, isStart ? request.startOffset : request.endOffset);
        long offset;
        if (crossed ^ isStart) {
            offset = range >> 32;
        } else {
            offset = 0xffffffffL & range;
        }
        return request.anchorAt((int) offset);
    }

    /**
     * Keeps the anchor's id and recomputes only the direction for the new offset.
     */
    public static final Anchor withOffset(Anchor anchor, CameraRequest request, int offset) {
        return new Anchor(((GeohashInfo) request.layout).directionAt(offset), offset, anchor.id);
    }

    public static final long measureLineHeight(LineMetrics metrics) {
        // The count is widened to long before multiplying, so a large count times height does not
        // overflow int.
        long base = (long) metrics.count() * metrics.height();
        // Adds one height scaled by density and rounded. With count 3, height 20 and scale 2.0,
        // the result is 60 + 40 = 100.
        return MathUtils.round(((DensityScale) metrics.owner.density).getScale() * metrics.height()) + base;
    }

    public static final AnchorPair updateSelection(AnchorPair anchorPair, EventBatch eventBatch) {
        CameraRequest request = (CameraRequest) eventBatch.request;
        if (anchorPair != null) {
            // With equal ids, a pair with distinct offsets is returned as is; only a collapsed
            // pair goes on.
            if (anchorPair.start.id == anchorPair.end.id) {
                if (anchorPair.start.offset != anchorPair.end.offset) {
                    return anchorPair;
                }
            } else {
                // With different ids, the pair goes on only if this side sits at 0 and the other
                // side sits at the text length.
                Anchor anchor = anchorPair.crossed ? anchorPair.start : anchorPair.end;
                if (anchor.offset != 0) {
                    return anchorPair;
                }
                Anchor anchor2 = anchorPair.crossed ? anchorPair.end : anchorPair.start;
                if (((GeohashInfo) request.layout).paragraph.source.text.length() != anchor2.offset) {
                    return anchorPair;
                }
            }
        }
        String text = ((GeohashInfo) request.layout).paragraph.source.text;
        AnchorPair previous = (AnchorPair) eventBatch.previous;
        // A null pair, a missing previous pair or empty text returns the pair unchanged.
        if (anchorPair != null && previous != null && text.length() != 0) {
            String text2 = ((GeohashInfo) request.layout).paragraph.source.text;
            int length2 = text2.length();
            boolean startHandle = eventBatch.startHandle;
            int startOffset = request.startOffset;
            // At offset 0 the handle can only step forward one grapheme; the crossed flag is then
            // fixed by which handle moved.
            if (startOffset == 0) {
                int followingBreak = GraphemeUtils.followingBreak(0, text2);
                return startHandle ? AnchorPair.copy(anchorPair, withOffset(anchorPair.start, request, followingBreak), null, true, 2) : AnchorPair.copy(anchorPair, null, withOffset(anchorPair.end, request, followingBreak), false, 1);
            } else if (startOffset == length2) {
                int precedingBreak = GraphemeUtils.precedingBreak(length2, text2);
                return startHandle ? AnchorPair.copy(anchorPair, withOffset(anchorPair.start, request, precedingBreak), null, false, 2) : AnchorPair.copy(anchorPair, null, withOffset(anchorPair.end, request, precedingBreak), true, 1);
            } else {
                boolean crossed = previous.crossed;
                // In the middle, crossed comes from the previous pair. For a start handle at 2 in
                // "abcd", not crossed, true ^ false picks precedingBreak, giving 1.
                int offset = startHandle ^ crossed ? GraphemeUtils.precedingBreak(startOffset, text2) : GraphemeUtils.followingBreak(startOffset, text2);
                return startHandle ? AnchorPair.copy(anchorPair, withOffset(anchorPair.start, request, offset), null, crossed, 2) : AnchorPair.copy(anchorPair, null, withOffset(anchorPair.end, request, offset), crossed, 1);
            }
        }
        return anchorPair;
    }
}
