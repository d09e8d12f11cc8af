/*
 * Builds the startup pipeline for a tab owner. It registers a holder listener and a trigger
 * callback, combines the observed source state with the trigger flow, and collects the output
 * through DispatchCollector kind 0, which writes PanelState into holder.
 */
package app.core

import app.flow.FlowAdapter
import app.model.FlowPair
import app.model.TabOwner
import app.pipeline.FlowLauncher
import app.state.MutableState
import app.state.ReadableState
import app.state.Updater
import app.stream.SignalHolder
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.MutableStateFlow

// Combines the observed state with the trigger flow and collects the result into holder.
suspend fun initBridge(holder: MutableState<Any?>, owner: TabOwner, source: ReadableState<*>) {
    val executor = ListenerExecutor()
    val ref = ContentHolderState(0, holder)
    // listeners is nullable; when it is absent, no listener is added, but the pipeline is still
    // built.
    owner.host.listeners?.add(ref, executor)
    // The trigger starts as null. It is handed to the owner's callback and also wrapped as the
    // second piece of the pipeline.
    val trigger = MutableStateFlow<Any?>(null)
    owner.addCallback(ListenerExecutor(), FlowListener(0, trigger))
    val first = SignalHolder(trigger)
    val collectedFlag = Ref.ObjectRef<Any?>()
    val piece1 = Updater.observe(StateReader(1, source))
    val piece2 = FlowAdapter(27, first)
    val piece3 = CombineTransform(3, null)
    val pieces = FlowPair(piece1, piece2, piece3)
    val p2pFlow = P2pFlow(collectedFlag, owner, null)
    val launcher = FlowLauncher(27, pieces, p2pFlow)
    val collector = DispatchCollector(0, holder, owner)
    launcher.collect(collector)
}
