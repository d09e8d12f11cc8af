/*
 * Theme choices, stored by name; System is ThemeManager's fallback default.
 */
package theme

enum class ThemeMode { System, Light, Dark }
