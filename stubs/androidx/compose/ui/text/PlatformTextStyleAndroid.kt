/*
 * Stand-in for Android Compose's `PlatformTextStyle(includeFontPadding: Boolean)`, which the Compose
 * desktop build lacks. Desktop text adds no font padding, so the flag has nothing to switch and the
 * plain desktop platform style is returned.
 */
package androidx.compose.ui.text

@Suppress("UNUSED_PARAMETER")
fun PlatformTextStyle(includeFontPadding: Boolean): PlatformTextStyle = PlatformTextStyle(null, null)
