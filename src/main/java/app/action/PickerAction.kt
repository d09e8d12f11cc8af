package app.action

import android.content.Context
import app.chat.ChatSettings
import app.chat.PermissionLaunchJob
import app.diagnostics.Arc
import app.diagnostics.LogsClearJob
import app.mesh.MeshSettings
import app.p2p.Node
import app.sheet.SubmitCoroutine
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.activity.result.ActivityResultLauncher

/**
 * Click handler shared by several screens; [kind] selects which action runs.
 */
class PickerAction : Function0<Any> {
    @JvmField val kind: Int
    @JvmField val receiver: Any?
    @JvmField val dependency: Any?
    @JvmField val primaryState: MutableState<Any?>
    @JvmField val secondaryState: MutableState<Any?>
    @JvmField val extra: Any?
    @JvmField val resultState: MutableState<Any?>

    /**
     * Always kind 1. The fields are typed Any?, so invoke() casts them back per kind. If a kind is
     * paired with a constructor that fills the fields differently, the cast fails with
     * ClassCastException.
     */
    constructor(
        scope: CoroutineScope, context: Context,
        primaryState: MutableState<Any?>, secondaryState: MutableState<Any?>,
        launcher: ActivityResultLauncher<Array<String>>, resultState: MutableState<Any?>
    ) {
        kind = 1
        receiver = scope
        dependency = context
        this.primaryState = primaryState
        this.secondaryState = secondaryState
        extra = launcher
        this.resultState = resultState
    }

    /**
     * Takes any kind and fills the fields exactly as given. Here extra is always a Y_2, which
     * kinds 0, 3 and the else branch cast it to.
     */
    constructor(
        receiver: Any?, dependency: Any?,
        primaryState: MutableState<Any?>, secondaryState: MutableState<Any?>,
        resultState: MutableState<Any?>, extra: MutableState<Any?>, kind: Int
    ) {
        this.kind = kind
        this.receiver = receiver
        this.dependency = dependency
        this.primaryState = primaryState
        this.secondaryState = secondaryState
        this.resultState = resultState
        this.extra = extra
    }

    /**
     * Always kind 2. receiver holds the message and dependency holds the state that receives it
     * when the entries differ.
     */
    constructor(
        message: String, primaryState: MutableState<Any?>, secondaryState: MutableState<Any?>,
        resultState: MutableState<Any?>, extra: MutableState<Any?>, errorState: MutableState<Any?>
    ) {
        kind = 2
        receiver = message
        this.primaryState = primaryState
        this.secondaryState = secondaryState
        this.resultState = resultState
        this.extra = extra
        dependency = errorState
    }

    override fun invoke(): Any {
        when (kind) {
            0 -> {
                // The first call marks the request as started and hands the next pending item
                // to the callback; later calls run the fallback instead.
                val settings = primaryState
                // Only a false flag passes, and the flag is set to true right after. Later calls
                // therefore go to the dependency's invoke() until something clears primaryState.
                if (!(settings.value as Boolean)) {
                    settings.value = true
                    secondaryState.value = true
                    val permResult = emptySet<String>()
                    val pending = resultState
                    // pending holds the empty set before the lookup. If no permission is
                    // found it keeps that value and the receiver is never called.
                    pending.value = permResult

                    val permToRequest = PickerActionHelpers.findPermissionToRequest(
                        (extra as MutableState<Any?>).value as List<*>,
                        permResult
                    )

                    // On a match pending is overwritten with the result for that permission before
                    // the receiver gets it.
                    if (permToRequest != null) {
                        pending.value = setOf(permToRequest.permission)
                        (receiver as (Any?) -> Any?).invoke(permToRequest)
                    }
                } else {
                    (dependency as () -> Any?).invoke()
                }
                return Unit
            }
            1 -> {
                val launcher = extra as ActivityResultLauncher<Array<String>>
                val pending = resultState
                val context = dependency as Context
                val job = PermissionLaunchJob(
                    context,
                    primaryState,
                    secondaryState,
                    launcher,
                    pending
                )
                (receiver as CoroutineScope).launch(block = job)
                return Unit
            }
            2 -> {
                // Both entries must match before the value is stored.
                val entered = primaryState
                // Compared as exact strings, so an empty pair also matches and stores an empty
                // password.
                if ((entered.value as String) == (secondaryState.value as String)) {
                    MeshSettings.savePassword(entered.value as String)
                    MeshSettings.setPasswordEnabled(true)
                    resultState.value = true
                    (extra as MutableState<Any?>).value = ChatSettings.NONE
                } else {
                    // On a mismatch the message goes into the error state and only the first entry
                    // is cleared. The second entry keeps its text.
                    val store = dependency as MutableState<Any?>
                    val key = receiver as String
                    store.value = key
                    entered.value = ""
                }
                return Unit
            }
            3 -> {
                (receiver as CoroutineScope).launch(
                    block = SubmitCoroutine(
                        dependency as suspend (Any?, Any?) -> Any?,
                        primaryState,
                        secondaryState,
                        resultState,
                        extra as MutableState<Any?>
                    )
                )
                return Unit
            }
            else -> {
                (receiver as CoroutineScope).launch {
                    LogsClearJob(dependency as Node, primaryState as MutableState<Boolean>, secondaryState as MutableState<String?>, resultState as MutableState<List<Arc.Bucket>?>, extra as MutableState<Long?>).run() }
                return Unit
            }
        }
    }
}
