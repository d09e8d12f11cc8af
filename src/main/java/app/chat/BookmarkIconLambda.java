/*
 * Renders a bookmark toggle icon for a chat message as a composable lambda. The captured flag
 * picks both the glyph and its spoken description: filled with the remove-bookmark text when set,
 * outlined with the bookmark text when clear. The tint is built from the onSurface colour of the
 * ColorScheme read from the composer.
 */
package app.chat;

import kotlin.Unit;
import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function2;
import com.pelrofen.zemzeme.R;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.BookmarkKt;
import androidx.compose.material.icons.outlined.BookmarkBorderKt;
import app.ui.compose.CompiledFormKt;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.res.StringResources_androidKt;

public final class BookmarkIconLambda implements Function2 {
    public final boolean bookmarked;

    public BookmarkIconLambda(boolean bookmarked) {
        this.bookmarked = bookmarked;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = ((Number) obj2).intValue();
        // Skips only when the two low bits of changed equal 2 and the composer reports skipping.
        // For example, changed 2 with skipping true jumps to the group end, while changed 3 always
        // redraws.
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            boolean bookmarked = this.bookmarked;
            ImageVector icon;
            if (bookmarked) {
                icon = BookmarkKt.getBookmark(Icons.Filled.INSTANCE);
            } else {
                // The outlined icon, built once and cached by material-icons.
                icon = BookmarkBorderKt.getBookmarkBorder(Icons.Outlined.INSTANCE);
            }
            int groupKey;
            int descriptionRes;
            if (bookmarked) {
                groupKey = -1553067956;
                descriptionRes = R.string.cd_remove_bookmark;
            } else {
                groupKey = -1553066391;
                descriptionRes = R.string.cd_bookmark_message;
            }
            // Each branch uses its own replace-group key around the string lookup, so the lookup
            // sits in a different group when the flag flips.
            composer.startReplaceGroup(groupKey);
            String description = StringResources_androidKt.stringResource(descriptionRes, composer, 0);
            composer.endReplaceGroup();
            // The value consumed from the composer is cast to ColorScheme, and its onSurface
            // colour is the base for the tint.
            Object tint = d1.r_2.c(CompiledFormKt.onSurfaceOf((androidx.compose.material3.ColorScheme) composer.consume(H0.j0_2.a)), 0.8f, 14);
            H0.j1_2.a(icon, description, null, tint, composer, 0, 4);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
