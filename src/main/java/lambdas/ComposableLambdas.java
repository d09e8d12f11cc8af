package lambdas;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/** rememberComposableLambda, as the compiled glue wraps its composable bodies. */
public final class ComposableLambdas {
    private ComposableLambdas() {
    }

    public static ComposableLambda rememberLambda(int key, Object block, Composer composer) {
        return ComposableLambdaKt.rememberComposableLambda(key, true, block, composer, 0);
    }

    /** [rememberLambda] under the name the QR sheet's tabs (BottomSheetTabs) call. */
    public static ComposableLambda remember(int key, Object block, Composer composer) {
        return rememberLambda(key, block, composer);
    }
}
