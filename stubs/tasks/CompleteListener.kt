// Stands for Play services' OnCompleteListener as MultiCallback spells it (Play services is not served here).
package tasks

interface CompleteListener {
    fun onComplete(it: TaskResult)
}
