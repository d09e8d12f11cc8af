/*
 * Reads slices of a SelectionRange2's content around its packed selection: the selected text, and
 * up to count characters after or before it.
 */
package app.collection;

import app.input.SelectionRange2;
import app.layout.GeohashQueryRepository;
import app.layout.PackedRange;

public abstract class TextRangesKt {
    public static final GeohashQueryRepository getSelectedText(SelectionRange2 selectionRange2) {
        GeohashQueryRepository repository = selectionRange2.content;
        long range = selectionRange2.selection;
        // min and max order the bounds, so a reversed selection yields the same text as a forward
        // one.
        return repository.subSequence(PackedRange.min(range), PackedRange.max(range));
    }

    public static final GeohashQueryRepository getTextAfter(SelectionRange2 selectionRange2, int count) {
        GeohashQueryRepository repository = selectionRange2.content;
        long range = selectionRange2.selection;
        // The end is capped at the text length: with selection end 8, count 5 and length 10, the
        // slice runs from 8 to 10.
        return repository.subSequence(PackedRange.max(range), Math.min(PackedRange.max(range) + count, selectionRange2.content.text.length()));
    }

    public static final GeohashQueryRepository getTextBefore(SelectionRange2 selectionRange2, int count) {
        GeohashQueryRepository repository = selectionRange2.content;
        long range = selectionRange2.selection;
        // The start is floored at 0: with selection start 3 and count 5, the slice runs from 0 to
        // 3.
        return repository.subSequence(Math.max(0, PackedRange.min(range) - count), PackedRange.min(range));
    }
}
