// Stands for CameraX's internal StateObservable; reached only by MultiCallback's inlined camera branches.
package flow

interface ObservableState {
    fun emitValue(value: Any?)

    fun updateState(expected: Any?, value: Any?)
}
