// Stands for Play services' OnSuccessListener as MultiCallback spells it (Play services is not served here).
package tasks

interface SuccessListener {
    fun onEvent(o: Any?)
}
