/*
 * Draws one of six Compose bodies chosen by variant, as a (Composer, Int) -> Unit object with four
 * untyped slots that each branch casts to the types it needs. Variant 0 switches between a splash
 * and onboarding content, 1 lays out a grid of key labels, and 2 hands off to showPermissionItem.
 * Variant 3 draws an icon beside a title and subtitle, 4 a formatted label over a String with a
 * change callback, and any other value a pulsing icon with title, message and button. The
 * secondary constructors fix the slot order for variants 0 and 2. Every node and replace group
 * that is opened must be closed in reverse order.
 */
@file:OptIn(InternalComposeApi::class)

package app.callbacks

import F1.N_2
import H0.A2_2
import H0.N2
import H0.U2_2
import H0.g4_2
import H0.j0_2
import H0.j1_2
import H0.p4_2
import H0.u2_2
import K3.L4
import L3.B2_2
import L3.E2_2
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import app.action.PermissionCategory
import app.action.showPermissionItem
import app.ui.compose.LayoutWeightElement
import app.chat.ResourceIcons
import app.ui.theme.AppFonts
import com.pelrofen.zemzeme.MainActivity
import splash.splashScreen

/** Composable content shared by several screens; [variant] selects what is drawn. */
class MeshScreenContent(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
    private val variant: Int,
) : (Composer, Int) -> Unit {

    /**
     * Variant 0 layout: the splash flag goes to first, the second state to second, the third state
     * to third and the activity to fourth, so the parameter order here differs from the slot
     * order.
     */
    constructor(
        first: MutableState<*>,
        second: State<*>,
        activity: MainActivity,
        third: State<*>,
    ) : this(first, second, third, activity, 0)

    /**
     * Variant 2 layout: the category, colours and both callbacks are stored in order and passed
     * unchanged to showPermissionItem; the trailing Int is dropped.
     */
    constructor(
        category: PermissionCategory,
        colors: ColorScheme,
        onThird: () -> Unit,
        onFourth: () -> Unit,
        @Suppress("UNUSED_PARAMETER") ignored: Int,
    ) : this(first = category, second = colors, third = onThird, fourth = onFourth, variant = 2)

    /**
     * Casts are checked only against raw types, so a slot of the wrong class fails with
     * ClassCastException when its branch runs, while a wrong type argument fails only when the
     * value is used; nothing checks that the slots match the variant.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        // Compared by identity with composer.rememberedValue() below, to tell whether a lambda still has to be
        // built.
        val empty = Composer.Empty
        // The bare Modifier companion starts each modifier chain and also serves as the do-nothing
        // clickModifier for empty key labels.
        val modifier = Modifier
        when (variant) {
            0 -> {
                // Uses the low two bits of changed; when the test is false the whole branch is
                // skipped through composer.skipToGroupEnd().
                if ((changed and 3) != 2 || !composer.skipping) {
                    val splashVisible = first as MutableState<Boolean>
                    if (splashVisible.value) {
                        // Each side of the if opens a replace group with its own key, so toggling
                        // the flag drops the other side's slots instead of reusing them.
                        composer.startReplaceGroup(74782152)
                        // The lambda is built on the first pass, when nothing is remembered, and
                        // reused afterwards; it sets the flag to false, so the next recomposition
                        // takes the else side.
                        var onSplashFinished = composer.rememberedValue()
                        if (onSplashFinished === empty) {
                            onSplashFinished = { splashVisible.value = false }
                            composer.updateRememberedValue(onSplashFinished)
                        }
                        splashScreen(onSplashFinished as () -> Unit, composer, 54)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(75018434)
                        val fillMaxSize = androidx.compose.foundation.layout.c_2.c
                        // The background is read from the composition as a ColorScheme while
                        // composing, so a new value recomposes this branch.
                        val background = (composer.consume(j0_2.a) as ColorScheme).background
                        // The activity comes from fourth and the states from second and third,
                        // matching the variant 0 constructor, and all go to OnboardingContent with
                        // 0 as its first argument.
                        val activity = fourth as MainActivity
                        val thirdState = third as State<*>
                        val secondState = second as State<*>
                        U2_2.a(fillMaxSize, null, null, null, null, 0, background, 0L, null,
                            S0.j.d(-1257851732, OnboardingContent(0, secondState, thirdState, activity), composer),
                            composer, 805306374, 446)
                        composer.endReplaceGroup()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            // Variant 1 expects first as rows of key labels, second as the ColorScheme, third as a
            // no-argument callback and fourth as a callback taking the label text.
            1 -> {
                if ((changed and 3) != 2 || !composer.skipping) {
                    // The same 8f spacing is given to the column between rows and to each row
                    // between keys.
                    val spacing = 8f
                    val columnPolicy = n0.t_2.a(n0.k_2.g(spacing), Alignment.Start, composer, 6)
                    val columnKeyHash = composer.compoundKeyHash
                    val columnLocals = composer.currentCompositionLocalMap
                    val columnModifier = W0.a_2.c(composer, modifier)
                    val columnConstructor = u1.j.b
                    // On first composition inserting is true and a fresh node is created; on later
                    // passes useNode reuses the node already in the tree, and the setters below
                    // run in both cases.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(columnConstructor)
                    } else {
                        composer.useNode()
                    }
                    K0.b_2.B(composer, u1.j.f, columnPolicy)
                    K0.b_2.B(composer, u1.j.e, columnLocals)
                    val setColumnKeyHash = u1.j.g
                    // A6.a_2.p runs only when the node is new or the remembered value differs from
                    // the current compound key hash, which avoids a repeat write on ordinary
                    // recompositions.
                    if (composer.inserting || composer.rememberedValue() != columnKeyHash) {
                        A6.a_2.p(columnKeyHash, composer, columnKeyHash, setColumnKeyHash)
                    }
                    K0.b_2.B(composer, u1.j.d, columnModifier)
                    // Rows and keys come from plain unkeyed loops, so their slots are matched by
                    // position; inserting or removing a row moves every later row onto different
                    // slots.
                    composer.startReplaceGroup(-282213890)
                    for (row in first as List<List<String>>) {
                        val rowFillWidth = androidx.compose.foundation.layout.c_2.c(modifier, 1.0f)
                        val rowPolicy = n0.h0_2.a(n0.k_2.g(spacing), Alignment.Top, composer, 6)
                        val rowKeyHash = composer.compoundKeyHash
                        val rowLocals = composer.currentCompositionLocalMap
                        val rowModifier = W0.a_2.c(composer, rowFillWidth)
                        val rowConstructor = u1.j.b
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(rowConstructor)
                        } else {
                            composer.useNode()
                        }
                        K0.b_2.B(composer, u1.j.f, rowPolicy)
                        K0.b_2.B(composer, u1.j.e, rowLocals)
                        val setRowKeyHash = u1.j.g
                        if (composer.inserting || composer.rememberedValue() != rowKeyHash) {
                            A6.a_2.p(rowKeyHash, composer, rowKeyHash, setRowKeyHash)
                        }
                        K0.b_2.B(composer, u1.j.d, rowModifier)
                        composer.startReplaceGroup(-1151746192)
                        for (key in row) {
                            // Every key gets the same LayoutWeightElement(1.0f, true) and 1.6f
                            // arguments, so all labels in a row, placeholders included, are laid
                            // out alike.
                            val keyModifier = androidx.compose.foundation.layout.a_2.e(
                                LayoutWeightElement(1.0f, true), 1.6f)
                            val colors = second as ColorScheme
                            val clickModifier: Modifier
                            // Empty labels are layout placeholders without background or click handling.
                            if (key.length > 0) {
                                composer.startReplaceGroup(-523936944)
                                val shape = u0.e_2.a(12f)
                                val background = androidx.compose.foundation.a_2.b(modifier, colors.surface, shape)
                                val onThird = third as () -> Unit
                                val onKeyPressed = fourth as (String) -> Unit
                                // The three changed() checks are joined with the non-short-circuit
                                // or, so all three always run; each reads and stores a remembered
                                // slot, and skipping one would misalign the slots that follow.
                                val keyChanged = composer.changed(key) or composer.changed(onThird) or composer.changed(onKeyPressed)
                                var onClick = composer.rememberedValue()
                                // For example, if the label stays the same but a new onKeyPressed
                                // instance arrives, keyChanged is true and a new ActionTask
                                // replaces the stored one.
                                if (keyChanged || onClick === empty) {
                                    // The "⌫" key goes to onThird; any other key is passed on as text.
                                    onClick = app.action.ActionTask(key, onThird, onKeyPressed, 0)
                                    composer.updateRememberedValue(onClick)
                                }
                                clickModifier = androidx.compose.foundation.a_2.f(7, onClick as () -> Unit, background, null, false)
                                composer.endReplaceGroup()
                            } else {
                                // An empty group with a different key keeps the group structure
                                // parallel to the labelled case, so a label that becomes empty or
                                // non-empty swaps groups cleanly.
                                composer.startReplaceGroup(-523931225)
                                composer.endReplaceGroup()
                                clickModifier = modifier
                            }
                            // For a placeholder, clickModifier is the bare Modifier, so then()
                            // adds nothing and the box carries only keyModifier.
                            val keyBoxModifier = keyModifier.then(clickModifier)
                            val boxPolicy = n0.p_2.d(Alignment.Center, false)
                            val boxKeyHash = composer.compoundKeyHash
                            val boxLocals = composer.currentCompositionLocalMap
                            val boxModifier = W0.a_2.c(composer, keyBoxModifier)
                            val boxConstructor = u1.j.b
                            composer.startReusableNode()
                            if (composer.inserting) {
                                composer.createNode(boxConstructor)
                            } else {
                                composer.useNode()
                            }
                            K0.b_2.B(composer, u1.j.f, boxPolicy)
                            K0.b_2.B(composer, u1.j.e, boxLocals)
                            val setBoxKeyHash = u1.j.g
                            if (composer.inserting || composer.rememberedValue() != boxKeyHash) {
                                A6.a_2.p(boxKeyHash, composer, boxKeyHash, setBoxKeyHash)
                            }
                            K0.b_2.B(composer, u1.j.d, boxModifier)
                            // The label check is repeated for the content; either side opens one
                            // replace group, and the single endReplaceGroup after the if closes
                            // whichever one was opened.
                            if (key.length > 0) {
                                composer.startReplaceGroup(-1518660943)
                                val keyStyle = (composer.consume(p4_2.a) as Typography).titleLarge
                                val keyWeight = FontWeight.Medium
                                // Only an exact match with the single character U+232B counts as
                                // backspace; a label with extra spaces around it is drawn in the
                                // plain onSurface colour.
                                val isBackspace = key == "\u232b"
                                var keyColor = colors.onSurface
                                // Only the backspace label gets the colour derived with 0.6f;
                                // other labels use colors.onSurface as is.
                                if (isBackspace) {
                                    keyColor = d1.r_2.c(keyColor, 0.6f, 14)
                                }
                                g4_2.b(key, null, keyColor, 0L, null, keyWeight, null, 0L, null, 0L, 0, false, 0, 0,
                                    keyStyle, composer, 196608, 0, 65498)
                            } else {
                                composer.startReplaceGroup(-1537832087)
                            }
                            composer.endReplaceGroup()
                            // This closes the key box; the next pair closes the row's key group
                            // and the row node, and after the loop the rows group and the column
                            // close, reversing the order they were opened in.
                            composer.endNode()
                        }
                        composer.endReplaceGroup()
                        composer.endNode()
                    }
                    composer.endReplaceGroup()
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
            }
            // Variant 2 has no skip check, so showPermissionItem runs on every invocation; the
            // incoming changed value is not passed on, and the value given comes from K0.b_2.E(1)
            // instead.
            2 -> {
                val updatedChanged = K0.b_2.E(1)
                showPermissionItem(first as PermissionCategory, second as ColorScheme, third as () -> Unit,
                    fourth as () -> Unit, composer, updatedChanged)
            }
            // Variant 3 expects first as the ColorScheme, second as the ImageVector, third as the
            // title and fourth as the subtitle.
            3 -> {
                if ((changed and 3) != 2 || !composer.skipping) {
                    val fillWidth = androidx.compose.foundation.layout.c_2.c(modifier, 1.0f)
                    // The 14f value feeds both the padded modifier and the gap modifier placed
                    // after the icon, so changing it changes both.
                    val verticalPadding = 14f
                    val padded = androidx.compose.foundation.layout.a_2.m(fillWidth, 16f, verticalPadding)
                    val centerVertically = Alignment.CenterVertically
                    val rowPolicy = n0.h0_2.a(Arrangement.Start, centerVertically, composer, 48)
                    val rowKeyHash = composer.compoundKeyHash
                    val rowLocals = composer.currentCompositionLocalMap
                    val rowModifier = W0.a_2.c(composer, padded)
                    // One constructor reference is used for both the row node and the nested
                    // column node.
                    val constructor = u1.j.b
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = u1.j.f
                    K0.b_2.B(composer, setMeasurePolicy, rowPolicy)
                    val setLocals = u1.j.e
                    K0.b_2.B(composer, setLocals, rowLocals)
                    val setKeyHash = u1.j.g
                    if (composer.inserting || composer.rememberedValue() != rowKeyHash) {
                        A6.a_2.p(rowKeyHash, composer, rowKeyHash, setKeyHash)
                    }
                    val setModifier = u1.j.d
                    K0.b_2.B(composer, setModifier, rowModifier)
                    val colors = first as ColorScheme
                    val iconTint = colors.primary
                    val iconModifier = androidx.compose.foundation.layout.c_2.k(modifier, 22f)
                    j1_2.a(second as ImageVector, null, iconModifier, iconTint, composer, 432, 0)
                    n0.c_2.d(composer, androidx.compose.foundation.layout.c_2.o(modifier, verticalPadding))
                    // The column's modifier is only this LayoutWeightElement, whereas the row
                    // starts from the full-width modifier.
                    val weightElement = LayoutWeightElement(1.0f, true)
                    val columnPolicy = n0.t_2.a(n0.k_2.g(2f), Alignment.Start, composer, 6)
                    val columnKeyHash = composer.compoundKeyHash
                    val columnLocals = composer.currentCompositionLocalMap
                    val columnModifier = W0.a_2.c(composer, weightElement)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    K0.b_2.B(composer, setMeasurePolicy, columnPolicy)
                    K0.b_2.B(composer, setLocals, columnLocals)
                    if (composer.inserting || composer.rememberedValue() != columnKeyHash) {
                        A6.a_2.p(columnKeyHash, composer, columnKeyHash, setKeyHash)
                    }
                    K0.b_2.B(composer, setModifier, columnModifier)
                    val typography = p4_2.a
                    val titleStyle = (composer.consume(typography) as Typography).bodyMedium
                    val titleWeight = FontWeight.Medium
                    val titleColor = colors.onSurface
                    g4_2.b(third as String, null, titleColor, 0L, null, titleWeight, null, 0L, null, 0L, 0, false, 0, 0,
                        titleStyle, composer, 196608, 0, 65498)
                    val subtitleStyle = (composer.consume(typography) as Typography).bodySmall
                    // The subtitle colour is onSurface passed through d1.r_2.c with 0.6f, the same
                    // call used for the backspace label, so the two share one tone.
                    val subtitleColor = d1.r_2.c(colors.onSurface, 0.6f, 14)
                    val subtitleLineHeight = L3.h_2.b(16)
                    g4_2.b(fourth as String, null, subtitleColor, 0L, null, null, null, 0L, null, subtitleLineHeight, 0,
                        false, 0, 0, subtitleStyle, composer, 0, 6, 64506)
                    // The first endNode closes the text column, which was opened last, and the
                    // second closes the row.
                    composer.endNode()
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
            }
            // Variant 4 expects first as a nullable name, second as the ColorScheme, third as the
            // current String and fourth as a callback taking a String.
            4 -> {
                if ((changed and 3) != 2 || !composer.skipping) {
                    val columnPolicy = n0.t_2.a(Arrangement.Top, Alignment.Start, composer, 0)
                    val columnKeyHash = composer.compoundKeyHash
                    val columnLocals = composer.currentCompositionLocalMap
                    val columnModifier = W0.a_2.c(composer, modifier)
                    val constructor = u1.j.b
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    K0.b_2.B(composer, u1.j.f, columnPolicy)
                    K0.b_2.B(composer, u1.j.e, columnLocals)
                    val setKeyHash = u1.j.g
                    if (composer.inserting || composer.rememberedValue() != columnKeyHash) {
                        A6.a_2.p(columnKeyHash, composer, columnKeyHash, setKeyHash)
                    }
                    K0.b_2.B(composer, u1.j.d, columnModifier)
                    // A null name is passed to the formatter as an empty string, so the label is
                    // still built instead of the call failing.
                    val name = first as String?
                    val label = F3.h_2.c(2131755817, arrayOf<Any>(name ?: ""), composer)
                    val typography = p4_2.a
                    val labelStyle = (composer.consume(typography) as Typography).bodyMedium
                    val colors = second as ColorScheme
                    g4_2.b(label, null, colors.onSurface, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, labelStyle,
                        composer, 0, 0, 65530)
                    n0.c_2.d(composer, androidx.compose.foundation.layout.c_2.e(modifier, 8f))
                    // The field style is derived from bodyMedium with AppFonts.fontFamily among
                    // the arguments, while the label above keeps bodyMedium unchanged.
                    val fieldStyle = N_2.a((composer.consume(typography) as Typography).bodyMedium, 0L, 0L, null, AppFonts.fontFamily,
                        0L, 0L, null, null, 16777183)
                    val fieldColors = u2_2.c(0L, 0L, colors.primary, colors.outline, composer, 2147477503)
                    val fieldLabel = ResourceIcons.textFieldLabel
                    A2_2.a(third as String, fourth as (String) -> Unit, null, false, fieldStyle, fieldLabel, null, null,
                        null, null, false, null, null, null, false, 0, 0, null, fieldColors, composer, 1572864, 0,
                        4194204)
                    // Only the column node was opened in this branch, so one endNode balances it.
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                // The fallback runs for 5 and every other unmatched variant, including negative
                // ones; it expects first as the ColorScheme, second as a no-argument callback, and
                // third and fourth as State objects holding numbers.
                if ((changed and 3) != 2 || !composer.skipping) {
                    val contentPadding = androidx.compose.foundation.layout.a_2.l(modifier, 32f)
                    val centerHorizontally = Alignment.CenterHorizontally
                    // Children are centred horizontally with 12f between them, inside the 32f
                    // contentPadding modifier.
                    val columnPolicy = n0.t_2.a(n0.k_2.g(12f), centerHorizontally, composer, 54)
                    val columnKeyHash = composer.compoundKeyHash
                    val columnLocals = composer.currentCompositionLocalMap
                    val columnModifier = W0.a_2.c(composer, contentPadding)
                    val constructor = u1.j.b
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = u1.j.f
                    K0.b_2.B(composer, setMeasurePolicy, columnPolicy)
                    val setLocals = u1.j.e
                    K0.b_2.B(composer, setLocals, columnLocals)
                    val setKeyHash = u1.j.g
                    if (composer.inserting || composer.rememberedValue() != columnKeyHash) {
                        A6.a_2.p(columnKeyHash, composer, columnKeyHash, setKeyHash)
                    }
                    val setModifier = u1.j.d
                    K0.b_2.B(composer, setModifier, columnModifier)
                    val center = Alignment.Center
                    val outerBoxPolicy = n0.p_2.d(center, false)
                    val outerBoxKeyHash = composer.compoundKeyHash
                    val outerBoxLocals = composer.currentCompositionLocalMap
                    val outerBoxModifier = W0.a_2.c(composer, modifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    K0.b_2.B(composer, setMeasurePolicy, outerBoxPolicy)
                    K0.b_2.B(composer, setLocals, outerBoxLocals)
                    if (composer.inserting || composer.rememberedValue() != outerBoxKeyHash) {
                        A6.a_2.p(outerBoxKeyHash, composer, outerBoxKeyHash, setKeyHash)
                    }
                    K0.b_2.B(composer, setModifier, outerBoxModifier)
                    // Pulsing ring, scaled and faded by the two animated values.
                    val pulseModifier = B2_2.a(E2_2.a(androidx.compose.foundation.layout.c_2.k(modifier, 96f),
                        ((third as State<*>).value as Number).toFloat()),
                        ((fourth as State<*>).value as Number).toFloat())
                    // The same base Color goes through d1.r_2.c with 0.2f for the ring and 0.12f
                    // for the icon background, and is used unchanged as the icon tint, so changing
                    // the colour means editing all three places.
                    val ringColor = d1.r_2.c(Color(4283215696L), 0.2f, 14)
                    val circle = CircleShape
                    // The ring box, built from the two State values, has no children and is
                    // emitted before the icon box, so it comes first inside the outer box; reading
                    // those values while composing makes each change recompose this branch.
                    n0.p_2.a(androidx.compose.foundation.a_2.b(pulseModifier, ringColor, circle), composer, 0)
                    val iconBackground = androidx.compose.foundation.a_2.b(
                        androidx.compose.foundation.layout.c_2.k(modifier, 72f),
                        d1.r_2.c(Color(4283215696L), 0.12f, 14), circle)
                    val innerBoxPolicy = n0.p_2.d(center, false)
                    val innerBoxKeyHash = composer.compoundKeyHash
                    val innerBoxLocals = composer.currentCompositionLocalMap
                    val innerBoxModifier = W0.a_2.c(composer, iconBackground)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    K0.b_2.B(composer, setMeasurePolicy, innerBoxPolicy)
                    K0.b_2.B(composer, setLocals, innerBoxLocals)
                    if (composer.inserting || composer.rememberedValue() != innerBoxKeyHash) {
                        A6.a_2.p(innerBoxKeyHash, composer, innerBoxKeyHash, setKeyHash)
                    }
                    K0.b_2.B(composer, setModifier, innerBoxModifier)
                    val icon = L4.b()
                    val iconTint = Color(4283215696L)
                    j1_2.a(icon, null, androidx.compose.foundation.layout.c_2.k(modifier, 42f), iconTint, composer, 3504, 0)
                    // These close the inner and outer boxes; the column stays open for the title,
                    // message, gap and button, and the last endNode closes it.
                    composer.endNode()
                    composer.endNode()
                    val gap = 4f
                    // The same 4f gap is used again for the space above the button.
                    val title = ComposeHelpers.spacedStringResource(modifier, gap, composer, 2131755273, composer)
                    val fontFamily = AppFonts.fontFamily
                    val titleWeight = FontWeight.SemiBold
                    val titleSize = L3.h_2.b(20)
                    val colors = first as ColorScheme
                    g4_2.b(title, null, colors.onSurface, titleSize, null, titleWeight, fontFamily, 0L, Q1.k_2(3), 0L, 0, false,
                        0, 0, null, composer, 1772544, 0, 130450)
                    val message = F3.h_2.b(2131755272, composer)
                    val messageSize = L3.h_2.b(14)
                    val messageColor = d1.r_2.c(colors.onSurface, 0.6f, 14)
                    val messageLineHeight = L3.h_2.b(21)
                    g4_2.b(message, null, messageColor, messageSize, null, null, fontFamily, 0L, Q1.k_2(3),
                        messageLineHeight, 0, false, 0, 0, null, composer, 1575936, 6, 129458)
                    n0.c_2.d(composer, androidx.compose.foundation.layout.c_2.e(modifier, gap))
                    val buttonContent = ResourceIcons.buttonContent
                    N2.k(second as () -> Unit, null, false, null, null, null, buttonContent, composer, 805306368, 510)
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
