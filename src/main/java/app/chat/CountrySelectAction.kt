/*
 * Acts as one callback whose `kind` selects the behaviour. Kind 0 takes a `Country`, records it
 * and resets the other states, returning Unit. Any other kind takes a key string and returns a
 * display label, built according to the `ScopeMode` held in `searchMode`.
 */
package app.chat

import androidx.compose.runtime.MutableState
import app.diagnostics.GrantState
import app.diagnostics.ScopeMode
import com.pelrofen.zemzeme.geohash.Country

/**
 * All four states are typed `Any?` and cast inside each branch, so whatever a state holds must
 * match the type the running branch expects, or the cast throws `ClassCastException`.
 */
class CountrySelectAction(
    val selectedCountry: MutableState<Any?>,
    val regionNames: MutableState<Any?>,
    val searchMode: MutableState<Any?>,
    val displayItems: MutableState<Any?>,
    val kind: Int
) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? {
        return when (kind) {
            
            // For example, a country whose flag is F and whose name is N sets `displayItems` to "F
            // N", while `regionNames` becomes null and `searchMode` becomes the empty string.
            0 -> {
                val country = input as Country
                selectedCountry.value = country
                regionNames.value = null
                searchMode.value = ""
                displayItems.value = "${country.flag} ${country.country}"
                Unit
            }
            
            else -> {
                val code = input as String
                // Label the key with a known name and its short id
                when (searchMode.value as ScopeMode) {
                    
                    // The region name comes first from the matching grant's `ownerId` and then
                    // from the `regionNames` map. If neither yields one, the bare code is
                    // returned. Otherwise, with the code "k", a country name N and a `Y5.m_2.P`
                    // result Q, the label is "k (N (Q))".
                    ScopeMode.LOCATION_CHANNEL -> {
                        @Suppress("UNCHECKED_CAST")
                        val grant = (displayItems.value as List<GrantState>).find { it.key == code }
                        @Suppress("UNCHECKED_CAST")
                        val regionName = grant?.ownerId ?: (regionNames.value as Map<String, String>)[code]
                        // A blank or missing country name drops the nested parentheses, giving "k
                        // (Q)".
                        if (regionName != null) {
                            @Suppress("UNCHECKED_CAST")
                            val countryName = (selectedCountry.value as Map<String, String>)[regionName]
                            val subdivCode = Y5.m_2.P(6, regionName)
                            "$code (${if (countryName != null && !countryName.isBlank()) "$countryName ($subdivCode)" else subdivCode})"
                        } else {
                            code
                        }
                    }
                    
                    // Here the code itself is the key into the country map. The label is "N (Q)"
                    // when a name is found and is not blank, and just Q otherwise.
                    ScopeMode.REGIONAL -> {
                        @Suppress("UNCHECKED_CAST")
                        val countryName = (selectedCountry.value as Map<String, String>)[code]
                        val countryCode = Y5.m_2.P(6, code)
                        if (countryName != null && !countryName.isBlank()) "$countryName ($countryCode)" else countryCode
                    }
                    
                    else -> code
                }
            }
        }
    }
}
