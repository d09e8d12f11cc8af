package screens

/** An item a detail panel shows: a title and its text. */
data class DetailItem(val title: String, val detail: String)
