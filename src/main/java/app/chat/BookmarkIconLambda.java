package app.chat;

import kotlin.Unit;
import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function2;
import com.pelrofen.zemzeme.R;
import app.collect.ImageVector;

/**
 * Draws a filled icon when bookmarked and an outlined one otherwise, each with its own
 * content-description string.
 */
public final class BookmarkIconLambda implements Function2 {
    public final boolean bookmarked;

    public BookmarkIconLambda(boolean bookmarked) {
        this.bookmarked = bookmarked;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = ((Number) obj2).intValue();
        // Renders unless the composer allows this group to be skipped, in which case R() is called
        // instead.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            boolean bookmarked = this.bookmarked;
            ImageVector icon;
            if (bookmarked) {
                icon = K3.I4_2.b();
            } else {
                // the outlined icon is built once and cached
                icon = K3.N5_2.a;
                // Built only while the cached value is null. After the first build, the same
                // vector is reused.
                if (icon == null) {
                    j1.d_2 builder = new j1.d_2("Outlined.BookmarkBorder", false);
                    d1.M_2 fill = new d1.M_2(d1.r_2.b);
                    H.t0_2 path = new H.t0_2(4);
                    path.q(17.0f, 3.0f);
                    path.o(7.0f, 3.0f);
                    path.j(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f);
                    path.w(16.0f);
                    path.p(7.0f, -3.0f);
                    path.p(7.0f, 3.0f);
                    path.o(19.0f, 5.0f);
                    path.j(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f);
                    path.g();
                    path.q(17.0f, 18.0f);
                    path.p(-5.0f, -2.18f);
                    path.o(7.0f, 18.0f);
                    path.o(7.0f, 5.0f);
                    path.n(10.0f);
                    path.w(13.0f);
                    path.g();
                    j1.d_2.a(builder, path.a, fill);
                    icon = builder.b();
                    K3.N5_2.a = icon;
                }
            }
            int groupKey;
            int descriptionRes;
            if (bookmarked) {
                // Each branch passes its own group key together with its matching string resource.
                groupKey = -1553067956;
                descriptionRes = R.string.cd_remove_bookmark;
            } else {
                groupKey = -1553066391;
                descriptionRes = R.string.cd_bookmark_message;
            }
            H0.j1_2.a(icon, W4.j.k(composer, groupKey, descriptionRes, composer, false), null, d1.r_2.c(((androidx.compose.material3.ColorScheme) composer.consume(H0.j0_2.a)).q, 0.8f, 14), composer, 0, 4);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
