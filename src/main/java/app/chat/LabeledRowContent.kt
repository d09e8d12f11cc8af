/*
 * Draws one list row as a composable lambda: a weighted column holding a title line and a
 * subtitle, followed by a trailing row with an optional spinner icon and optional caller content.
 * The title text is split at its first '[' so that the bracketed tail is drawn smaller and dimmer
 * beside the main text. Every layout node is set up with the same sequence of calls on the
 * composer, and the closing p(true) calls have to stay in step with those openings.
 */
package app.chat

import androidx.compose.foundation.layout.LayoutWeightElement
import theme.AppFonts
import util.ComposeNodes

class LabeledRowContent(
    val text: String,
    val subtitle: String?,
    val isBold: Boolean,
    val textColor: d1.r_2?,
    val showSpinner: Boolean,
    val trailingContent: S0.d_2?,
) : Function2<K0.o_2, Int, Unit> {

    override fun invoke(p1: K0.o_2, p2: Int) {
        val `$composer` = p1
        val `$dirty` = p2
        // When this check fails, the whole body is skipped and R() is called instead. The check
        // receives bit 0 of $dirty and whether bits 0–1 differ from 2.
        if (`$composer`.O(`$dirty` and 0x1, (`$dirty` and 0x3) != 2)) {
            val modifier = W0.o_2.a
            val rowModifier = androidx.compose.foundation.layout.a_2.m(
                androidx.compose.foundation.layout.c_2.c(modifier, 1.0F), 16, 6)
            val horizontalArrangement = n0.k_2.f
            val verticalAlignment = W0.c_2.l

            // Outer row
            val rowPolicy = n0.h0_2.a(horizontalArrangement, verticalAlignment, `$composer`, 54)
            // Key hash, locals and the materialized modifier are read before b0(). Then
            // l(constructor) is called when O is true and l0() otherwise, and the setters follow
            // in a fixed order: measure policy, locals, key hash, modifier.
            val rowKeyHash = `$composer`.P
            val rowLocals = `$composer`.m()
            val rowMaterialized = W0.a_2.c(`$composer`, rowModifier)
            val constructor = u1.j.b
            `$composer`.b0()
            if (`$composer`.O) {
                `$composer`.l(constructor)
            } else {
                `$composer`.l0()
            }
            val setMeasurePolicy = u1.j.f
            K0.b_2.B(`$composer`, setMeasurePolicy, rowPolicy)
            val setLocals = u1.j.e
            K0.b_2.B(`$composer`, setLocals, rowLocals)
            val setKeyHash = u1.j.g
            // The key hash is written only on the O path or when L() no longer matches the value
            // captured above, so an unchanged hash causes no write.
            if (`$composer`.O || `$composer`.L() != rowKeyHash) {
                ComposeNodes.updateCompositeKeyHash(rowKeyHash, `$composer`, rowKeyHash, setKeyHash)
            }
            val setModifier = u1.j.d
            K0.b_2.B(`$composer`, setModifier, rowMaterialized)

            // Weighted text column
            if (!(1.0F > 0.0)) {
                o0.a_2.a("invalid weight; must be greater than zero")
            }
            // Weight 1 with fill set to true lets this column take the width left over by the
            // trailing row, which sits beside it as a sibling in the outer row.
            val weightElement = LayoutWeightElement(1.0F, true)
            val columnPolicy = n0.t_2.a(n0.k_2.g(2), W0.c_2.n, `$composer`, 6)
            val columnKeyHash = `$composer`.P
            val columnLocals = `$composer`.m()
            val columnMaterialized = W0.a_2.c(`$composer`, weightElement)
            `$composer`.b0()
            if (`$composer`.O) {
                `$composer`.l(constructor)
            } else {
                `$composer`.l0()
            }
            K0.b_2.B(`$composer`, setMeasurePolicy, columnPolicy)
            K0.b_2.B(`$composer`, setLocals, columnLocals)
            if (`$composer`.O || `$composer`.L() != columnKeyHash) {
                ComposeNodes.updateCompositeKeyHash(columnKeyHash, `$composer`, columnKeyHash, setKeyHash)
            }
            K0.b_2.B(`$composer`, setModifier, columnMaterialized)

            // Split off a trailing "[...]" part of the text, if any
            val bracketIndex = text.indexOf('[')
            val parts = if (bracketIndex != -1) {
                val mainText = text.substring(0, bracketIndex).trim()
                val bracketedText = text.substring(bracketIndex)
                Pair(mainText, bracketedText)
            } else {
                Pair(text, null)
            }
            val displayText = parts.first
            val bracketedTextPart = parts.second

            // Title row
            val titlePolicy = n0.h0_2.a(n0.k_2.g(4), W0.c_2.k, `$composer`, 6)
            val titleKeyHash = `$composer`.P
            val titleLocals = `$composer`.m()
            val titleMaterialized = W0.a_2.c(`$composer`, modifier)
            `$composer`.b0()
            if (`$composer`.O) {
                `$composer`.l(constructor)
            } else {
                `$composer`.l0()
            }
            K0.b_2.B(`$composer`, setMeasurePolicy, titlePolicy)
            K0.b_2.B(`$composer`, setLocals, titleLocals)
            if (`$composer`.O || `$composer`.L() != titleKeyHash) {
                ComposeNodes.updateCompositeKeyHash(titleKeyHash, `$composer`, titleKeyHash, setKeyHash)
            }
            K0.b_2.B(`$composer`, setModifier, titleMaterialized)
            val primaryTextSize = L3.h_2.b(15)
            val primaryTextFontFamily = AppFonts.fontFamily
            val fontWeight = if (isBold) J1.t_2.j_2 else J1.t_2.f
            val color = textColor
            val primaryColor: Long
            // Each branch calls X with its own key and is closed by p(false). The fallback color
            // comes from k(H0.j0_2.a) cast to H0.h0_2, so a value of any other type there throws
            // ClassCastException.
            if (color == null) {
                `$composer`.X(1657511520)
                primaryColor = (`$composer`.k(H0.j0_2.a) as H0.h0_2).q
                `$composer`.p(false)
            } else {
                `$composer`.X(1657510280)
                `$composer`.p(false)
                primaryColor = color.a
            }
            H0.g4_2.b(displayText, null, primaryColor, primaryTextSize, null, fontWeight, primaryTextFontFamily,
                0L, null, 0L, 0, false, 0, 0, null, `$composer`, 1575936, 0, 130962)
            // Both branches open with X under neighbouring keys, and the single p(false) after the
            // if closes whichever one ran.
            if (bracketedTextPart == null) {
                `$composer`.X(-156675008)
            } else {
                `$composer`.X(-156675007)
                // The bracketed part uses size 11 against 15 for the main text. Its color is
                // derived from the same composer value with 0.6F, the same treatment the subtitle
                // gets.
                val smallTextSize = L3.h_2.b(11)
                val smallTextColor = d1.r_2.c(
                    (`$composer`.k(H0.j0_2.a) as H0.h0_2).q,
                    0.6F, 14)
                H0.g4_2.b(bracketedTextPart, null, smallTextColor, smallTextSize, null, null, primaryTextFontFamily,
                    0L, null, 0L, 0, false, 0, 0, null, `$composer`, 1575936, 0, 130994)
            }
            `$composer`.p(false)
            // This p(true) ends the title row. The next one ends the text column, which places the
            // subtitle below the title inside that column.
            `$composer`.p(true)

            val subtitleTextSize = L3.h_2.b(12)
            val subtitleColor = d1.r_2.c(
                (`$composer`.k(H0.j0_2.a) as H0.h0_2).q,
                0.6F, 14)
            H0.g4_2.b(subtitle, null, subtitleColor, subtitleTextSize, null, null, primaryTextFontFamily,
                0L, null, 0L, 0, false, 0, 0, null, `$composer`, 1575936, 0, 130994)
            `$composer`.p(true)

            // Trailing row
            val trailingPolicy = n0.h0_2.a(n0.k_2.a, verticalAlignment, `$composer`, 48)
            val trailingKeyHash = `$composer`.P
            val trailingLocals = `$composer`.m()
            val trailingMaterialized = W0.a_2.c(`$composer`, modifier)
            `$composer`.b0()
            if (`$composer`.O) {
                `$composer`.l(constructor)
            } else {
                `$composer`.l0()
            }
            K0.b_2.B(`$composer`, setMeasurePolicy, trailingPolicy)
            K0.b_2.B(`$composer`, setLocals, trailingLocals)
            if (`$composer`.O || `$composer`.L() != trailingKeyHash) {
                ComposeNodes.updateCompositeKeyHash(trailingKeyHash, `$composer`, trailingKeyHash, setKeyHash)
            }
            K0.b_2.B(`$composer`, setModifier, trailingMaterialized)
            // The spinner icon is sized to 20 through c_2.k and gets a constant tint. When
            // showSpinner is false, only an empty X/p(false) pair is emitted.
            if (showSpinner) {
                `$composer`.X(-1643024512)
                val icon = K3.M4_2.b()
                val description = F3.h_2.b(2131755343, `$composer`)
                val tint = d1.G_2.d(4278253055L)
                H0.j1_2.a(icon, description, androidx.compose.foundation.layout.c_2.k(modifier, 20), tint,
                    `$composer`, 3456, 0)
            } else {
                `$composer`.X(-1679288715)
            }
            `$composer`.p(false)
            // trailingContent is read into a local once and invoked after the spinner, so caller
            // content always follows the icon within the trailing row.
            val trailing = trailingContent
            if (trailing != null) {
                `$composer`.X(-1642632548)
                trailing.invoke(`$composer`, 0)
            } else {
                `$composer`.X(-1679288715)
            }
            `$composer`.p(false)
            // These two p(true) calls end the trailing row and then the outer row, balancing the
            // openings made earlier.
            `$composer`.p(true)
            `$composer`.p(true)
        } else `$composer`.R()
    }
}
