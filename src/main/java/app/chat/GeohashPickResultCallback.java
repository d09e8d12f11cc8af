/*
 * Receives the string result of a script run in the geohash picker and strips double quotes from
 * both ends. It then returns the value as the result_geohash extra with result code -1 (RESULT_OK)
 * and finishes the activity. A null result falls back to the value held in the captured state.
 */
package app.chat;

import android.app.Activity;
import android.content.Intent;
import android.webkit.ValueCallback;

import com.pelrofen.zemzeme.ui.GeohashPickerActivity;

import androidx.compose.runtime.MutableState;

public final class GeohashPickResultCallback implements ValueCallback<String> {
    public final GeohashPickerActivity activity;
    public final MutableState fallback;

    public GeohashPickResultCallback(GeohashPickerActivity activity, MutableState fallback) {
        this.activity = activity;
        this.fallback = fallback;
    }

    @Override // android.webkit.ValueCallback
    public final void onReceiveValue(String string) {
        Activity geohashPickerActivity = this.activity;
        String string2 = null;
        if (string != null) {
            // strip surrounding double quotes from the script result
            char[] quotes = {'"'};
            int end = string.length() - 1;
            int start = 0;
            boolean startFound = false;
            // Two-phase scan: first start moves right past leading quotes, then end moves left
            // past trailing ones. For "abc" with its quotes (five chars), start becomes 1 and end
            // 3, giving abc. An all-quote input ends with start past end and yields an empty
            // string.
            while (start <= end) {
                char ch = string.charAt(!startFound ? start : end);
                int match = 0;
                while (true) {
                    // The quotes array has one entry, so match is 0 for a quote and becomes -1 for
                    // any other char.
                    if (match >= 1) {
                        match = -1;
                        break;
                    }
                    if (ch == quotes[match]) {
                        break;
                    }
                    match++;
                }
                boolean isQuote = match >= 0;
                if (!startFound) {
                    if (!isQuote) {
                        startFound = true;
                        continue;
                    }
                    start++;
                    continue;
                }
                if (!isQuote) {
                    break;
                }
                end--;
            }
            string2 = string.subSequence(start, end + 1).toString();
        }
        // Only a null input reaches the fallback; an empty or all-quote result stays as an empty
        // string.
        if (string2 == null) {
            string2 = (String) this.fallback.getValue();
        }
        Intent intent = new Intent();
        intent.putExtra("result_geohash", string2);
        geohashPickerActivity.setResult(-1, intent);
        geohashPickerActivity.finish();
    }
}
