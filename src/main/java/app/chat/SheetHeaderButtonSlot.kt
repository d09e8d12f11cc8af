/*
 * Renders one of two header slots, chosen by mode, from the same isSelected, isEnabled and label
 * inputs. Mode 0 shows the label as a SheetHeader title only when the button is neither selected
 * nor enabled. Any other mode draws a brush-filled box that holds either an indicator, when
 * isEnabled is true, or the label text.
 */
package app.chat

import theme.AppFonts
import theme.AppTheme
import util.ComposeNodes

class SheetHeaderButtonSlot(
    val isSelected: Boolean,
    val isEnabled: Boolean,
    val label: String,
    val mode: Int,
) : Function3<n0.j0_2, K0.o_2, Int, Unit> {

    override fun invoke(
        p1: n0.j0_2,
        p2: K0.o_2,
        p3: Int,
    ) {
        when (mode) {
            0 -> {
                val `$composer` = p2
                val `$dirty` = p3
                // When this check fails, nothing is drawn and R() is called instead. The check
                // receives bit 0 of $dirty and whether bits 0 and 4 differ from 16.
                if (`$composer`.O(`$dirty` and 0x1, (`$dirty` and 0x11) != 16)) {
                    // Only the case where the button is neither selected nor enabled shows the
                    // title. Every other combination emits just an empty X/p(false) group.
                    if (!isSelected && !isEnabled) {
                        `$composer`.X(-685406721)
                        SheetHeader.title(
                            label,
                            androidx.compose.foundation.layout.c_2.k(W0.o_2.a, 14),
                            `$composer`,
                            48)
                    } else {
                        `$composer`.X(-735577896)
                    }
                    `$composer`.p(false)
                } else `$composer`.R()
            }
            else -> {
                val `$composer` = p2
                val `$dirty` = p3
                if (`$composer`.O(`$dirty` and 0x1, (`$dirty` and 0x11) != 16)) {
                    val modifier = W0.o_2.a
                    val fillModifier = androidx.compose.foundation.layout.c_2.c
                    // Button background: themed gradient when selected and idle, translucent otherwise
                    val brush: d1.z_2
                    if (isSelected && !isEnabled) {
                        `$composer`.X(-31815)
                        // The gradient takes AppTheme.colors(...).buttonGradient as given, and
                        // both brushes pass the same two trailing constants.
                        brush = d1.z_2(AppTheme.colors(`$composer`).buttonGradient, 0L, 9187343241974906880L)
                        `$composer`.p(false)
                    } else {
                        `$composer`.X(87969)
                        `$composer`.p(false)
                        // The fallback brush has two stops built from d1.r_2.c, with factors 0.3F
                        // and then 0.2F.
                        val baseColor = d1.r_2.c
                        brush = d1.z_2(
                            listOf(
                                d1.r_2(d1.r_2.c(baseColor, 0.3F, 14)),
                                d1.r_2(d1.r_2.c(baseColor, 0.2F, 14))),
                            0L,
                            9187343241974906880L)
                    }
                    // The brush is applied on fillModifier with a shape from u0.e_2.a(16). The
                    // resulting modifier is materialized for the box node, which follows the same
                    // setter sequence as the other nodes.
                    val background = androidx.compose.foundation.a_2.a(fillModifier, brush, u0.e_2.a(16), 4)
                    val measurePolicy = n0.p_2.d(W0.c_2.e, false)
                    val keyHash = `$composer`.P
                    val localMap = `$composer`.m()
                    val materialized = W0.a_2.c(`$composer`, background)
                    val constructor = u1.j.b
                    `$composer`.b0()
                    if (`$composer`.O) {
                        `$composer`.l(constructor)
                    } else {
                        `$composer`.l0()
                    }
                    K0.b_2.B(`$composer`, u1.j.f, measurePolicy)
                    K0.b_2.B(`$composer`, u1.j.e, localMap)
                    val setKeyHash = u1.j.g
                    if (`$composer`.O || `$composer`.L() != keyHash) {
                        ComposeNodes.updateCompositeKeyHash(keyHash, `$composer`, keyHash, setKeyHash)
                    }
                    K0.b_2.B(`$composer`, u1.j.d, materialized)
                    // isEnabled replaces the label with H0.L2_2.a sized by c_2.k(modifier, 24), so
                    // an enabled button shows no text.
                    if (isEnabled) {
                        `$composer`.X(1135525524)
                        val indicatorModifier = androidx.compose.foundation.layout.c_2.k(modifier, 24)
                        H0.L2_2.a(2, 0, 438, 24, d1.r_2.d, 0L, `$composer`, indicatorModifier)
                        `$composer`.p(false)
                    } else {
                        `$composer`.X(1135741470)
                        val fontSize = L3.h_2.b(16)
                        val fontWeight = J1.t_2.j_2
                        val fontFamily = AppFonts.fontFamily
                        // Selected buttons get a fixed text color, and others use d1.r_2.c, the
                        // same base the fallback brush is built from. The weight value is the one
                        // LabeledRowContent uses for bold titles.
                        val textColor = if (isSelected) d1.G_2.d(4278979604L) else d1.r_2.c
                        H0.g4_2.b(label, null, textColor, fontSize, null, fontWeight, fontFamily,
                            0L, null, 0L, 0, false, 0, 0, null, `$composer`, 1772544, 0, 130962)
                        `$composer`.p(false)
                    }
                    `$composer`.p(true)
                } else `$composer`.R()
            }
        }
    }
}
