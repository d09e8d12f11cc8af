// Stands in for Play services' Task (not served here): a task finished with a result or an error,
// or one still pending until the stand-in completes it; listeners run on the completing thread
// (at once on the caller's thread when the task is already finished).
package com.google.android.gms.tasks

fun interface OnSuccessListener<T> { fun onSuccess(result: T) }
fun interface OnFailureListener { fun onFailure(e: Exception) }
fun interface OnCompleteListener<T> { fun onComplete(task: Task<T>) }

class Task<T> private constructor(private var value: T?, exception: Exception?, private var done: Boolean = true) {
    var exception: Exception? = exception
        private set
    private val waiting = ArrayList<() -> Unit>()
    val isSuccessful: Boolean get() = exception == null
    val result: T get() = if (exception == null) value as T else throw exception!!

    private fun whenDone(run: () -> Unit): Task<T> = apply { if (done) run() else waiting += run }
    fun addOnSuccessListener(l: OnSuccessListener<T>): Task<T> = whenDone { if (exception == null) l.onSuccess(value as T) }
    fun addOnFailureListener(l: OnFailureListener): Task<T> = whenDone { exception?.let { l.onFailure(it) } }
    fun addOnCompleteListener(l: OnCompleteListener<T>): Task<T> = whenDone { l.onComplete(this) }

    /** Finishes a pending task (the real one finishes through a TaskCompletionSource). */
    fun complete(result: T?, error: Exception?) {
        if (done) return
        value = result
        exception = error
        done = true
        waiting.forEach { it() }
        waiting.clear()
    }

    companion object {
        fun <T> of(block: () -> T): Task<T> = try { Task(block(), null) } catch (e: Exception) { Task(null, e) }
        fun <T> pending(): Task<T> = Task(null, null, false)
    }
}
