/*
 * Handles each value emitted into a flow with an action chosen by kind, casting value and target
 * to the types that kind expects; a wrong type throws ClassCastException. Kind 0 ignores the
 * value, marks nickname setup as not done in bitchat_prefs and moves onboarding to NICKNAME_SETUP.
 * Kind 1 writes a timestamped block of transport toggle states to AppLog and ConnectionStats, and
 * kind 2 updates route lines or peer stroke widths. The remaining kinds pass values on to stroke,
 * handwriting, cursor or flag targets.
 */
package app.callbacks

import android.content.Context
import android.os.Build
import android.view.View
import android.view.inputmethod.CursorAnchorInfo
import androidx.core.content.edit
import app.action.OnboardingStep
import app.diagnostics.RouteActivity
import app.diagnostics.RouteItem
import app.diagnostics.RoutePoint
import app.diagnostics.RoutePeer
import app.diagnostics.RouteState
import app.logging.ConnectionStats
import app.p2p.TransportToggles
import com.pelrofen.zemzeme.MainActivity
import kotlinx.coroutines.flow.FlowCollector
import java.util.Date

class ActionHandler(private val kind: Int, private val target: Any) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val activity = target as MainActivity
                // The edit extension applies the change without committing synchronously, and the
                // onboarding step is set right after it.
                activity.getSharedPreferences("bitchat_prefs", Context.MODE_PRIVATE)
                    .edit {
                        putBoolean("nickname_setup_complete", false)
                    }
                activity.mainViewModel.updateOnboardingState(OnboardingStep.NICKNAME_SETUP)
            }
            1 -> {
                val toggles = value as TransportToggles
                // All five lines share a single timestamp, so the block reads as one event in both
                // logs.
                val now = ConnectionStats.timeFormat.format(Date())
                val lines = listOf(
                    "[$now] --- Transport toggles changed ---",
                    "[$now]   BLE   : ${if (toggles.bleEnabled) "on" else "off"}",
                    "[$now]   P2P   : ${if (toggles.p2pEnabled) "on" else "off"}",
                    "[$now]   Nostr : ${if (toggles.nostrEnabled) "on" else "off"}",
                    "[$now] --------------------------------",
                )
                lines.forEach { AppLog.info(it) }
                ConnectionStats.appendLog(target as Context, lines)
            }
            2 -> {
                val item = value as RouteItem
                val s = target as RouteState
                when (item) {
                    is RouteActivity -> {
                        // Only routes with more than one point are added, each with width 1f. A
                        // RoutePeer resets its point's stroke width to 1f only if that peer has an
                        // entry in routes.
                        if (item.route.size > 1) s.lines.add(Pair(item.route, 1f))
                    }
                    is RoutePeer -> (s.routes[item.peerId] as RoutePoint?)?.strokeWidth = 1f
                }
            }
            3 -> {
                val stroke = value as Float
                (target as v1.z0_2).a.floatValue = stroke
            }
            4 -> {
                val session = target as y0.E_2
                // Stylus handwriting starts only on API 34 and above; on older versions the
                // emission is ignored.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    session.z().startStylusHandwriting(session.b as View)
                }
            }
            5 -> {
                value as Unit
                (target as u1.v_2).F()
            }
            6 -> {
                val info = value as CursorAnchorInfo
                val h = (target as y0.u_2).c
                app.styles.E().updateCursorAnchorInfo(h.b as View, info)
            }
            else -> {
                value as String
                (target as y0.r0_2).z0_3.value = false
            }
        }
    }
}
