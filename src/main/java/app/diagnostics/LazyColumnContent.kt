/*
 * Supplies the diagnostics list content by adding a fixed sequence of eleven items to the list
 * scope passed to b. Each item wraps a section object, built from the fields handed over by
 * BottomSheetContent, in S0.d_2 with its own constant key and true. Two items are shared spacers
 * from DiagnosticsSingletons. The class keeps no state of its own; it only routes its fields into
 * the sections.
 */
package app.diagnostics

import app.ble.advertise.MeshManager
import app.chat.ChannelSheetItem
import app.panels.ViewModelPanel
import app.sections.SchemeSection
import app.ui.content.ViewModelSection

class LazyColumnContent(
    @JvmField val colors: H0.h0_2,
    @JvmField val viewModel: DiagnosticsViewModel,
    @JvmField val statusState: K0.Y_2,
    @JvmField val coroutineScope: b6.v_2,
    @JvmField val meshManager: MeshManager,
    @JvmField val meshToggleState: K0.Y_2,
    @JvmField val selectedPeerState: K0.Y_2,
    @JvmField val meshOptionState: K0.Y_2,
    @JvmField val meshDetailState: K0.Y_2,
    @JvmField val meshFilterState: K0.Y_2,
    @JvmField val meshExtraState: K0.Y_2,
    @JvmField val pollingEnabled: Boolean,
    @JvmField val peerNicknamesState: K0.Y_2,
    @JvmField val peerIdsState: K0.Y_2,
    @JvmField val logState: K0.Y_2,
    @JvmField val logFilterState: K0.Y_2,
    @JvmField val logLevelState: K0.Y_2,
    @JvmField val blockedState: K0.Y_2,
    @JvmField val footerState: K0.Y_2
) : Q5.c_2 {

    override fun b(scopeArg: Any?): Any? {
        // Each p0.f_2.k call passes null as its second argument and 3 as its last; only the
        // content differs, and the order of the calls sets the order in which sections are added.
        val listScope = scopeArg as p0.f_2
        val colors = colors
        p0.f_2.k(listScope, null, S0.d_2(-2106803524, SchemeSection(colors, 14), true), 3)
        val viewModel = viewModel
        p0.f_2.k(listScope, null, S0.d_2(2721253, ViewModelSection(8, viewModel), true), 3)
        // The same section type appears again near the end with footerState and variant 1, so the
        // last argument picks which form is built.
        p0.f_2.k(listScope, null, S0.d_2(1009402500, ViewModelStateSection(colors, viewModel, statusState, 0), true), 3)
        p0.f_2.k(listScope, null, DiagnosticsSingletons.headerSpacer, 3)
        val meshManager = meshManager
        val selectedPeerState = selectedPeerState
        // selectedPeerState reaches three sections: this channel item, the peer map and the first
        // MeshStateSection.
        val channelItem = ChannelSheetItem(
            colors,
            viewModel,
            coroutineScope,
            meshManager,
            meshToggleState,
            selectedPeerState,
            meshOptionState,
            meshDetailState,
            meshFilterState,
            meshExtraState
        )
        p0.f_2.k(listScope, null, S0.d_2(-1272202302, channelItem, true), 3)
        val peerMapSection = PeerMapSection(colors, peerNicknamesState, peerIdsState, selectedPeerState, meshManager, viewModel, pollingEnabled)
        p0.f_2.k(listScope, null, S0.d_2(-265521055, peerMapSection, true), 3)
        val panel = ViewModelPanel(colors, viewModel, logState, logFilterState, logLevelState, 2)
        p0.f_2.k(listScope, null, S0.d_2(741160192, panel, true), 3)
        p0.f_2.k(listScope, null, S0.d_2(1747841439, MeshStateSection(colors, meshManager, selectedPeerState), true), 3)
        // This call passes blockedState before meshManager, while the previous call passes
        // meshManager first. Keep each order as written.
        p0.f_2.k(listScope, null, S0.d_2(-1540444610, MeshStateSection(colors, blockedState, meshManager), true), 3)
        p0.f_2.k(listScope, null, S0.d_2(-533763363, ViewModelStateSection(colors, viewModel, footerState, 1), true), 3)
        p0.f_2.k(listScope, null, DiagnosticsSingletons.footerSpacer, 3)
        return Unit
    }
}
