package entries

/** A card's entry (UpdateContent kind 5): its title and the line under it. */
data class Entry(val title: String, val subtitle: String)
