/*
 * Name-check result holding the existing name that clashed.
 */
package app.chat

internal sealed class NameCheckResult {
    data class ALREADY_EXISTS(val existingName: String) : NameCheckResult()
}
