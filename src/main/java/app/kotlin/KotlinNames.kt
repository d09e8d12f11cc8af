package app.kotlin

// The tree's names for Kotlin's Unit and the error of a `when` that matched no branch.
typealias Unit = kotlin.Unit
typealias NoWhenBranchException = kotlin.NoWhenBranchMatchedException
