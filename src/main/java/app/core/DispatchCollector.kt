/*
 * Handles each value emitted into a flow with one of the behaviours chosen by kind (0 to 12, plus
 * a default), using block and stopAfterFirst as that behaviour's state or downstream target. Some
 * kinds write layout or offset results into state objects and either launch an animation or snap.
 * Others pass interaction events on to renderers, panels, counters or a gate. The rest shape a
 * flow: they skip the first value, forward values while a predicate holds, capture the first
 * match, run a side action, or emit START once. Kinds 6 and 7 end collection by throwing
 * AbortFlow.
 */
package app.core

import animation.ScrollOffsetState
import app.bridge.MeterFlow
import app.bridge.MeterOffsetAnimation
import app.collect.Gate
import app.events.CancelEvent
import app.events.Engage
import app.events.Event
import app.events.Hold
import app.events.ResetEvent
import app.events.Sink
import app.events.Source
import app.events.StartEvent
import app.events.StopEvent
import app.flowcontrol.AbortFlow
import app.geometry.PointerOffset
import app.graphics.RenderState
import app.interaction.ChannelNode
import app.layout.Insets
import app.layout.LayoutInfo
import app.model.TabOwner
import app.model.WindowInfo
import app.node.NodeInvalidation
import app.render.ContentPanel
import app.render.ContentView
import app.render.RenderScope
import app.render.Renderer
import app.scroll.OffsetAnimation
import app.state.MutableState
import app.state.ReadableState
import app.support.RenderConfig
import app.tor.TorConfig
import app.tor.TorManager
import app.ui.content.RetainedSlot
import com.pelrofen.zemzeme.ZemzemeApplication
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.launch

/**
 * Every kind casts block and stopAfterFirst to the types it needs, so pairing a kind with
 * arguments of other types fails with ClassCastException at the first emit.
 */
class DispatchCollector(
    val kind: Int,
    val block: Any?,
    val stopAfterFirst: Any?
) : FlowCollector<Any?> {

    // predicate/result form
    constructor(predicate: suspend (Any?) -> Boolean, ref: Ref.ObjectRef<Any?>) :
            this(7, predicate, ref)

    override suspend fun emit(value: Any?) {
        when (kind) {
            // Each layout and window pair becomes a new PanelState written to the state in block,
            // with the window bounds converted to float edges for Insets.
            0 -> {
                val sig = value as Pair<*, *>
                val li = sig.first as LayoutInfo
                val wi = sig.second as WindowInfo
                val rect = wi.bounds
                val insets = Insets(
                    wi.type, wi.active,
                    rect.left.toFloat(), rect.top.toFloat(),
                    rect.right.toFloat(), rect.bottom.toFloat()
                )
                (block as MutableState<Any?>).value =
                    PanelState(stopAfterFirst as TabOwner, li, insets)
            }
            1 -> {
                val v = (value as PointerOffset).packedValue
                val holder = block as ScrollOffsetState
                val current = (holder.current() as PointerOffset).packedValue
                // Animation is launched only when both packed offsets are set (not INF after
                // masking) and their low 32-bit floats differ. For example, 10f against 10f snaps,
                // and so does any case where either side is INF.
                val changed =
                    (MASK and current) != INF && (MASK and v) != INF &&
                    pxLo(current) != pxLo(v)
                if (changed) {
                    (stopAfterFirst as CoroutineScope).launch(block = OffsetAnimation(holder, v, null))
                } else {
                    holder.snap(PointerOffset(v))
                }
            }
            2 -> {
                val event = value as Event
                val renderState = block as Renderer
                // On start, the container is attached once and cached on the renderer. The view
                // then starts with the current colour and alpha and is stored, so a later stop or
                // cancel can finish it. All other events go to the layer.
                if (event is StartEvent) {
                    var provider = renderState.container
                    if (provider == null) {
                        provider = RenderConfig.attach(renderState.hostView)
                        renderState.container = provider
                    }
                    val view = provider.viewFor(renderState)
                    view.start(
                        event,
                        renderState.bounded,
                        renderState.size,
                        renderState.radius,
                        (renderState.colorState.value as RenderState).value,
                        (renderState.alphaState.value as RenderScope).alpha,
                        renderState.invalidate
                    )
                    renderState.currentView.value = view
                } else if (event is StopEvent) {
                    renderState.currentView.value?.finish()
                } else if (event is CancelEvent) {
                    renderState.currentView.value?.finish()
                } else {
                    renderState.layer.handle(event, stopAfterFirst as CoroutineScope)
                }
            }
            3 -> {
                val event = value as Event
                val owner = block as ContentPanel
                if (event is ResetEvent) {
                    // A reset arriving before the owner is ready is queued in pending instead of
                    // applied.
                    if (owner.ready) owner.onReset(event) else owner.pending.add(event)
                } else {
                    var cv = owner.contentView
                    // The ContentView is created lazily on the first non-reset event, and the
                    // owner is invalidated only at that creation.
                    if (cv == null) {
                        cv = ContentView(owner.host, owner.bounded)
                        NodeInvalidation.invalidate(owner)
                        owner.contentView = cv
                    }
                    cv.handle(event, stopAfterFirst as CoroutineScope)
                }
            }
            4 -> {
                val event = value as Event
                val cnt = block as Ref.IntRef
                // The counter tracks open starts: a start adds one, and a stop or cancel subtracts
                // one. For example, two starts followed by one stop leave 1, so the slot stays
                // active and is not refreshed again.
                when (event) {
                    is StartEvent -> cnt.element++
                    is StopEvent -> cnt.element--
                    is CancelEvent -> cnt.element--
                }
                val active = cnt.element > 0
                val slot = stopAfterFirst as RetainedSlot
                // The slot is refreshed only when its active flag actually flips.
                if (slot.active != active) {
                    slot.active = active
                    NodeInvalidation.refresh(slot)
                }
            }
            5 -> {
                // the first value is skipped, later ones are passed on
                val cnt = block as Ref.IntRef
                // The counter must begin at 0. Only the skip path increments it, so it stays at 1
                // and every later value passes.
                if (cnt.element >= 1) {
                    (stopAfterFirst as FlowCollector<Any?>).emit(value)
                } else {
                    cnt.element++
                }
            }
            6 -> {
                val passes = (block as suspend (Any?) -> Boolean)(value)
                // Values are forwarded while the predicate holds. The first failing value is
                // dropped, and AbortFlow, carrying this collector, ends collection.
                if (passes) {
                    (stopAfterFirst as FlowCollector<Any?>).emit(value)
                } else {
                    throw AbortFlow(this)
                }
            }
            7 -> {
                val passes = (block as suspend (Any?) -> Boolean)(value)
                // The first value that satisfies the predicate is stored in the ObjectRef, and
                // collection stops. Values that fail are ignored, so the ref keeps its prior
                // content if nothing matches.
                if (passes) {
                    (stopAfterFirst as Ref.ObjectRef<Any?>).element = value
                    throw AbortFlow(this)
                }
            }
            // The side action runs before the value goes downstream, so an exception in it
            // prevents forwarding.
            8 -> {
                (stopAfterFirst as suspend (Any?) -> Unit)(value)
                (block as FlowCollector<Any?>).emit(value)
            }
            9 -> {
                emitStart((value as Number).toInt())
            }
            10 -> {
                val v = value as TorConfig
                val app = stopAfterFirst as ZemzemeApplication
                val mgr = block as TorManager
                // Each TorConfig is handed to the manager together with the application.
                mgr.handle(app, v)
            }
            11 -> {
                val incoming = value as String
                val current = (block as ReadableState<String>).value
                // The callback runs only when the incoming string differs from the state's current
                // value. The callback itself is read from its state at every emit, so the latest
                // one is used.
                if (incoming != current) {
                    (stopAfterFirst as ReadableState<(String) -> Unit>).value.invoke(incoming)
                }
            }
            12 -> {
                val event = value as Event
                val gate = block as Gate
                // Hold, Engage and Start events enter the gate. Sink, Source, Stop and Cancel each
                // remove the event they originated from.
                if (event is Hold || event is Engage || event is StartEvent) {
                    gate.add(event)
                } else if (event is Sink) {
                    gate.remove(event.origin)
                } else if (event is Source) {
                    gate.remove(event.origin)
                } else if (event is StopEvent) {
                    gate.remove(event.origin)
                } else if (event is CancelEvent) {
                    gate.remove(event.origin)
                }
                val items = gate.items
                val size = gate.size
                // The mask is rebuilt from the whole gate on every event: Engage sets 0x1, Hold
                // sets 0x2 and Start sets 0x4. For example, a gate holding one Hold and one Start
                // yields 0x6.
                var channelMask = 0
                var i = 0
                val node = stopAfterFirst as ChannelNode
                // Only the first size entries of items are read.
                while (i < size) {
                    when (items[i] as Event) {
                        is Hold -> {
                            channelMask = channelMask or 0x2
                        }
                        is Engage -> {
                            channelMask = channelMask or 0x1
                        }
                        is StartEvent -> {
                            channelMask = channelMask or 0x4
                        }
                    }
                    i++
                }
                node.target.setMask(channelMask)
            }
            else -> {
                // This uses the same set-and-changed test as kind 1, but applies it to the
                // MeterFlow's offset state and animation.
                val v = (value as PointerOffset).packedValue
                val monitor = block as MeterFlow
                val current = (monitor.offsetState.current() as PointerOffset).packedValue
                val changed =
                    (MASK and current) != INF && (MASK and v) != INF &&
                    pxLo(current) != pxLo(v)
                if (changed) {
                    (stopAfterFirst as CoroutineScope).launch(block = MeterOffsetAnimation(monitor, v, null))
                } else {
                    monitor.offsetState.snap(PointerOffset(v))
                }
            }
        }
    }

    // emits START once, the first time the count is positive
    suspend fun emitStart(value: Int) {
        // The flag in block must start false. Zero or negative counts emit nothing, and once the
        // flag is set, later positive counts emit nothing either.
        if (value > 0) {
            val flag = block as Ref.BooleanRef
            if (!flag.element) {
                flag.element = true
                (stopAfterFirst as FlowCollector<Any?>).emit(SharingCommand.START)
            }
        }
    }

    companion object {
        /**
         * This mask is applied to both packed values before they are compared with INF, clearing
         * the top bit of each 32-bit half.
         */
        private const val MASK = 0x7fffffff7fffffffL

        // packed value that marks an unset offset
        private const val INF = 9205357640488583168L

        // lower 32 bits of a packed offset, read as a float
        private fun pxLo(packed: Long): Float = Float.fromBits((packed and 0xffffffffL).toInt())
    }
}
