/*
 * Composes a sheet body as a padded column: a header row with a heading in the accent colour and a
 * close button, a white rounded box holding a QRImage of value, the title and a hint line, and,
 * only when showExtra is set, a row with an info icon and a note. It works as a Function3 taking
 * the column scope, the Composer and the changed-flags int, and drives the composer by hand. Each
 * layout node is started, given its measure policy, composition locals, key hash and modifier,
 * filled with its children and then ended, so children land inside whichever node is still open.
 */
package app.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import app.qr.QRImage
import app.ui.compose.TopBarHelper
import app.ui.compose.colorArg
import app.ui.compose.composeValue
import app.ui.theme.AppFonts
import helpers.ComposerUtils
import layout.BoxFactory
import layout.ColumnMeasurePolicy
import layout.Spacers
import node.NodeOps

/**
 * color is used for the heading text, the QR image and the info icon; action is wired to the close
 * button.
 */
class ZemzemeSheetContent(
    val title: String,
    val showExtra: Boolean,
    val color: Long,
    val action: () -> Unit,
    val value: String
) : Function3<Any?, Any?, Any?, Any?> {

    @OptIn(androidx.compose.runtime.InternalComposeApi::class)
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // The three arguments are cast to ColumnScope, Composer and Int, so any other types throw
        // ClassCastException.
        val column = p1 as ColumnScope
        val composer = p2 as Composer
        val flags = p3 as Int
        // Worked bits: flags 16 gives (16 and 0x11) == 16, so the second argument is false, while
        // flags 17 makes it true. When the check fails, composer.skipToGroupEnd() runs and nothing below is
        // emitted.
        if ((flags and 0x11) != 16 || !composer.skipping) {
            val modifier = Modifier
            // Outer column of the sheet
            val fullWidth = modifier.fillMaxWidth(1.0f)
            // The same 24 is the outer padding and the QR box's corner radius, so changing it
            // changes both.
            val cornerSize = 24f
            val sheetModifier = fullWidth.padding(cornerSize.dp)
            val horizontalAlignment = Alignment.CenterHorizontally
            // The 16 serves both as the column's spacedBy gap and as the height of the final
            // spacer.
            val sectionSpacing = 16f
            val columnPolicy = BoxFactory.create(Arrangement.spacedBy(sectionSpacing.dp), horizontalAlignment, composer, 54)
            // The key hash and composition locals are read before the node starts and are applied
            // to it once it is open.
            val columnKey = composer.compoundKeyHash
            val columnLocals = composer.currentCompositionLocalMap
            val columnModifier = W0.a_2.c(composer, sheetModifier)
            val constructor = NodeOps.constructor
            // Each composer.startReusableNode() is matched by a later composer.endNode(). The header, box and note
            // nodes close before the column does, so any new node must keep that nesting.
            composer.startReusableNode()
            // While inserting, a new node is built with the constructor; on recomposition the
            // existing node is reused instead.
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            val setMeasurePolicy = NodeOps.setMeasurePolicy
            K0.b_2.B(composer, setMeasurePolicy, columnPolicy)
            val setLocals = NodeOps.setCompositionLocalMap
            K0.b_2.B(composer, setLocals, columnLocals)
            val setKeyHash = NodeOps.setCompositeKeyHash
            // The key hash is written only on insertion or when the remembered value differs from
            // the current key.
            if (composer.inserting || composer.rememberedValue() != columnKey) {
                ComposerUtils.setCompositeKeyHash(columnKey, composer, columnKey, setKeyHash)
            }
            val setModifier = NodeOps.setModifier
            K0.b_2.B(composer, setModifier, columnModifier)

            // Header row: heading text and close button
            val headerModifier = modifier.fillMaxWidth(1.0f)
            val headerArrangement = Arrangement.SpaceBetween
            val verticalAlignment = Alignment.CenterVertically
            // SpaceBetween with vertical centring puts the heading at the start and the close
            // button at the end of the row.
            val headerPolicy = ColumnMeasurePolicy.create(headerArrangement, verticalAlignment, composer, 54)
            val headerKey = composer.compoundKeyHash
            val headerLocals = composer.currentCompositionLocalMap
            val headerRowModifier = W0.a_2.c(composer, headerModifier)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            K0.b_2.B(composer, setMeasurePolicy, headerPolicy)
            K0.b_2.B(composer, setLocals, headerLocals)
            if (composer.inserting || composer.rememberedValue() != headerKey) {
                ComposerUtils.setCompositeKeyHash(headerKey, composer, headerKey, setKeyHash)
            }
            K0.b_2.B(composer, setModifier, headerRowModifier)
            val headerText = F3.h_2.b(2131755545, composer)
            val headerFontSize = L3.h_2.b(14)
            val fontFamily = AppFonts.fontFamily
            val accentColor = color
            H0.g4_2.b(headerText, null, accentColor, headerFontSize, null, null, fontFamily, 0L, null, 0L, 0, false, 0, 0, null, composer, 1575936, 0, 130994)
            TopBarHelper.CloseButton(action, null, composer, 0, 2)
            // Ending the header node here makes the following spacer a child of the outer column
            // rather than of the header.
            composer.endNode()
            val gap = 8f
            // Because the column also applies spacedBy(16), this 8 dp spacer is itself spaced:
            // header to QR box is 16 + 8 + 16 = 40 dp.
            Spacers.spacer(composer, modifier.height(gap.dp))

            // Rounded box holding the QR code
            val qrBox = modifier.clip(RoundedCornerShape(cornerSize.dp)).background(Color.White, RectangleShape).padding(20f.dp)
            val boxPolicy = layouts.BoxPolicies.boxMeasurePolicy(Alignment.TopStart, false)
            val boxKey = composer.compoundKeyHash
            val boxLocals = composer.currentCompositionLocalMap
            val boxModifier = W0.a_2.c(composer, qrBox)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            K0.b_2.B(composer, setMeasurePolicy, boxPolicy)
            K0.b_2.B(composer, setLocals, boxLocals)
            if (composer.inserting || composer.rememberedValue() != boxKey) {
                ComposerUtils.setCompositeKeyHash(boxKey, composer, boxKey, setKeyHash)
            }
            K0.b_2.B(composer, setModifier, boxModifier)
            QRImage(260, 48, accentColor, composer, value)
            // Closes the QR box so the next spacer and texts are children of the outer column.
            composer.endNode()
            Spacers.spacer(composer, modifier.height(gap.dp))

            // Title and hint, centered
            val typography = androidx.compose.material3.MaterialTheme
            // Title style and colour come from MaterialTheme's titleMedium and onSurface.
            val titleStyle = composeValue(composer) { MaterialTheme.typography.titleMedium }
                        val titleColor = composeValue(composer) { MaterialTheme.colorScheme.onSurface }
            val centerAlign = Q1.k_2(3)
            H0.g4_2.b(title, null, titleColor, 0L, null, null, fontFamily, 0L, centerAlign, 0L, 0, false, 0, 0, titleStyle, composer, 1572864, 0, 64954)
            val hintText = F3.h_2.b(2131755833, composer)
            val hintStyle = composeValue(composer) { MaterialTheme.typography.bodyMedium }
            // The hint uses bodyMedium and an onSurface-based colour passed with 0.5f.
            H0.g4_2.b(hintText, null, d1.r_2.c(composeValue(composer) { MaterialTheme.colorScheme.onSurface }, 0.5f, 14), 0L, null, null, fontFamily, 0L, Q1.k_2(3), 0L,
                0, false, 0, 0, hintStyle, composer, 1572864, 0, 64954)
            if (showExtra) {
                // Each branch opens its own composer.X key, and the composer.endReplaceGroup() after the if
                // closes whichever one ran, so both branches must open exactly one.
                composer.startReplaceGroup(-1528305247)
                // Row with icon and note
                val noteArrangement = Arrangement.Center
                val noteModifier = modifier.fillMaxWidth(1.0f)
                // The note row centres its icon, gap and text horizontally and reuses the header's
                // vertical alignment.
                val notePolicy = n0.h0_2.a(noteArrangement, verticalAlignment, composer, 54)
                val noteKey = composer.compoundKeyHash
                val noteLocals = composer.currentCompositionLocalMap
                val noteRowModifier = W0.a_2.c(composer, noteModifier)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(constructor)
                } else {
                    composer.useNode()
                }
                K0.b_2.B(composer, setMeasurePolicy, notePolicy)
                K0.b_2.B(composer, setLocals, noteLocals)
                if (composer.inserting || composer.rememberedValue() != noteKey) {
                    ComposerUtils.setCompositeKeyHash(noteKey, composer, noteKey, setKeyHash)
                }
                K0.b_2.B(composer, setModifier, noteRowModifier)
                // The info icon is 14 dp, tinted with the accent colour, and a 4 dp spacer
                // separates it from the note.
                H0.j1_2.a(Icons.Filled.Info, null, modifier.size(14f.dp), accentColor, composer, 432, 0)
                Spacers.spacer(composer, modifier.width(4f.dp))
                val noteText = F3.h_2.b(2131755812, composer)
                val noteStyle = composeValue(composer) { MaterialTheme.typography.bodySmall }
                H0.g4_2.b(noteText, null, d1.r_2.c(composeValue(composer) { MaterialTheme.colorScheme.onSurface }, 0.5f, 14), 0L, null, null, fontFamily, 0L, null, 0L, 0,
                    false, 0, 0, noteStyle, composer, 1572864, 0, 65466)
                // Closes the note row before the replace group ends, so the row sits wholly inside
                // that group.
                composer.endNode()
            } else {
                // Separate keys for the two branches let the composer tell them apart when
                // showExtra flips between calls.
                composer.startReplaceGroup(-1602514070)
            }
            composer.endReplaceGroup()
            // The last child gets 16 dp from spacedBy plus this 16 dp spacer, 32 dp in all, before
            // the outer 24 dp padding.
            Spacers.spacer(composer, modifier.height(sectionSpacing.dp))
            // Closes the outer column, the last node still open.
            composer.endNode()
        } else {
            // Reached only when the flags report no change and the composer is skipping, so the
            // previous output is kept.
            composer.skipToGroupEnd()
        }
        return Unit
    }
}
