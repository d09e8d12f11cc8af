@file:OptIn(ExperimentalMaterial3Api::class)

package sheets

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import app.ui.compose.composableArg

/**
 * A bottom sheet over the screen showing [content], a `ColumnScope` composable body (a composable
 * lambda, or a compiled-form body such as ComposeLambdaWrapper); a tap outside or back dismisses it.
 */
@Composable
fun ActionSheet(onDismiss: () -> Unit, content: Any) {
    BackHandler(onBack = onDismiss)
    ModalBottomSheet(onDismissRequest = onDismiss, sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)) {
        composableArg<@Composable ColumnScope.() -> Unit>(content)()
    }
}
