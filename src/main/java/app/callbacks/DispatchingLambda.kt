/*
 * Bundles many unrelated two-argument callbacks into one function object whose caseIndex, fixed at
 * construction, picks how invoke reads its arguments and the captured value. The branches fall
 * into groups. Composable bodies (0, 7–12 and else) take a Composer and a $dirty int. Cases 1 and
 * 2 search a CharSequence from a start index and return (index, length) or null. Cases 3 and 4
 * forward to EncryptionService and LocationNotesInitializer. Case 5 folds coroutine context
 * elements into a count while checking the emitting job. Case 6 stores a peer fingerprint, and 13
 * applies a drag. The captured value must have the type its branch casts to, or invoke throws
 * ClassCastException.
 */
@file:OptIn(InternalComposeApi::class, InternalCoroutinesApi::class)

package app.callbacks

import android.content.Context
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.mutableStateOf
import androidx.compose.material3.Typography
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.text.font.FontWeight
import app.chat.LocationNotesSection
import app.chat.ResourceIcons
import app.crypto.SessionManager
import app.diagnostics.DiagnosticsContent
import app.diagnostics.FileItemState
import app.diagnostics.RoutePoint
import app.diagnostics.RouteState
import app.messages.MessageItem
import app.resources.ResourceEntry
import app.state.GlobalState
import app.ui.theme.AppFonts
import app.ui.theme.AppTheme
import com.pelrofen.zemzeme.MainActivity
import com.pelrofen.zemzeme.crypto.EncryptionService
import com.pelrofen.zemzeme.geohash.Area
import com.pelrofen.zemzeme.geohash.Country
import com.pelrofen.zemzeme.nostr.LocationNotesInitializer
import com.pelrofen.zemzeme.nostr.LocationNotesManager
import com.pelrofen.zemzeme.nostr.NostrEvent
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job

/**
 * Any caseIndex outside 0 to 13 falls into the else branch, which then requires captured to be a
 * ComposableLambda.
 */
class DispatchingLambda(@JvmField val caseIndex: Int, @JvmField val captured: Any?) : Function2<Any?, Any?, Any?> {

    /**
     * The first argument is discarded; only caseIndex and captured reach the primary constructor.
     */
    constructor(ignored: Int, caseIndex: Int, captured: Any?) : this(caseIndex, captured)

    override fun invoke(a: Any?, b: Any?): Any? {
        return when (caseIndex) {
            0 -> {
                val composer = a as Composer
                val `$dirty` = b as Int
                // The body is skipped only when the low two bits of $dirty are exactly 2, e.g.
                // 6 and 3 == 2, and the composer is skipping; then composer.skipToGroupEnd() runs.
                if (`$dirty` and 3 != 2 || !composer.skipping) {
                    val globalState = K0.b_2.m(GlobalState.stateFlow, composer)
                    val activity = captured as MainActivity
                    val activityState = K0.b_2.m(activity.mainViewModel.onboardingState, composer)
                    var remembered = composer.rememberedValue()
                    // A new value is created and handed to updateRememberedValue only while the slot still
                    // holds the Composer.Empty sentinel; later passes cast the stored value.
                    if (remembered === Composer.Empty) {
                        remembered = mutableStateOf(true)
                        composer.updateRememberedValue(remembered)
                    }
                    // Because the slot is reused, this MutableState starts as true once and keeps
                    // whatever later writes set it to across recompositions.
                    val rememberedState = remembered as MutableState<*>
                    // The remembered flag, both collected states and the activity go into
                    // MeshScreenContent, which S0.j.d wraps with a fixed key before AppTheme
                    // receives it.
                    AppTheme(
                        S0.j.d(1719085119, MeshScreenContent(rememberedState, activityState, activity, globalState), composer),
                        composer,
                        48
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            1 -> {
                val `$this$indexOfAny` = a as CharSequence
                val startIndex = b as Int
                // The search is case-sensitive and each match is one character long, so for "a,b"
                // with [','] from 0 the result is Pair(1, 1).
                val match = `$this$indexOfAny`.indexOfAny(captured as CharArray, startIndex, false)
                if (match >= 0) Pair(match, 1) else null
            }
            2 -> {
                val `$this$findAnyOf` = a as CharSequence
                val startIndex = b as Int
                val strings = captured as List<String>
                // With exactly one candidate, a plain indexOf is used instead of the
                // position-by-position scan below.
                val found: Pair<Int, String>? = if (strings.size == 1) {
                    val single = strings.single()
                    val idx = `$this$findAnyOf`.indexOf(single, startIndex, false)
                    if (idx >= 0) Pair(idx, single) else null
                } else {
                    // A negative startIndex is clamped to 0, and the range runs up to length
                    // inclusive, so the scan also checks the position just past the last
                    // character.
                    val iRange: IntProgression = IntRange(
                        if (startIndex >= 0) startIndex else 0,
                        `$this$findAnyOf`.length
                    )
                    val first = iRange.first
                    val last = iRange.last
                    val step = iRange.step
                    var result: Pair<Int, String>? = null
                    // If startIndex is beyond length, first exceeds last, the loop never runs and
                    // the result stays null.
                    if (step > 0 && first <= last || step < 0 && last <= first) {
                        // try every candidate at each position until one matches
                        var idx = first
                        while (true) {
                            // At each position candidates are tried in list order, so the earliest
                            // position wins and ties go to the earlier list entry; "hello world"
                            // with ["lo", "wor"] gives Pair(3, "lo").
                            val matched = if (`$this$findAnyOf` is String) {
                                strings.firstOrNull { it.regionMatches(0, `$this$findAnyOf`, idx, it.length, false) }
                            } else {
                                strings.firstOrNull { it.regionMatches(0, `$this$findAnyOf`, idx, it.length, false) }
                            }
                            if (matched != null) {
                                result = Pair(idx, matched)
                                break
                            }
                            if (idx == last) break
                            idx += step
                        }
                    }
                    result
                }
                // The matched string is reduced to its length, so the example above returns
                // Pair(3, 2), matching the shape case 1 returns.
                found?.let { Pair(it.first, it.second.length) }
            }
            3 -> EncryptionService.invokeCallback(captured as EncryptionService, a as String, b as String)
            4 -> LocationNotesInitializer.handleEvent(captured as Context, a as NostrEvent, b as List<String>)
            5 -> {
                // The count accumulates over a fold of context elements, and each element is
                // compared with the one stored under the same key in f6.w_2.b(captured).
                var count = a as Int
                val element = b as CoroutineContext.Element
                val key = element.key
                val collectElement = f6.w_2.b(captured)[key]
                if (key === Job.Key) {
                    val collectJob = collectElement as Job?
                    // walk up through scope coroutines to the job the emission comes from
                    var job = element as Job?
                    var emissionParent: Job? = null
                    while (job != null) {
                        // The walk stops at the collecting job or at the first job that is not a
                        // ScopeCoroutine; only ScopeCoroutine jobs are climbed through.
                        if (job === collectJob || !g6.q_2.isInstance(job)) {
                            emissionParent = job
                            break
                        }
                        val parentHandle = b6.g0_2.b.get(job)
                        job = parentHandle?.parent
                    }
                    // Reaching a job other than the collecting one means the emission came from a
                    // different coroutine, so the fold is aborted with this exception.
                    if (emissionParent !== collectJob) {
                        throw IllegalStateException(("Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of " + emissionParent + ", expected child of " + collectJob + ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'").toString())
                    }
                    // A matching Job adds one only when the collecting context actually has a Job;
                    // if both are null the count is unchanged.
                    if (collectJob != null) count++
                } else if (element !== collectElement) {
                    // Any non-Job element that is not the same instance forces the count to
                    // Int.MIN_VALUE, marking the contexts as different; an identical element adds
                    // one.
                    count = Int.MIN_VALUE
                } else {
                    count++
                }
                count
            }
            6 -> {
                val peerID = a as String
                val fingerprint = b as ByteArray
                val handler = captured as SessionManager
                // The fingerprint is stored in the key store before the callback runs, so a
                // listener already sees the stored key.
                handler.keyStore.store(peerID, fingerprint)
                val fingerprintHex = SessionManager.fingerprint(fingerprint)
                StringBuilder().apply {
                    append("Session established with ")
                    append(peerID)
                    append(", fingerprint: ")
                    append(fingerprintHex.take(16))
                    append("...")
                }.toString()
                // The callback is optional and is skipped when null; it receives the peer ID and
                // the string from SessionManager.fingerprint.
                handler.onSessionEstablished?.invoke(peerID, fingerprintHex)
                Unit
            }
            7 -> {
                val composer = a as Composer
                val `$dirty` = b as Int
                if (`$dirty` and 3 != 2 || !composer.skipping) {
                    val message = captured as MessageItem
                    // The headlineSmall style from the current Typography is copied with SemiBold
                    // weight and the app font family before message.text is passed to H0.g4_2.b.
                    val baseStyle = (composer.consume(H0.p4_2.a) as Typography).headlineSmall
                    val fontFamily = AppFonts.fontFamily
                    val style = F1.N_2.a(baseStyle, 0L, 0L, FontWeight.SemiBold, fontFamily, 0L, 0L, null, null, 16777179)
                    H0.g4_2.b(
                        message.text, null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0,
                        style, composer, 0, 0, 65534
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            8 -> {
                val composer = a as Composer
                val `$dirty` = b as Int
                if (`$dirty` and 3 != 2 || !composer.skipping) {
                    val country = captured as Country
                    // The label joins the country's flag and name with one space, for example a
                    // flag followed by " France".
                    H0.g4_2.b(
                        "${country.flag} ${country.country}", null, 0L, L3.h_2.b(15), null, null,
                        AppFonts.fontFamily, 0L, null, 0L, 0, false, 0, 0, null, composer, 1575936, 0, 130998
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            9 -> {
                val composer = a as Composer
                val `$dirty` = b as Int
                if (`$dirty` and 3 != 2 || !composer.skipping) {
                    H0.g4_2.b(
                        (captured as Area).name, null, 0L, L3.h_2.b(15), null, null,
                        AppFonts.fontFamily, 0L, null, 0L, 0, false, 0, 0, null, composer, 1575936, 0, 130998
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            10 -> {
                val composer = a as Composer
                LocationNotesSection.noteItem(captured as LocationNotesManager.Note, composer, K0.b_2.E(1))
                Unit
            }
            11 -> {
                val composer = a as Composer
                ResourceIcons.iconItem(captured as ResourceEntry, composer, K0.b_2.E(1))
                Unit
            }
            12 -> {
                val composer = a as Composer
                DiagnosticsContent(captured as FileItemState, composer, K0.b_2.E(1))
                Unit
            }
            13 -> {
                val change = a as PointerInputChange
                val dragOffset = b as Offset
                val routeState = captured as RouteState
                // The pointer change is consumed before the route is moved, even when no point is
                // selected.
                change.consume()
                // Only the first selected point is moved, and with none selected the drag has no
                // effect; a drag of (5, -3) moves a point at (10, 10) to (15, 7).
                val route = (routeState.routes.values as Collection<RoutePoint>).firstOrNull { it.selected }
                if (route != null) {
                    route.x += dragOffset.x
                    route.y += dragOffset.y
                }

                Unit
            }
            else -> {
                val composer = a as Composer
                // The captured ComposableLambda becomes the content that AppTheme renders with
                // this composer.
                AppTheme(captured as ComposableLambda, composer, K0.b_2.E(49))
                Unit
            }
        }
    }
}
