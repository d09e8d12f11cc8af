package app.icon

/** A launcher icon alias: its 1-based number and its activity-alias name. */
data class IconAlias(val index: Int, val name: String)

/** The alias chosen in the app-icon dialog (ActionTask kind 2). */
typealias IconAliasSelection = IconAlias

/** The launcher icon aliases, numbered from 1 (entry n - 1 is alias n). */
val ICON_ALIASES: List<String> = (1..100).map { "com.pelrofen.zemzeme.iconswitch.Alias_$it" }
