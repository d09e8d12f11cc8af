@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.chat

import android.content.Context
import android.webkit.WebView
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import app.action.ActionTask
import app.ui.compose.LayoutWeightElement
import app.ui.compose.invokeComposable
import com.pelrofen.zemzeme.R
import kotlin.jvm.internal.Ref

class GeohashPickerContent(
    @JvmField val areaRef: Ref.ObjectRef<String?>,
    @JvmField val channelRef: Ref.BooleanRef,
    @JvmField val listRef: Ref.BooleanRef,
    @JvmField val activity: com.pelrofen.zemzeme.ui.GeohashPickerActivity,
    @JvmField val countryState: MutableState<String>,
    @JvmField val areaState: MutableState<String?>,
    val baseColor: Color,
    @JvmField val highlightState: MutableState<Int>
) : Function3<PaddingValues, Composer, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        padding: PaddingValues,
        ssi: Composer,
        changed: Int
    ) {
        var dirty = changed
        if ((changed and 6) == 0) {
            // The padding check runs only when bits 0b110 of changed are clear. For example,
            // changed = 0 with ssi.changed true gives dirty = 4.
            dirty = dirty or (if (ssi.changed(padding)) 4 else 2)
        }
        // With dirty = 4, (4 and 0x13) = 0, so the first argument is true. With dirty = 18 it is
        // false and the second is 0.
        if ((dirty and 0x13) != 18 || !ssi.skipping) {
            val modifier = Modifier
            val fillMaxSize = androidx.compose.foundation.layout.c_2.c
            val paddedModifier = androidx.compose.foundation.layout.a_2.k(fillMaxSize, padding)

            // Outer column filling the padded area
            val columnPolicy = n0.t_2.a(Arrangement.Top, Alignment.Start, ssi, 0)
            // Each node below repeats this order: read the key and locals, start the node, create
            // or reuse it, then set the policy, locals, key and modifier. The key is reapplied
            // only when inserting or the stored value differs.
            val columnKey = ssi.compoundKeyHash
            val columnLocals = ssi.currentCompositionLocalMap
            val columnModifier = W0.a_2.c(ssi, paddedModifier)
            val constructor = u1.j.b
            ssi.startReusableNode()
            if (ssi.inserting) {
                ssi.createNode(constructor)
            } else {
                ssi.useNode()
            }
            val setMeasurePolicy = u1.j.f
            K0.b_2.B(ssi, setMeasurePolicy, columnPolicy)
            val setLocals = u1.j.e
            K0.b_2.B(ssi, setLocals, columnLocals)
            val setKeyHash = u1.j.g
            if (ssi.inserting || ssi.rememberedValue() != columnKey) {
                A6.a_2.p(columnKey, ssi, columnKey, setKeyHash)
            }
            val setModifier = u1.j.d
            K0.b_2.B(ssi, setModifier, columnModifier)

            // Weighted box hosting the picker view
            if (!(1.0f > 0.0)) {
                throw IllegalArgumentException("invalid weight; must be greater than zero")
            }
            val weightElement = LayoutWeightElement(1.0f, true)
            val boxPolicy = n0.p_2.d(Alignment.TopStart, false)
            val boxKey = ssi.compoundKeyHash
            val boxLocals = ssi.currentCompositionLocalMap
            val boxModifier = W0.a_2.c(ssi, weightElement)
            ssi.startReusableNode()
            if (ssi.inserting) {
                ssi.createNode(constructor)
            } else {
                ssi.useNode()
            }
            K0.b_2.B(ssi, setMeasurePolicy, boxPolicy)
            K0.b_2.B(ssi, setLocals, boxLocals)
            if (ssi.inserting || ssi.rememberedValue() != boxKey) {
                A6.a_2.p(boxKey, ssi, boxKey, setKeyHash)
            }
            K0.b_2.B(ssi, setModifier, boxModifier)
            val boxScope = androidx.compose.foundation.layout.b_2.a
            // The factory is built on every call, while onRelease and onUpdate below are stored
            // once.
            val pickerFactory = GeohashPickerLoader(areaRef, channelRef, listRef, activity, countryState as MutableState<String?>)
            val empty = Composer.Empty
            var onRelease = ssi.rememberedValue()
            if (onRelease === empty) {
                onRelease = { _: WebView -> }
                ssi.updateRememberedValue(onRelease)
            }
            var onUpdate = ssi.rememberedValue()
            if (onUpdate === empty) {
                // The page's WebView is kept, so the select button can ask it for its geohash.
                onUpdate = { view: WebView -> (areaState as MutableState<Any?>).value = view }
                ssi.updateRememberedValue(onUpdate)
            }
            invokeComposable(ssi) {
                AndroidView(
                    factory = pickerFactory as (Context) -> WebView,
                    modifier = fillMaxSize,
                    onReset = null,
                    onRelease = onRelease as (WebView) -> Unit,
                    update = onUpdate as (WebView) -> Unit
                )
            }
            val labelModifier = androidx.compose.foundation.layout.c_2.c(
                androidx.compose.foundation.layout.a_2.p(with(boxScope) { modifier.align(Alignment.TopCenter) }, 0.0f, 20f, 0.0f, 0.0f, 13),
                0.75f
            )
            val colorSchemeLocal = H0.j0_2.a
            val labelColor = d1.r_2.c((ssi.consume(colorSchemeLocal) as ColorScheme).surface, 0.85f, 14)
            // cornerSize also sets the footer's second padding value and both label shapes, so
            // changing it moves all three.
            val cornerSize = 12f
            val labelShape = u0.e_2.a(cornerSize)
            val tonalElevation = 3f
            val shadowElevation = 6f
            H0.J3_2.a(
                labelModifier, labelShape, labelColor, 0L, tonalElevation, shadowElevation, null, GeohashPickerLabels.hint, ssi,
                12804096, 72
            )
            // Every node started above is closed by one endNode in reverse order. This one ends
            // the weighted box before the footer opens.
            ssi.endNode()

            // Bottom column with the channel label and the action buttons
            val footerModifier = androidx.compose.foundation.layout.a_2.m(
                androidx.compose.foundation.layout.c_2.c(modifier, 1.0f), 16f,
                cornerSize
            )
            val spacing = 10f
            val footerPolicy = n0.t_2.a(n0.k_2.g(spacing), Alignment.CenterHorizontally, ssi, 54)
            val footerKey = ssi.compoundKeyHash
            val footerLocals = ssi.currentCompositionLocalMap
            val footerNodeModifier = W0.a_2.c(ssi, footerModifier)
            ssi.startReusableNode()
            if (ssi.inserting) {
                ssi.createNode(constructor)
            } else {
                ssi.useNode()
            }
            K0.b_2.B(ssi, setMeasurePolicy, footerPolicy)
            K0.b_2.B(ssi, setLocals, footerLocals)
            if (ssi.inserting || ssi.rememberedValue() != footerKey) {
                A6.a_2.p(footerKey, ssi, footerKey, setKeyHash)
            }
            K0.b_2.B(ssi, setModifier, footerNodeModifier)
            // Each colour read goes through consume again rather than reusing labelColor.
            val channelLabelColor = d1.r_2.c((ssi.consume(colorSchemeLocal) as ColorScheme).surface, 0.85f, 14)
            val geohash = countryState
            H0.J3_2.a(
                null, u0.e_2.a(cornerSize), channelLabelColor, 0L, tonalElevation, shadowElevation, null,
                S0.j.d(-1329268139, GeohashPickerLabels.geohashLabel(geohash), ssi), ssi,
                12804096, 73
            )

            // Row of action buttons
            val buttonRowPolicy = n0.h0_2.a(n0.k_2.g(spacing), Alignment.CenterVertically, ssi, 54)
            val buttonRowKey = ssi.compoundKeyHash
            val buttonRowLocals = ssi.currentCompositionLocalMap
            val buttonRowModifier = W0.a_2.c(ssi, modifier)
            ssi.startReusableNode()
            if (ssi.inserting) {
                ssi.createNode(constructor)
            } else {
                ssi.useNode()
            }
            K0.b_2.B(ssi, setMeasurePolicy, buttonRowPolicy)
            K0.b_2.B(ssi, setLocals, buttonRowLocals)
            if (ssi.inserting || ssi.rememberedValue() != buttonRowKey) {
                A6.a_2.p(buttonRowKey, ssi, buttonRowKey, setKeyHash)
            }
            K0.b_2.B(ssi, setModifier, buttonRowModifier)
            // The first two buttons differ only in the step (-1 versus +1), and both are stored
            // once.
            var firstClick = ssi.rememberedValue()
            if (firstClick === empty) {
                firstClick = GeohashPrecisionAction(highlightState, areaState, -1)
                ssi.updateRememberedValue(firstClick)
            }
            H0.N2.b(
                firstClick as () -> Unit, null, false, null,
                H0.B_2.a(d1.r_2.c(baseColor, 0.12f, 14), baseColor, ssi, 12), null, null, null, GeohashPickerLabels.coarser,
                ssi, 805306374, 494
            )
            var secondClick = ssi.rememberedValue()
            if (secondClick === empty) {
                secondClick = GeohashPrecisionAction(highlightState, areaState, 1)
                ssi.updateRememberedValue(secondClick)
            }
            H0.N2.b(
                secondClick as () -> Unit, null, false, null,
                H0.B_2.a(d1.r_2.c(baseColor, 0.12f, 14), baseColor, ssi, 12), null, null, null,
                GeohashPickerLabels.finer, ssi, 805306374, 494
            )
            val activityChanged = ssi.changedInstance(activity)
            var thirdClick = ssi.rememberedValue()
            // thirdClick captures the activity, so a changed activity forces a rebuild.
            if (activityChanged || thirdClick === empty) {
                thirdClick = ActionTask(areaState, activity, countryState, 6)
                ssi.updateRememberedValue(thirdClick)
            }
            // This button takes its colours from the scheme's secondary and onSurface instead of
            // baseColor.
            H0.N2.b(
                thirdClick as () -> Unit, null, false, null,
                H0.B_2.a(
                    d1.r_2.c((ssi.consume(colorSchemeLocal) as ColorScheme).secondary, 0.12f, 14),
                    (ssi.consume(colorSchemeLocal) as ColorScheme).onSurface, ssi, 12
                ), null, null,
                null, GeohashPickerLabels.select, ssi, 805306368, 494
            )
            // These three close the button row, the footer column and the outer column, in that
            // order.
            ssi.endNode()
            ssi.endNode()
            ssi.endNode()
        } else {
            ssi.skipToGroupEnd()
        }
    }
}

/** The geohash picker's fixed texts: the map hint, the picked geohash, the button labels. */
object GeohashPickerLabels {
    @JvmField
    val hint: @Composable () -> Unit = { Text(stringResource(R.string.geohash_picker_hint), Modifier.padding12()) }

    @JvmField
    val coarser: @Composable RowScope.() -> Unit = { Text("\u2212") }

    @JvmField
    val finer: @Composable RowScope.() -> Unit = { Text("+") }

    @JvmField
    val select: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.geohash_picker_select)) }

    /** The geohash the page reports, or a prompt while none is picked. */
    fun geohashLabel(geohash: MutableState<String>): @Composable () -> Unit = {
        Text(if (geohash.value.isEmpty()) stringResource(R.string.geohash_picker_none) else "#" + geohash.value, Modifier.padding12())
    }

    private fun Modifier.padding12() = androidx.compose.foundation.layout.a_2.l(this, 12f)
}

/** The precision buttons: one step coarser or finer (1 to 12 characters), handed to the page. */
class GeohashPrecisionAction(
    private val precision: MutableState<Int>,
    private val webView: MutableState<String?>,
    private val step: Int
) : () -> Unit {
    override fun invoke() {
        precision.value = (precision.value + step).coerceIn(1, 12)
        ((webView as MutableState<Any?>).value as WebView?)?.evaluateJavascript("window.setPrecision(${precision.value})", null)
    }
}
