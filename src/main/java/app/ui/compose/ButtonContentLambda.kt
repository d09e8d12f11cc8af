/*
 * Picks one of several small button or card contents by an integer variant and draws it through
 * the composer passed to a three-argument invoke. Each call casts its untyped scope, composer and
 * change-flag arguments, asks the composer whether the group must run, and then either draws text
 * (or an icon, spacer and text) or calls skipGroup. The text comes from string resources and, in
 * some variants, from the label or body style read from LocalTypography. The variant is fixed at
 * construction, several numbers share one body, and the call returns UnitValue.INSTANCE whichever
 * branch ran.
 */
package app.ui.compose

import androidx.compose.foundation.layout.a_2
import androidx.compose.foundation.layout.c_2
import core.UnitValue
import font.Weights
import functions.ThreeArgFunction
import icons.ButtonIcon
import icons.MessageReadReceiptJob
import material.Icon
import app.state.LocalTypography
import app.state.Text
import app.state.ThemeValues
import resources.StringResources
import runtime.ComposeContext
import scopes.ColumnContentScope
import scopes.RowContentScope
import scopes.Spacers
import text.StyleSpec
import theme.DefaultTextColor
import ui.ModifierCompanion

/**
 * The variant chooses the branch in invoke on every call and is never changed. Values not listed
 * there, including negative ones, fall into the else branch.
 */
class ButtonContentLambda(val variant: Int) : ThreeArgFunction {

    // Each variant draws the content of one button or card; when the group does not need
    // to run again, the composer skips to its end instead.
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any {
        // Every branch follows one pattern: cast the arguments, test shouldRun, then draw or skip.
        // An argument of another type makes its cast throw before anything is drawn. Variants 5
        // and 6 need a ColumnContentScope, and all others need a RowContentScope.
        when (variant) {
            // Variants 0 and 1 draw nothing. When shouldRun is true the branch does no work, and
            // when it is false it only calls skipGroup.
            0, 1 -> {
                scope as RowContentScope
                composer as ComposeContext
                // The change flags must be an Int; a null or non-Int value makes this cast throw.
                val flags = changed as Int
                // The second argument is false only when bit 0x10 is set and bit 0x1 is clear. For
                // example, flags 16 gives 16 and 0x11 equal to 16, so false; flags 17 gives 17, so
                // true; flags 0 gives 0, so true. The first argument is the low bit alone, 0 or 1.
                // Every branch repeats this same test.
                if (!composer.shouldRun(flags and 1, (flags and 0x11) != 16)) {
                    composer.skipGroup()
                }
            }
            2 -> {
                scope as RowContentScope
                composer as ComposeContext
                val flags = changed as Int
                // Resources and composition locals are read only after this test passes, so a
                // skipped group does no lookups.
                if (composer.shouldRun(flags and 1, (flags and 0x11) != 16)) {
                    val icon = MessageReadReceiptJob.icon()
                    val modifier = ModifierCompanion.INSTANCE
                    // The icon, then the spacer, then the label are called in that order inside
                    // the row. Here c_2.k and c_2.o receive ModifierCompanion.INSTANCE with 18f
                    // and 8f; variant 27 passes 16f and 4f instead.
                    Icon.render(icon, null, c_2.k(modifier, 18f), 0L, composer, 432, 8)
                    Spacers.spacer(composer, c_2.o(modifier, 8f))
                    // The label is looked up by a resource id through the composer. Each variant
                    // has its own id, except where a comment below notes a shared one.
                    val text: String = StringResources.stringResource(2131755109, composer)
                    // The LocalTypography value is cast to ThemeValues, and a value of any other
                    // type throws here. Its labelStyle is the base that copyWith adjusts.
                    val style = (composer.readLocal(LocalTypography.local) as ThemeValues).labelStyle
                    val family = DefaultTextColor.value
                    // No modifier is passed here, unlike variants 3, 7, 9, 13 and 14. The integers
                    // after composer are 0, 0 and 65534, against 48, 0 and 65532 in those
                    // variants.
                    Text.render(text, null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0,
                        StyleSpec.copyWith(style, 0L, 0L, Weights.emphasis, family, 0L, 0L, null, null, 16777179), composer, 0, 0, 65534)
                } else {
                    // On the skip path the icon, spacer and label are not drawn in this pass, and
                    // nothing else in the branch runs.
                    composer.skipGroup()
                }
            }
            // Variant 3 is the template for variants 7, 9, 13 and 14, which differ from it only in
            // resource id.
            3 -> {
                scope as RowContentScope
                composer as ComposeContext
                val flags = changed as Int
                if (composer.shouldRun(flags and 1, (flags and 0x11) != 16)) {
                    val text: String = StringResources.stringResource(2131755491, composer)
                    val style = (composer.readLocal(LocalTypography.local) as ThemeValues).labelStyle
                    val family = DefaultTextColor.value
                    // This is the emphasized label style: labelStyle with Weights.emphasis and
                    // DefaultTextColor.value filled in and the final integer 16777179. Variants 2,
                    // 7, 9, 11, 13 and 14 build the same value.
                    val it = StyleSpec.copyWith(style, 0L, 0L, Weights.emphasis, family, 0L, 0L, null, null, 16777179)
                    // a_2.n receives ModifierCompanion.INSTANCE with 0.0F, 4f and 1. Variants 4,
                    // 7, 8, 9, 10, 13 and 14 pass these same modifier arguments.
                    Text.render(text, a_2.n(ModifierCompanion.INSTANCE, 0.0F, 4f, 1), 0L, 0L, null, null,
                        null, 0L, null, 0L, 0, false, 0, 0, it, composer, 48, 0, 65532)
                } else {
                    composer.skipGroup()
                }
            }
            // Variant 4 is the template for variants 8 and 10, which differ from it only in
            // resource id.
            4 -> {
                scope as RowContentScope
                composer as ComposeContext
                val flags = changed as Int
                if (composer.shouldRun(flags and 1, (flags and 0x11) != 16)) {
                    val text: String = StringResources.stringResource(2131755408, composer)
                    // Null goes in the slot where the emphasized variants pass Weights.emphasis,
                    // and the final integer is 16777183 rather than 16777179. The result is a
                    // different style from variant 3, built on the same labelStyle.
                    val style = StyleSpec.copyWith((composer.readLocal(LocalTypography.local) as ThemeValues).labelStyle, 0L, 0L, null, DefaultTextColor.value, 0L, 0L, null, null, 16777183)
                    Text.render(text, a_2.n(ModifierCompanion.INSTANCE, 0.0F, 4f, 1), 0L, 0L, null, null,
                        null, 0L, null, 0L, 0, false, 0, 0, style, composer, 48, 0, 65532)
                } else {
                    composer.skipGroup()
                }
            }
            // Variants 5 and 6 are the only ones that cast to ColumnContentScope. They are also
            // the only ones that read bodyStyle, and they pass it to Text.render without a
            // copyWith.
            5, 6 -> {
                scope as ColumnContentScope
                composer as ComposeContext
                val flags = changed as Int
                if (composer.shouldRun(flags and 1, (flags and 0x11) != 16)) {
                    val text: String = StringResources.stringResource(2131755956, composer)
                    val style = (composer.readLocal(LocalTypography.local) as ThemeValues).bodyStyle
                    // a_2.l receives ModifierCompanion.INSTANCE and 16f, a different call from the
                    // a_2.n used by the row variants.
                    Text.render(text, a_2.l(ModifierCompanion.INSTANCE, 16f), 0L, 0L, null, null, null, 0L,
                        null, 0L, 0, false, 0, 0, style, composer, 48, 0, 65532)
                } else {
                    composer.skipGroup()
                }
            }
            // Same modifier, style and trailing integers as variant 3; only the resource id
            // differs.
            7 -> {
                scope as RowContentScope
                composer as ComposeContext
                val flags = changed as Int
                if (composer.shouldRun(flags and 1, (flags and 0x11) != 16)) {
                    val text: String = StringResources.stringResource(2131755901, composer)
                    val style = (composer.readLocal(LocalTypography.local) as ThemeValues).labelStyle
                    val family = DefaultTextColor.value
                    val it = StyleSpec.copyWith(style, 0L, 0L, Weights.emphasis, family, 0L, 0L, null, null, 16777179)
                    Text.render(text, a_2.n(ModifierCompanion.INSTANCE, 0.0F, 4f, 1), 0L, 0L, null, null,
                        null, 0L, null, 0L, 0, false, 0, 0, it, composer, 48, 0, 65532)
                } else {
                    composer.skipGroup()
                }
            }
            // Same style and modifier as variant 4; only the resource id differs.
            8 -> {
                scope as RowContentScope
                composer as ComposeContext
                val flags = changed as Int
                if (composer.shouldRun(flags and 1, (flags and 0x11) != 16)) {
                    val text: String = StringResources.stringResource(2131755738, composer)
                    val style = StyleSpec.copyWith((composer.readLocal(LocalTypography.local) as ThemeValues).labelStyle, 0L, 0L, null, DefaultTextColor.value, 0L, 0L, null, null, 16777183)
                    Text.render(text, a_2.n(ModifierCompanion.INSTANCE, 0.0F, 4f, 1), 0L, 0L, null, null,
                        null, 0L, null, 0L, 0, false, 0, 0, style, composer, 48, 0, 65532)
                } else {
                    composer.skipGroup()
                }
            }
            // Its resource id sits next to variant 8's, but the style is the emphasized one of
            // variant 3, not variant 8's.
            9 -> {
                scope as RowContentScope
                composer as ComposeContext
                val flags = changed as Int
                if (composer.shouldRun(flags and 1, (flags and 0x11) != 16)) {
                    val text: String = StringResources.stringResource(2131755737, composer)
                    val style = (composer.readLocal(LocalTypography.local) as ThemeValues).labelStyle
                    val family = DefaultTextColor.value
                    val it = StyleSpec.copyWith(style, 0L, 0L, Weights.emphasis, family, 0L, 0L, null, null, 16777179)
                    Text.render(text, a_2.n(ModifierCompanion.INSTANCE, 0.0F, 4f, 1), 0L, 0L, null, null,
                        null, 0L, null, 0L, 0, false, 0, 0, it, composer, 48, 0, 65532)
                } else {
                    composer.skipGroup()
                }
            }
            // Same construction as variants 4 and 8, with its own resource id.
            10 -> {
                scope as RowContentScope
                composer as ComposeContext
                val flags = changed as Int
                if (composer.shouldRun(flags and 1, (flags and 0x11) != 16)) {
                    val text: String = StringResources.stringResource(2131755361, composer)
                    val style = StyleSpec.copyWith((composer.readLocal(LocalTypography.local) as ThemeValues).labelStyle, 0L, 0L, null, DefaultTextColor.value, 0L, 0L, null, null, 16777183)
                    Text.render(text, a_2.n(ModifierCompanion.INSTANCE, 0.0F, 4f, 1), 0L, 0L, null, null,
                        null, 0L, null, 0L, 0, false, 0, 0, style, composer, 48, 0, 65532)
                } else {
                    composer.skipGroup()
                }
            }
            // Same construction as variant 2 without the icon and spacer: no modifier, with the
            // emphasized style passed inline.
            11 -> {
                scope as RowContentScope
                composer as ComposeContext
                val flags = changed as Int
                if (composer.shouldRun(flags and 1, (flags and 0x11) != 16)) {
                    val text: String = StringResources.stringResource(2131755407, composer)
                    val style = (composer.readLocal(LocalTypography.local) as ThemeValues).labelStyle
                    val family = DefaultTextColor.value
                    Text.render(text, null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0,
                        StyleSpec.copyWith(style, 0L, 0L, Weights.emphasis, family, 0L, 0L, null, null, 16777179), composer, 0, 0, 65534)
                } else {
                    composer.skipGroup()
                }
            }
            // Variant 12 is the first of the plain text calls. They pass null for the style, so
            // they do no typography lookup.
            12 -> {
                scope as RowContentScope
                composer as ComposeContext
                val flags = changed as Int
                if (composer.shouldRun(flags and 1, (flags and 0x11) != 16)) {
                    // The plain calls end with composer, 0, 0 and 131070. Variants 18 to 28 and
                    // the else branch use this same argument layout.
                    Text.render(StringResources.stringResource(2131755776, composer), null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0,
                        null, composer, 0, 0, 131070)
                } else {
                    composer.skipGroup()
                }
            }
            // Same as variant 3 apart from the resource id.
            13 -> {
                scope as RowContentScope
                composer as ComposeContext
                val flags = changed as Int
                if (composer.shouldRun(flags and 1, (flags and 0x11) != 16)) {
                    val text: String = StringResources.stringResource(2131755540, composer)
                    val style = (composer.readLocal(LocalTypography.local) as ThemeValues).labelStyle
                    val family = DefaultTextColor.value
                    val it = StyleSpec.copyWith(style, 0L, 0L, Weights.emphasis, family, 0L, 0L, null, null, 16777179)
                    Text.render(text, a_2.n(ModifierCompanion.INSTANCE, 0.0F, 4f, 1), 0L, 0L, null, null,
                        null, 0L, null, 0L, 0, false, 0, 0, it, composer, 48, 0, 65532)
                } else {
                    composer.skipGroup()
                }
            }
            // Same as variant 3 apart from the resource id.
            14 -> {
                scope as RowContentScope
                composer as ComposeContext
                val flags = changed as Int
                if (composer.shouldRun(flags and 1, (flags and 0x11) != 16)) {
                    val text: String = StringResources.stringResource(2131755406, composer)
                    val style = (composer.readLocal(LocalTypography.local) as ThemeValues).labelStyle
                    val family = DefaultTextColor.value
                    val it = StyleSpec.copyWith(style, 0L, 0L, Weights.emphasis, family, 0L, 0L, null, null, 16777179)
                    Text.render(text, a_2.n(ModifierCompanion.INSTANCE, 0.0F, 4f, 1), 0L, 0L, null, null,
                        null, 0L, null, 0L, 0, false, 0, 0, it, composer, 48, 0, 65532)
                } else {
                    composer.skipGroup()
                }
            }
            // Variants 15 and 16 share one body and one resource id.
            15, 16 -> {
                scope as RowContentScope
                composer as ComposeContext
                val flags = changed as Int
                if (composer.shouldRun(flags and 1, (flags and 0x11) != 16)) {
                    // DefaultTextColor.value goes in the seventh argument instead of into a copied
                    // style. The trailing integers 1572864 and 131006 replace the 0 and 131070
                    // used by the plain calls.
                    Text.render(StringResources.stringResource(2131755281, composer), null, 0L, 0L, null, null, DefaultTextColor.value, 0L, null, 0L, 0, false, 0, 0,
                        null, composer, 1572864, 0, 131006)
                } else {
                    composer.skipGroup()
                }
            }
            // Same as variants 15 and 16 except for the resource id.
            17 -> {
                scope as RowContentScope
                composer as ComposeContext
                val flags = changed as Int
                if (composer.shouldRun(flags and 1, (flags and 0x11) != 16)) {
                    Text.render(StringResources.stringResource(2131755472, composer), null, 0L, 0L, null, null, DefaultTextColor.value, 0L, null, 0L, 0, false, 0, 0,
                        null, composer, 1572864, 0, 131006)
                } else {
                    composer.skipGroup()
                }
            }
            // Four variant numbers share this body. The label comes from the platform's
            // android.R.string.ok, not from one of the app's numeric ids.
            18, 22, 24, 26 -> {
                scope as RowContentScope
                composer as ComposeContext
                val flags = changed as Int
                if (composer.shouldRun(flags and 1, (flags and 0x11) != 16)) {
                    Text.render(StringResources.stringResource(android.R.string.ok, composer), null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        composer, 0, 0, 131070)
                } else {
                    composer.skipGroup()
                }
            }
            // A plain text call like variant 12, with its own resource id.
            19 -> {
                scope as RowContentScope
                composer as ComposeContext
                val flags = changed as Int
                if (composer.shouldRun(flags and 1, (flags and 0x11) != 16)) {
                    Text.render(StringResources.stringResource(2131755548, composer), null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0,
                        null, composer, 0, 0, 131070)
                } else {
                    composer.skipGroup()
                }
            }
            // Uses the same resource id as variants 15 and 16 but passes null where they pass
            // DefaultTextColor.value. The same string is therefore drawn with different arguments
            // by the two groups.
            20, 23, 25 -> {
                scope as RowContentScope
                composer as ComposeContext
                val flags = changed as Int
                if (composer.shouldRun(flags and 1, (flags and 0x11) != 16)) {
                    Text.render(StringResources.stringResource(2131755281, composer), null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0,
                        null, composer, 0, 0, 131070)
                } else {
                    composer.skipGroup()
                }
            }
            // Like variant 2 this draws an icon, a spacer and text. It uses ButtonIcon, the values
            // 16f and 4f, and a plain text call instead of an emphasized style.
            27 -> {
                scope as RowContentScope
                composer as ComposeContext
                val flags = changed as Int
                if (composer.shouldRun(flags and 1, (flags and 0x11) != 16)) {
                    val icon = ButtonIcon.icon()
                    val modifier = ModifierCompanion.INSTANCE
                    Icon.render(icon, null, c_2.k(modifier, 16f), 0L, composer, 432, 8)
                    Spacers.spacer(composer, c_2.o(modifier, 4f))
                    Text.render(StringResources.stringResource(2131755104, composer), null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0,
                        null, composer, 0, 0, 131070)
                } else {
                    composer.skipGroup()
                }
            }
            // A plain text call with its own resource id.
            28 -> {
                scope as RowContentScope
                composer as ComposeContext
                val flags = changed as Int
                if (composer.shouldRun(flags and 1, (flags and 0x11) != 16)) {
                    Text.render(StringResources.stringResource(2131755262, composer), null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0,
                        null, composer, 0, 0, 131070)
                } else {
                    composer.skipGroup()
                }
            }
            else -> {
                // Reached by any variant not matched above. Between 0 and 28 only 21 has no case
                // of its own, so 21 lands here along with values below 0 or above 28.
                scope as RowContentScope
                composer as ComposeContext
                val flags = changed as Int
                if (composer.shouldRun(flags and 1, (flags and 0x11) != 16)) {
                    // Unlike variant 18, this id is written as a bare number rather than a named
                    // android.R constant.
                    Text.render(StringResources.stringResource(17039360, composer), null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        composer, 0, 0, 131070)
                } else {
                    composer.skipGroup()
                }
            }
        }
        // Reached after every branch, drawn or skipped, so callers always get the same unit value
        // and never a result from Text.render.
        return UnitValue.INSTANCE
    }
}
