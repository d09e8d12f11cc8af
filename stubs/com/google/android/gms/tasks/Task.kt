// Stands in for Play services' Task (not served here): a task already finished with a result or
// an error; listeners run at once on the caller's thread.
package com.google.android.gms.tasks

fun interface OnSuccessListener<T> { fun onSuccess(result: T) }
fun interface OnFailureListener { fun onFailure(e: Exception) }
fun interface OnCompleteListener<T> { fun onComplete(task: Task<T>) }

class Task<T> private constructor(private val value: T?, val exception: Exception?) {
    val isSuccessful: Boolean get() = exception == null
    val result: T get() = if (exception == null) value as T else throw exception

    fun addOnSuccessListener(l: OnSuccessListener<T>): Task<T> = apply { if (exception == null) l.onSuccess(value as T) }
    fun addOnFailureListener(l: OnFailureListener): Task<T> = apply { exception?.let { l.onFailure(it) } }
    fun addOnCompleteListener(l: OnCompleteListener<T>): Task<T> = apply { l.onComplete(this) }

    companion object {
        fun <T> of(block: () -> T): Task<T> = try { Task(block(), null) } catch (e: Exception) { Task(null, e) }
    }
}
