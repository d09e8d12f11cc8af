package model

/** A listed peer (ComposeLambdaWrapper case 8): its key and its label, if known. */
data class ListEntry(val key: String, val label: String?)
