package app.function

// The tree's names for Kotlin's function types; a composable body in compiled form
// (scope, Composer, changed flags) is a ComposableItem.
typealias Function0<R> = () -> R
typealias Function1<P, R> = (P) -> R
typealias Function2<P1, P2, R> = (P1, P2) -> R
typealias ComposableItem = (Any?, Any?, Any?) -> Any
