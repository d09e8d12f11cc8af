package flow

// Stands for CameraX's internal StateObservable; reached only by MultiCallback's inlined camera branches.
interface ObservableState {
    fun emitValue(value: Any?)

    fun updateState(expected: Any?, value: Any?)
}
