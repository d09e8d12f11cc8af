package app.resources

/** An entry of a resource list, shown by its label. */
data class ResourceEntry(val label: String)
