/*
 * Turns an integer code into one model action behind a no-argument function. Code 0 starts the
 * model, and code 1 or any unlisted code dismisses it; both return Unit. Code 2 returns an object
 * taken from a process-wide holder that is built lazily.
 */
package app.ui.status

import android.content.Context

class ModelActionRunner(val kind: Int, val model: NotesState) : () -> Any {
    override fun invoke(): Any {
        when (kind) {
            0 -> {
                model.start()
                return Unit
            }
            1 -> {
                model.dismiss()
                return Unit
            }
            2 -> {
                val context: Context = model.context
                // builds the shared component once, then hands out a manager from it
                val component = synchronized(R3.b_2::class.java) {
                    // Checked inside the lock, so concurrent callers build the holder at most
                    // once. The application context is used when present, otherwise the given
                    // context.
                    if (R3.b_2.a == null) {
                        val applicationContext = context.applicationContext
                        R3.b_2.a = R3.f_2(D3.b_2(applicationContext ?: context, '\u0000'))
                    }
                    R3.b_2.a
                }
                return component.a.a_4() as R3.e_2
            }
            else -> {
                model.dismiss()
                return Unit
            }
        }
    }
}
