/*
 * Converts a SelectionRange2 into an Android ExtractedText that reports the whole content, with
 * the selection bounds ordered smallest first.
 */
package app.collection;

import android.view.inputmethod.ExtractedText;
import app.input.SelectionRange2;
import app.layout.PackedRange;
import app.text.StringUtils;

public abstract class ExtractedTextKt {
    public static final ExtractedText toExtractedText(SelectionRange2 selectionRange2) {
        ExtractedText text = new ExtractedText();
        String value = selectionRange2.content.text;
        text.text = value;
        text.startOffset = 0;
        text.partialEndOffset = value.length();
        // A partial start offset of -1 marks the report as the full text rather than a changed
        // sub-range.
        text.partialStartOffset = -1;
        long range = selectionRange2.selection;
        text.selectionStart = PackedRange.min(range);
        text.selectionEnd = PackedRange.max(range);
        // Flag 1 is ExtractedText.FLAG_SINGLE_LINE, set only when the text contains no newline.
        text.flags = !StringUtils.contains(selectionRange2.content.text, '\n') ? 1 : 0;
        return text;
    }
}
