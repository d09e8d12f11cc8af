package app.action

import android.content.Context
import app.chat.ChatSettings
import app.chat.PermissionLaunchJob
import app.diagnostics.LogsClearJob
import app.mesh.MeshSettings
import app.p2p.P2PManager
import app.sheet.SubmitCoroutine
import K0.Y_2
import app.ui.content.v_2
import app.ui.content.x_2
import d.h_2

/**
 * Click handler shared by several screens; [kind] selects which action runs.
 */
class PickerAction : Q5.a_2 {
    @JvmField val kind: Int
    @JvmField val receiver: Any?
    @JvmField val dependency: Any?
    @JvmField val primaryState: Y_2
    @JvmField val secondaryState: Y_2
    @JvmField val extra: Any?
    @JvmField val resultState: Y_2

    /**
     * Always kind 1. The fields are typed Any?, so a() casts them back per kind. If a kind is
     * paired with a constructor that fills the fields differently, the cast fails with
     * ClassCastException.
     */
    constructor(
        scope: v_2, context: Context,
        primaryState: Y_2, secondaryState: Y_2,
        launcher: h_2, resultState: Y_2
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
        primaryState: Y_2, secondaryState: Y_2,
        resultState: Y_2, extra: Y_2, kind: Int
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
        message: String, primaryState: Y_2, secondaryState: Y_2,
        resultState: Y_2, extra: Y_2, errorState: Y_2
    ) {
        kind = 2
        receiver = message
        this.primaryState = primaryState
        this.secondaryState = secondaryState
        this.resultState = resultState
        this.extra = extra
        dependency = errorState
    }

    override fun a(): Any {
        when (kind) {
            0 -> {
                // The first call marks the request as started and hands the next pending item
                // to the callback; later calls run the fallback instead.
                val settings = primaryState
                // Only a false flag passes, and the flag is set to true right after. Later calls
                // therefore go to the dependency's a() until something clears primaryState.
                if (!(settings.value as Boolean)) {
                    settings.value = true
                    secondaryState.value = true
                    val permResult = D5.z_2.a
                    val pending = resultState
                    // pending holds the D5.z_2.a result before the lookup. If no permission is
                    // found it keeps that value and the receiver is never called.
                    pending.value = permResult

                    val permToRequest = PickerActionHelpers.findPermissionToRequest(
                        (extra as Y_2).value as List<*>,
                        permResult
                    )

                    // On a match pending is overwritten with the result for that permission before
                    // the receiver gets it.
                    if (permToRequest != null) {
                        pending.value = D5.G_2.f(permToRequest.permission)
                        (receiver as Q5.c_2).b(permToRequest)
                    }
                } else {
                    (dependency as Q5.a_2).a()
                }
                return C5.q_2.a
            }
            1 -> {
                val launcher = extra as h_2
                val pending = resultState
                val context = dependency as Context
                val job = PermissionLaunchJob(
                    context,
                    primaryState,
                    secondaryState,
                    launcher,
                    pending,
                    null
                )
                x_2.s(receiver as v_2, null, job, 3)
                return C5.q_2.a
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
                    (extra as Y_2).value = ChatSettings.NONE
                } else {
                    // On a mismatch the message goes into the error state and only the first entry
                    // is cleared. The second entry keeps its text.
                    val store = dependency as Y_2
                    val key = receiver as String
                    store.value = key
                    entered.value = ""
                }
                return C5.q_2.a
            }
            3 -> {
                x_2.s(
                    receiver as v_2, null,
                    SubmitCoroutine(
                        dependency as Q5.f_2,
                        primaryState,
                        secondaryState,
                        resultState,
                        extra as Y_2,
                        null
                    ), 3
                )
                return C5.q_2.a
            }
            else -> {
                x_2.s(receiver as v_2, null,
                    LogsClearJob(dependency as P2PManager, primaryState, secondaryState, resultState, extra as Y_2, null), 3)
                return C5.q_2.a
            }
        }
    }
}
