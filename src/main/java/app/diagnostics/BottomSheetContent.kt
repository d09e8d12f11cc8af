/*
 * Lays out a box that holds the diagnostics list followed by a scroll-to-top button, as a
 * composable lambda called with a column scope, a composer and a change mask. On each run it
 * passes two remembered objects to K0.b_2.g and K0.b_2.c and sets up the box through the composer.
 * It then emits the list, whose content comes from a LazyColumnContent that is rebuilt only when
 * one of its inputs changes, and finally the button, whose alpha is read from buttonAlpha. Every
 * state object is kept as a field and passed on unchanged.
 */
package app.diagnostics

import K0.W0_2
import app.ble.advertise.MeshManager
import app.chat.EffectDisposer

class BottomSheetContent(
    @JvmField val listState: p0.s_2,
    @JvmField val colors: H0.h0_2,
    @JvmField val viewModel: DiagnosticsViewModel,
    @JvmField val statusState: K0.Y_2,
    @JvmField val meshToggleState: K0.Y_2,
    @JvmField val coroutineScope: b6.v_2,
    @JvmField val meshManager: MeshManager,
    @JvmField val selectedPeerState: K0.Y_2,
    @JvmField val meshOptionState: K0.Y_2,
    @JvmField val meshDetailState: K0.Y_2,
    @JvmField val meshFilterState: K0.Y_2,
    @JvmField val meshExtraState: K0.Y_2,
    @JvmField val peerNicknamesState: K0.Y_2,
    @JvmField val pollingEnabled: Boolean,
    @JvmField val peerIdsState: K0.Y_2,
    @JvmField val logState: K0.Y_2,
    @JvmField val logFilterState: K0.Y_2,
    @JvmField val logLevelState: K0.Y_2,
    @JvmField val blockedState: K0.Y_2,
    @JvmField val footerState: K0.Y_2,
    @JvmField val scrollToTop: Q5.a_2,
    @JvmField val buttonAlpha: W0_2
) : Q5.f_2 {

    override fun invoke(columnScope: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as K0.o_2
        val changed = changedArg as Int
        // The body runs only when composer.O returns true; otherwise composer.R() is called and
        // nothing is emitted. The second argument is false only when the 0x11 bits of changed
        // equal exactly 16: changed = 16 gives false, while 17 or 0 give true.
        if (composer.O(changed and 1, (changed and 0x11) != 16)) {
            // Remembered values are created once and kept in the slot table.
            var launchTask = composer.L()
            val empty = K0.k_2.a
            // The sentinel K0.k_2.a means nothing was stored yet, so InitialEffect(2, null) is
            // built and stored only once, and later runs pass the same object to K0.b_2.g.
            if (launchTask === empty) {
                launchTask = InitialEffect(2, null)
                composer.i0(launchTask)
            }
            K0.b_2.g(composer, launchTask as Q5.e_2, Unit)
            var disposer = composer.L()
            // EffectDisposer(10) follows the same create-once rule, so K0.b_2.c always receives
            // the same instance.
            if (disposer === empty) {
                disposer = EffectDisposer(10)
                composer.i0(disposer)
            }
            K0.b_2.c(Unit, disposer as Q5.c_2, composer)
            val modifier = W0.o_2.a
            val boxModifier = androidx.compose.foundation.layout.c_2.c(modifier, 1.0f)
            val measurePolicy = n0.p_2.d(W0.c_2.a, false)
            val keyHash = composer.P
            val localMap = composer.m()
            val materialized = W0.a_2.c(composer, boxModifier)
            val constructor = u1.j.b
            composer.b0()
            if (composer.O) {
                composer.l(constructor)
            } else {
                composer.l0()
            }
            K0.b_2.B(composer, u1.j.f, measurePolicy)
            K0.b_2.B(composer, u1.j.e, localMap)
            val setKeyHash = u1.j.g
            // The key hash is written again when composer.O is true or the stored value differs
            // from composer.P.
            if (composer.O || composer.L() != keyHash) {
                A6.a_2.p(keyHash, composer, keyHash, setKeyHash)
            }
            K0.b_2.B(composer, u1.j.d, materialized)
            val boxScope = androidx.compose.foundation.layout.b_2.a
            val fillWidth = androidx.compose.foundation.layout.c_2.c(modifier, 1.0f)
            val spacing = 16f
            val listModifier = androidx.compose.foundation.layout.a_2.n(fillWidth, spacing, 0.0f, 2)
            val contentPadding = androidx.compose.foundation.layout.a_2.d(80f, 24f, 5)
            val arrangement = n0.k_2.g(spacing)
            val colors = colors
            val viewModel = viewModel
            // Kotlin's `or` on Booleans does not short-circuit, so all nineteen checks run on
            // every pass, not only up to the first change.
            val invalid = composer.g(colors) or
                composer.i(viewModel) or
                composer.g(statusState) or
                composer.g(meshToggleState) or
                composer.i(coroutineScope) or
                composer.i(meshManager) or
                composer.g(selectedPeerState) or
                composer.g(meshOptionState) or
                composer.g(meshDetailState) or
                composer.g(meshFilterState) or
                composer.g(meshExtraState) or
                composer.g(peerNicknamesState) or
                composer.h(pollingEnabled) or
                composer.g(peerIdsState) or
                composer.g(logState) or
                composer.g(logFilterState) or
                composer.g(logLevelState) or
                composer.g(blockedState) or
                composer.g(footerState)
            var listContent = composer.L()
            // A new LazyColumnContent is built when any checked input changed or nothing was
            // stored yet; otherwise the stored one is reused.
            if (invalid || listContent === empty) {
                // The arguments follow LazyColumnContent's constructor order, which differs from
                // this class's field order: coroutineScope and meshManager come before
                // meshToggleState, and pollingEnabled comes before peerNicknamesState. Many of
                // them share the type K0.Y_2, so a swap would still compile.
                listContent = LazyColumnContent(
                    colors,
                    viewModel,
                    statusState,
                    coroutineScope,
                    meshManager,
                    meshToggleState,
                    selectedPeerState,
                    meshOptionState,
                    meshDetailState,
                    meshFilterState,
                    meshExtraState,
                    pollingEnabled,
                    peerNicknamesState,
                    peerIdsState,
                    logState,
                    logFilterState,
                    logLevelState,
                    blockedState,
                    footerState
                )
                composer.i0(listContent)
            }
            // listState is not among the checked inputs; it goes straight to W4.a_2.a on every
            // run, along with the 16-unit arrangement and the padding built above.
            W4.a_2.a(24966, 488, composer, listContent as Q5.c_2, null, listModifier, null, null, arrangement, contentPadding, listState, false, false)
            val buttonModifier = boxScope.a(modifier, W0.c_2.b)
            // buttonAlpha.value is read during this run and accepted as any Number, so an Int or a
            // Double also works.
            val alpha = (buttonAlpha.value as Number).toFloat()
            // The button is emitted after the list, so it comes last among the box's children.
            Y4.g_2.d(scrollToTop, buttonModifier, alpha, DiagnosticsSingletons.scrollButtonContent, null, composer, 3072, 48)
            composer.p(true)
            return Unit
        }
        composer.R()
        return Unit
    }
}
