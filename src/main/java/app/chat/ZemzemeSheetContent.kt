package app.chat

import app.ui.compose.AppFonts
import app.ui.compose.ComposerUtils
import app.ui.compose.TopBarHelper

class ZemzemeSheetContent(
    val title: String,
    val showExtra: Boolean,
    val color: Long,
    val action: () -> Unit,
    val value: String
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * The casts throw ClassCastException if this is invoked with any other argument types.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val column = p1 as n0.v_2
        val composer = p2 as K0.o_2
        val flags = p3 as Int
        // Worked bits: flags 16 gives (16 and 0x11) == 16, so the second argument is false, while
        // flags 17 makes it true. When the check fails, composer.R() runs and nothing below is
        // emitted.
        if (composer.O(flags and 1, (flags and 0x11) != 16)) {
            val modifier = W0.o_2.a
            // Outer column of the sheet
            val fullWidth = androidx.compose.foundation.layout.c_2.c(modifier, 1.0f)
            // The same 24 is reused for the QR box below, so changing it changes both.
            val cornerSize = 24f
            val sheetModifier = androidx.compose.foundation.layout.a_2.l(fullWidth, cornerSize)
            val horizontalAlignment = W0.c_2.p
            // The same value also sets the trailing gap at the bottom of the column.
            val sectionSpacing = 16f
            val columnPolicy = n0.t_2.a(n0.k_2.g(sectionSpacing), horizontalAlignment, composer, 54)
            val columnKey = composer.P
            val columnLocals = composer.m()
            val columnModifier = W0.a_2.c(composer, sheetModifier)
            // One constructor is shared by the column, header, box and note nodes.
            val constructor = u1.j.b
            // Each composer.b0() is matched by a later composer.p(true). The header, box and note
            // nodes close before the column does, so any new node must keep that nesting.
            composer.b0()
            if (composer.O) {
                composer.l(constructor)
            } else {
                composer.l0()
            }
            val setMeasurePolicy = u1.j.f
            K0.b_2.B(composer, setMeasurePolicy, columnPolicy)
            val setLocals = u1.j.e
            K0.b_2.B(composer, setLocals, columnLocals)
            val setKeyHash = u1.j.g
            if (composer.O || composer.L() != columnKey) {
                ComposerUtils.updateCompositeKeyHash(columnKey, composer, columnKey, setKeyHash)
            }
            val setModifier = u1.j.d
            K0.b_2.B(composer, setModifier, columnModifier)

            // Header row: heading text and close button
            val headerModifier = androidx.compose.foundation.layout.c_2.c(modifier, 1.0f)
            val headerArrangement = n0.k_2.f
            val verticalAlignment = W0.c_2.l
            val headerPolicy = n0.h0_2.a(headerArrangement, verticalAlignment, composer, 54)
            val headerKey = composer.P
            val headerLocals = composer.m()
            val headerRowModifier = W0.a_2.c(composer, headerModifier)
            composer.b0()
            if (composer.O) {
                composer.l(constructor)
            } else {
                composer.l0()
            }
            K0.b_2.B(composer, setMeasurePolicy, headerPolicy)
            K0.b_2.B(composer, setLocals, headerLocals)
            if (composer.O || composer.L() != headerKey) {
                ComposerUtils.updateCompositeKeyHash(headerKey, composer, headerKey, setKeyHash)
            }
            K0.b_2.B(composer, setModifier, headerRowModifier)
            val headerText = F3.h_2.b(2131755545, composer)
            val headerFontSize = L3.h_2.b(14)
            val fontFamily = AppFonts.fontFamily
            // The single color parameter drives the heading, the QR image and the note icon.
            val accentColor = color
            H0.g4_2.b(headerText, null, accentColor, headerFontSize, null, null, fontFamily, 0L, null, 0L, 0, false, 0, 0, null, composer, 1575936, 0, 130994)
            TopBarHelper.CloseButton(action, null, composer, 0, 2)
            composer.p(true)
            val gap = 8f
            // The 8 gap sits between the header and the QR box and again between the box and the
            // title. Title and hint have no gap between them.
            n0.c_2.d(composer, androidx.compose.foundation.layout.c_2.e(modifier, gap))

            // Rounded box holding the QR code
            val qrBox = androidx.compose.foundation.layout.a_2.l(
                androidx.compose.foundation.a_2.b(L3.C2_2.a(modifier, u0.e_2.a(cornerSize)), d1.r_2.d, d1.G_2.a),
                20f
            )
            val boxPolicy = n0.p_2.d(W0.c_2.a, false)
            val boxKey = composer.P
            val boxLocals = composer.m()
            val boxModifier = W0.a_2.c(composer, qrBox)
            composer.b0()
            if (composer.O) {
                composer.l(constructor)
            } else {
                composer.l0()
            }
            K0.b_2.B(composer, setMeasurePolicy, boxPolicy)
            K0.b_2.B(composer, setLocals, boxLocals)
            if (composer.O || composer.L() != boxKey) {
                ComposerUtils.updateCompositeKeyHash(boxKey, composer, boxKey, setKeyHash)
            }
            K0.b_2.B(composer, setModifier, boxModifier)
            QRImage(260, 48, accentColor, composer, value)
            composer.p(true)
            n0.c_2.d(composer, androidx.compose.foundation.layout.c_2.e(modifier, gap))

            // Title and hint, centered
            val typography = H0.p4_2.a
            val titleStyle = (composer.k(typography) as H0.o4_2).f
            val colorScheme = H0.j0_2.a
            val titleColor = (composer.k(colorScheme) as H0.h0_2).q
            val centerAlign = Q1.k_2(3)
            H0.g4_2.b(title, null, titleColor, 0L, null, null, fontFamily, 0L, centerAlign, 0L, 0, false, 0, 0, titleStyle, composer, 1572864, 0, 64954)
            val hintText = F3.h_2.b(2131755833, composer)
            val hintStyle = (composer.k(typography) as H0.o4_2).k
            // Hint and note text use the same colour expression, so they stay matched.
            H0.g4_2.b(hintText, null, d1.r_2.c((composer.k(colorScheme) as H0.h0_2).q, 0.5f, 14), 0L, null, null, fontFamily, 0L, Q1.k_2(3), 0L,
                0, false, 0, 0, hintStyle, composer, 1572864, 0, 64954)
            if (showExtra) {
                // Each branch opens its own composer.X key, and the composer.p(false) after the if
                // closes whichever one ran, so both branches must open exactly one.
                composer.X(-1528305247)
                // Row with icon and note
                val noteArrangement = n0.k_2.e
                val noteModifier = androidx.compose.foundation.layout.c_2.c(modifier, 1.0f)
                val notePolicy = n0.h0_2.a(noteArrangement, verticalAlignment, composer, 54)
                val noteKey = composer.P
                val noteLocals = composer.m()
                val noteRowModifier = W0.a_2.c(composer, noteModifier)
                composer.b0()
                if (composer.O) {
                    composer.l(constructor)
                } else {
                    composer.l0()
                }
                K0.b_2.B(composer, setMeasurePolicy, notePolicy)
                K0.b_2.B(composer, setLocals, noteLocals)
                if (composer.O || composer.L() != noteKey) {
                    ComposerUtils.updateCompositeKeyHash(noteKey, composer, noteKey, setKeyHash)
                }
                K0.b_2.B(composer, setModifier, noteRowModifier)
                H0.j1_2.a(K3.a5.a(), null, androidx.compose.foundation.layout.c_2.k(modifier, 14f), accentColor, composer, 432, 0)
                n0.c_2.d(composer, androidx.compose.foundation.layout.c_2.o(modifier, 4f))
                val noteText = F3.h_2.b(2131755812, composer)
                val noteStyle = (composer.k(typography) as H0.o4_2).l
                H0.g4_2.b(noteText, null, d1.r_2.c((composer.k(colorScheme) as H0.h0_2).q, 0.5f, 14), 0L, null, null, fontFamily, 0L, null, 0L, 0,
                    false, 0, 0, noteStyle, composer, 1572864, 0, 65466)
                composer.p(true)
            } else {
                composer.X(-1602514070)
            }
            composer.p(false)
            n0.c_2.d(composer, androidx.compose.foundation.layout.c_2.e(modifier, sectionSpacing))
            composer.p(true)
        } else {
            composer.R()
        }
        return Unit
    }
}
