/*
 * Implements a three-argument composable function whose body is chosen by kind. Kind 0 builds a
 * column with an icon and title row, a subtitle, a text field with optional error text, and two
 * buttons. Kind 1 builds a search field over a list of countries, matching areas, or one chosen
 * country's areas. Kind 2 builds a toggleable text field with a hint, and any other kind sizes a
 * pointer-aware surface from its constraints. The four fields hold different objects per kind, and
 * callbacks, lists and effects built inside are stored with composer.i0 and reused from
 * composer.L() until their keys change.
 */
package app.qr

import android.content.Context
import androidx.compose.foundation.layout.FillElement
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import app.action.ConfirmAction
import app.action.PickerContent
import app.action.UiActionHandler
import app.chat.AreaHeader
import app.chat.AreaRow
import app.chat.CountryItem
import app.chat.FlagSetterAction
import app.chat.PickerLambdas
import app.compose.ComposerUtils
import app.diagnostics.RouteState
import app.diagnostics.ViewportSizeEffect
import app.gesture.PointerHandler
import app.list.AreaListContent
import app.render.ComposeNodeSetter
import app.sheet.ComposeComponentsKt
import app.theme.AppColors
import app.theme.AppFonts
import com.pelrofen.zemzeme.geohash.Area
import com.pelrofen.zemzeme.geohash.Country
import com.pelrofen.zemzeme.geohash.CountryAreaRepository
import java.util.Locale

// Several composable content lambdas share this class; [kind] selects the one that runs.
class CountryPickerContent(
    val primary: Any?,
    val state: Any?,
    val shared: Any?,
    val extra: Any?,
    val kind: Int,
) : (Any?, Any?, Any?) -> Any? {
    /**
     * Each kind casts p1, p2, p3 and the fields primary, state, shared and extra to different
     * types, so an instance must be built with the kind that matches its field values; a mismatch
     * ends in a ClassCastException at the first cast that fails.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (kind) {
            0 -> {
                // Here p1 is only cast and never used again. For this kind, primary is an optional
                // error message, state holds the field text, shared is the first button's
                // callback, and extra receives the text on confirm.
                p1 as n0.v_2
                val composer = p2 as K0.o_2
                val changed = p3 as Int
                // Skips the body when the composer reports nothing changed.
                if (composer.O(changed and 1, (changed and 0x11) != 16)) {
                    val modifierCompanion = W0.o_2.a
                    val fillWidth = androidx.compose.foundation.layout.c_2.c(modifierCompanion, 1.0f)
                    val largeSpacing = 24f
                    val paddedModifier = androidx.compose.foundation.layout.a_2.l(fillWidth, largeSpacing)
                    // The column spaces its children 16 apart, and the 6 passed here is a flag
                    // value handed on unchanged.
                    val columnPolicy = n0.t_2.a(n0.k_2.g(16f), W0.c_2.n, composer, 6)
                    val columnHash = composer.P
                    val columnLocals = composer.m()
                    val columnModifier = W0.a_2.c(composer, paddedModifier)
                    val constructor = u1.j.b
                    // Every layout node opened by composer.b0() is closed later by
                    // composer.p(true). Here the outer column closes at the last p(true) of this
                    // branch, so removing or reordering either call unbalances the nesting.
                    composer.b0()
                    // The node is built from constructor when composer.O holds, otherwise
                    // composer.l0() is called. The measure policy, locals, key hash and modifier
                    // are then set in that order, and the same sequence repeats for each row
                    // below.
                    if (composer.O) {
                        composer.l(constructor)
                    } else {
                        composer.l0()
                    }
                    val setMeasurePolicy = u1.j.f
                    K0.b_2.B(composer, setMeasurePolicy, columnPolicy)
                    val setLocalMap = u1.j.e
                    K0.b_2.B(composer, setLocalMap, columnLocals)
                    val setCompositeKeyHash = u1.j.g
                    // The key hash is written only when composer.O holds or the stored value
                    // differs from columnHash, which avoids rewriting an unchanged hash on every
                    // pass.
                    if (composer.O || composer.L() != columnHash) {
                        ComposerUtils.updateCompositeKeyHash(columnHash, composer, columnHash, setCompositeKeyHash)
                    }
                    val setModifier = u1.j.d
                    K0.b_2.B(composer, setModifier, columnModifier)
                    val rowPolicy = n0.h0_2.a(n0.k_2.a, W0.c_2.l, composer, 48)
                    val rowHash = composer.P
                    val rowLocals = composer.m()
                    val rowModifier = W0.a_2.c(composer, modifierCompanion)
                    composer.b0()
                    if (composer.O) {
                        composer.l(constructor)
                    } else {
                        composer.l0()
                    }
                    K0.b_2.B(composer, setMeasurePolicy, rowPolicy)
                    K0.b_2.B(composer, setLocalMap, rowLocals)
                    if (composer.O || composer.L() != rowHash) {
                        ComposerUtils.updateCompositeKeyHash(rowHash, composer, rowHash, setCompositeKeyHash)
                    }
                    K0.b_2.B(composer, setModifier, rowModifier)
                    // The icon is tinted with field a of the colour scheme, which is read from
                    // colorSchemeLocal through composer.k, and is sized by largeSpacing (24).
                    val icon = K3.a5.a()
                    val colorSchemeLocal = H0.j0_2.a
                    val tint = (composer.k(colorSchemeLocal) as H0.h0_2).a
                    H0.j1_2.a(icon, null, androidx.compose.foundation.layout.c_2.k(modifierCompanion, largeSpacing), tint, composer, 432, 0)
                    val smallSpacing = 8f
                    n0.c_2.d(composer, androidx.compose.foundation.layout.c_2.o(modifierCompanion, smallSpacing))
                    val title = F3.h_2.b(2131755493, composer)
                    val typographyLocal = H0.p4_2.a
                    val titleStyle = (composer.k(typographyLocal) as H0.o4_2).g
                    val fontFamily = AppFonts.family
                    H0.g4_2.b(title, null, 0L, 0L, null, J1.t_2.j_2, fontFamily, 0L, null, 0L, 0, false, 0, 0, titleStyle, composer, 1769472, 0, 65438)
                    // This closes the icon and title row, so the subtitle and everything after it
                    // are placed in the outer column instead of the row.
                    composer.p(true)
                    val subtitle = F3.h_2.b(2131755496, composer)
                    val subtitleStyle = (composer.k(typographyLocal) as H0.o4_2).k
                    H0.g4_2.b(subtitle, null, d1.r_2.c((composer.k(colorSchemeLocal) as H0.h0_2).q, 0.7f, 14), 0L, null, null, fontFamily, 0L, null, 0L, 0, false, 0, 0, subtitleStyle, composer, 1572864, 0, 65466)
                    // Casting state to K0.Y_2 means every read of the field text goes through
                    // getValue. The same object is read again to enable the confirm button.
                    val textState = state as K0.Y_2
                    val value = textState.getValue() as String
                    val keyboardOptions = K1.s_2()
                    val textFieldOptions = v0.u0_2(7, 0, 123)
                    val fieldModifier = androidx.compose.foundation.layout.c_2.c(modifierCompanion, 1.0f)
                    val errorText = primary as String?
                    val isError = errorText != null
                    // The value-change callback has no key. It is created once, the first time the
                    // stored slot is the empty sentinel, so it keeps the first textState even if
                    // state later refers to another object.
                    var onValueChange = composer.L()
                    val empty = K0.k_2.a
                    if (onValueChange === empty) {
                        onValueChange = ValueLambda(0, textState)
                        composer.i0(onValueChange)
                    }
                    // isError comes from whether primary is non-null, so passing null removes both
                    // the error styling and the error line below.
                    H0.A2_2.a(value, onValueChange as (String) -> Unit, fieldModifier, false, null, ComposableLambdas.fieldLabel, null, null, null, null, isError, keyboardOptions, textFieldOptions, null, true, 0, 0, null, null, composer, 1573296, 12779520, 8200120)
                    // The two branches pass different numbers to composer.X, so the error text and
                    // the empty branch stay separate groups. Each group is closed by the
                    // composer.p(false) that follows.
                    if (errorText != null) {
                        composer.X(952236512)
                        H0.g4_2.b(errorText, null, (composer.k(colorSchemeLocal) as H0.h0_2).w, L3.h_2.b(12), null, null, fontFamily, 0L, null, 0L, 0, false, 0, 0, null, composer, 1575936, 0, 130994)
                    } else {
                        composer.X(944734357)
                    }
                    composer.p(false)
                    val buttonsModifier = androidx.compose.foundation.layout.c_2.c(modifierCompanion, 1.0f)
                    val buttonsPolicy = n0.h0_2.a(n0.k_2.g(12f), W0.c_2.k, composer, 6)
                    val buttonsHash = composer.P
                    val buttonsLocals = composer.m()
                    val buttonsMaterialized = W0.a_2.c(composer, buttonsModifier)
                    composer.b0()
                    if (composer.O) {
                        composer.l(constructor)
                    } else {
                        composer.l0()
                    }
                    K0.b_2.B(composer, setMeasurePolicy, buttonsPolicy)
                    K0.b_2.B(composer, setLocalMap, buttonsLocals)
                    if (composer.O || composer.L() != buttonsHash) {
                        ComposerUtils.updateCompositeKeyHash(buttonsHash, composer, buttonsHash, setCompositeKeyHash)
                    }
                    K0.b_2.B(composer, setModifier, buttonsMaterialized)
                    val weightModifier = n0.j0_2.a()
                    // The first button calls shared directly with no stored wrapper. shared must
                    // already be a () -> Unit, or the cast throws.
                    H0.N2.i(shared as () -> Unit, weightModifier, false, null, null, null, null, ComposableLambdas.cancelContent, composer, 805306368, 508)
                    val onConfirm = extra as (String) -> Unit
                    // The confirm action is rebuilt when onConfirm changes or nothing is stored
                    // yet, so a new confirm callback is never hidden by an old ConfirmAction.
                    val onConfirmChanged = composer.g(onConfirm)
                    var confirmAction = composer.L()
                    if (onConfirmChanged || confirmAction === empty) {
                        confirmAction = ConfirmAction(onConfirm, textState, 1)
                        composer.i0(confirmAction)
                    }
                    // The button is enabled only while the text is not blank. For example, "   "
                    // disables it and " a " enables it, because isBlank ignores whitespace.
                    H0.N2.b(confirmAction as () -> Unit, n0.j0_2.a(), !(textState.getValue() as String).isBlank(), null, null, null, null, null, ComposableLambdas.confirmContent, composer, 805306368, 504)
                    // This closes the button row, and the spacer after it belongs to the outer
                    // column.
                    composer.p(true)
                    n0.c_2.d(composer, androidx.compose.foundation.layout.c_2.e(modifierCompanion, smallSpacing))
                    // The final p(true) closes the outer column that was opened first in this
                    // branch.
                    composer.p(true)
                } else {
                    composer.R()
                }
                return Unit
            }
            1 -> {
                val padding = p1 as n0.c0_2
                val composer = p2 as K0.o_2
                var changed = p3 as Int
                // When bits 1 and 2 of changed are both clear, padding has not been classified
                // yet. The code then sets 4 if composer.g reports padding changed, otherwise 2.
                // For example, changed 0 becomes 2 or 4.
                if ((changed and 6) == 0) {
                    changed = changed or if (composer.g(padding)) 4 else 2
                }
                // With changed 2, 2 and 0x13 is 2, which is not 18, so the body runs. Only a value
                // whose masked bits equal exactly 18 goes to the composer.O check with false.
                if (composer.O(changed and 1, (changed and 0x13) != 18)) {
                    val modifierCompanion = W0.o_2.a
                    val fillMax: FillElement = androidx.compose.foundation.layout.c_2.c
                    // The scaffold padding from p1 is applied to a fill-max modifier, so the
                    // column fills the space that padding leaves. For this kind, primary is the
                    // selection handler, state the query, shared the chosen country and extra a
                    // Context.
                    val paddedModifier = androidx.compose.foundation.layout.a_2.k(fillMax, padding)
                    val columnPolicy = n0.t_2.a(n0.k_2.c, W0.c_2.n, composer, 0)
                    val columnHash = composer.P
                    val columnLocals = composer.m()
                    val columnModifier = W0.a_2.c(composer, paddedModifier)
                    val constructor = u1.j.b
                    composer.b0()
                    if (composer.O) {
                        composer.l(constructor)
                    } else {
                        composer.l0()
                    }
                    K0.b_2.B(composer, u1.j.f, columnPolicy)
                    K0.b_2.B(composer, u1.j.e, columnLocals)
                    val setCompositeKeyHash = u1.j.g
                    if (composer.O || composer.L() != columnHash) {
                        ComposerUtils.updateCompositeKeyHash(columnHash, composer, columnHash, setCompositeKeyHash)
                    }
                    K0.b_2.B(composer, u1.j.d, columnModifier)
                    // queryState is read in several places: here for the field, then as a key for
                    // the country list, and again for area search. All of them must stay on the
                    // same state object.
                    val queryState = state as K0.Y_2
                    val query = queryState.getValue() as String
                    val fieldModifier = androidx.compose.foundation.layout.a_2.m(androidx.compose.foundation.layout.c_2.c(modifierCompanion, 1.0f), 16f, 8f)
                    val textStyle = F1.N_2(0L, L3.h_2.b(15), null, AppFonts.family, 0L, 0, 0, 0L, null, 16777181)
                    // As in kind 0, the query callback is created only once, when the stored slot
                    // is the empty sentinel, and no key triggers a rebuild.
                    var onQueryChange = composer.L()
                    val empty = K0.k_2.a
                    if (onQueryChange === empty) {
                        onQueryChange = ValueLambda(6, queryState)
                        composer.i0(onQueryChange)
                    }
                    val countryState = shared as K0.Y_2
                    // The trailing slot wraps PickerContent over countryState, so that content
                    // reads the same country state that decides which list is shown below.
                    H0.A2_2.a(query, onQueryChange as (String) -> Unit, fieldModifier, false, textStyle, null, S0.j.d(-224792540, PickerContent(11, countryState), composer), PickerLambdas.searchIcon, null, null, false, null, null, null, true, 0, 0, null, null, composer, 113443248, 12582912, 8257112)
                    // onSelect is cast from primary before the branch, and both list branches use
                    // it as a key for their content.
                    val selectedCountry = countryState.getValue() as Country?
                    val onSelect = primary as Q5.e_2
                    // Without a chosen country the list shows countries and matching areas, else that country's areas.
                    if (selectedCountry == null) {
                        composer.X(-1596834455)
                        // The item list is keyed only on the query text. It is recomputed when the
                        // text changes or nothing is stored yet, not when extra or the repository
                        // contents change.
                        val queryChanged = composer.g(queryState.getValue() as String)
                        var items = composer.L()
                        if (queryChanged || items === empty) {
                            val currentQuery = queryState.getValue() as String
                            val context = extra as Context
                            // A blank query, including only spaces, lists every country from
                            // CountryAreaRepository.getCountries as CountryItem entries.
                            if (currentQuery.isBlank()) {
                                val countries = CountryAreaRepository.getCountries(context)
                                items = countries.map { CountryItem(it) }
                            } else {
                                // The query is trimmed and lowercased with Locale.ROOT before both
                                // searches. For example, "  Ber " becomes "ber", so
                                // locale-specific case rules do not change the match.
                                val search = currentQuery.trim().lowercase(Locale.ROOT)
                                val nameHits = CountryAreaRepository.searchCountries(context, search)
                                val nameHitCodes = nameHits.map { it.code }.toSet()
                                // At most 50 area matches are kept, and the cap is applied before
                                // grouping, so some countries may show fewer areas than they have.
                                val areaPairs = CountryAreaRepository.searchAreasGlobal(context, search).take(50)
                                val areasByCountry = LinkedHashMap<Country, MutableList<Area>>()
                                for (pair in areaPairs) {
                                    // LinkedHashMap keeps countries in the order their first area
                                    // appears in the search result, and getOrPut collects all of a
                                    // country's areas under one key.
                                    areasByCountry.getOrPut(pair.first) { ArrayList() }.add(pair.second)
                                }
                                // Countries already matched by name are not repeated under area headers.
                                val otherAreas = LinkedHashMap<Country, List<Area>>()
                                for (entry in areasByCountry.entries) {
                                    if (!nameHitCodes.contains(entry.key.code)) {
                                        otherAreas[entry.key] = entry.value
                                    }
                                }
                                // The result lists name matches first, then area groups. For
                                // example, name hits [A] and area pairs (A,a1), (B,b1), (B,b2)
                                // give CountryItem(A), AreaHeader(B), AreaRow(B,b1),
                                // AreaRow(B,b2), and a1 is dropped.
                                val result = ArrayList<Any>()
                                for (country in nameHits) {
                                    result.add(CountryItem(country))
                                }
                                for (entry in otherAreas.entries) {
                                    val country = entry.key
                                    val areas = entry.value
                                    result.add(AreaHeader(country))
                                    for (area in areas) {
                                        result.add(AreaRow(country, area))
                                    }
                                }
                                items = result
                            }
                            composer.i0(items)
                        }
                        val list = items as List<*>
                        val listModifier: FillElement = androidx.compose.foundation.layout.c_2.c
                        // The list content is rebuilt when the list or onSelect changes.
                        // UiActionHandler also gets countryState and queryState, so items in this
                        // branch can reach both states.
                        val listChanged = composer.i(list) or composer.g(onSelect)
                        var content = composer.L()
                        if (listChanged || content === empty) {
                            val action = UiActionHandler(list, onSelect, countryState, queryState, 2)
                            composer.i0(action)
                            content = action
                        }
                        // The list fills the remaining space below the search field because
                        // listModifier is the fill-max element.
                        W4.a_2.a(6, 510, composer, content as (Any?) -> Unit, null, listModifier, null, null, null, null, null, false, false)
                        composer.p(false)
                    } else {
                        composer.X(-1593542100)
                        val currentQuery = queryState.getValue() as String
                        val currentCountry = countryState.getValue() as Country?
                        val keysChanged = composer.g(currentQuery) or composer.g(currentCountry)
                        var areas = composer.L()
                        if (keysChanged || areas === empty) {
                            val repository = CountryAreaRepository
                            val country = countryState.getValue() as Country?
                            areas = repository.searchAreas(country!!, queryState.getValue() as String)
                            composer.i0(areas)
                        }
                        val areaList = areas as List<*>
                        // AreaListContent receives only the areas and onSelect, so this branch has
                        // no path to queryState or countryState.
                        val areasChanged = composer.i(areaList) or composer.g(onSelect)
                        var content = composer.L()
                        if (areasChanged || content === empty) {
                            content = AreaListContent(11, areaList, onSelect)
                            composer.i0(content)
                        }
                        W4.a_2.a(6, 510, composer, content as (Any?) -> Unit, null, fillMax, null, null, null, null, null, false, false)
                        composer.p(false)
                    }
                    // This closes the column opened at the start of this branch, after both list
                    // branches have closed their own X groups.
                    composer.p(true)
                } else {
                    composer.R()
                }
                return Unit
            }
            2 -> {
                // This kind never checks p3 or skips its body; it rebuilds the column on every
                // call. Here primary gives colours, state the text, shared the toggle, and extra a
                // Boolean state.
                p1 as d0.j
                val composer = p2 as K0.o_2
                p3 as Int
                val modifierCompanion = W0.o_2.a
                val columnPolicy = n0.t_2.a(n0.k_2.c, W0.c_2.n, composer, 0)
                val columnHash = composer.P
                val columnLocals = composer.m()
                val materialized = W0.a_2.c(composer, modifierCompanion)
                val constructor = u1.j.b
                composer.b0()
                if (composer.O) {
                    composer.l(constructor)
                } else {
                    composer.l0()
                }
                K0.b_2.B(composer, u1.j.f, columnPolicy)
                K0.b_2.B(composer, u1.j.e, columnLocals)
                val setCompositeKeyHash = u1.j.g
                if (composer.O || composer.L() != columnHash) {
                    ComposerUtils.updateCompositeKeyHash(columnHash, composer, columnHash, setCompositeKeyHash)
                }
                K0.b_2.B(composer, u1.j.d, materialized)
                // The value 4 serves as both the top spacer height and the hint's start and top
                // padding.
                val smallSpacing = 4f
                n0.c_2.d(composer, androidx.compose.foundation.layout.c_2.e(modifierCompanion, smallSpacing))
                val label = F3.h_2.b(2131755572, composer)
                val textState = state as K0.Y_2
                val value = textState.getValue() as String
                // Both the text callback and the toggle action have no key. Each is created once,
                // when the stored slot is the empty sentinel.
                var onValueChange = composer.L()
                val empty = K0.k_2.a
                if (onValueChange === empty) {
                    onValueChange = ValueLambda(20, textState)
                    composer.i0(onValueChange)
                }
                val onChange = onValueChange as (String) -> Unit
                // toggleState must hold a Boolean. Its value is passed as toggled, and
                // FlagSetterAction gets the same state object.
                val toggleState = shared as K0.Y_2
                val toggled = toggleState.getValue() as Boolean
                var onToggle = composer.L()
                if (onToggle === empty) {
                    onToggle = FlagSetterAction(29, toggleState)
                    composer.i0(onToggle)
                }
                // The field is enabled by the inverse of extra's Boolean, so extra holding true
                // makes the field disabled.
                ComposeComponentsKt.ToggleableTextField(label, value, onChange, true, toggled, onToggle as () -> Unit, !((extra as K0.Y_2).getValue() as Boolean), null, composer, 1600896, 256)
                val hint = F3.h_2.b(2131755547, composer)
                val hintSize = L3.h_2.b(11)
                // Only the hint colour comes from primary. The label and hint texts come from
                // resource ids through F3.h_2.b.
                val hintColor = (primary as AppColors).mutedText
                H0.g4_2.b(hint, androidx.compose.foundation.layout.a_2.p(modifierCompanion, smallSpacing, smallSpacing, 0.0f, 0.0f, 12), hintColor, hintSize, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 3120, 0, 131056)
                n0.c_2.d(composer, androidx.compose.foundation.layout.c_2.e(modifierCompanion, 12f))
                // This closes the column opened at the start of this kind, after the trailing
                // spacer of 12.
                composer.p(true)
                return Unit
            }
            else -> {
                // Here primary supplies the factor from d(), state is the RouteState, shared the
                // colour scheme and extra a K0.f0_2.
                val constraintsScope = p1 as n0.s_2
                val composer = p2 as K0.o_2
                var changed = p3 as Int
                // The same bit handling as kind 1 applies: when bits 1 and 2 are clear, 4 or 2 is
                // set from composer.g(constraintsScope).
                if ((changed and 6) == 0) {
                    changed = changed or if (composer.g(constraintsScope)) 4 else 2
                }
                val shouldCompose = composer.O(changed and 1, (changed and 0x13) != 18)
                val unit = Unit
                if (shouldCompose) {
                    // Each side is converted through density.C0 only when R1.a_2 reports it
                    // bounded. Otherwise it is Float.POSITIVE_INFINITY.
                    val constraints = constraintsScope.b
                    val hasBoundedWidth = R1.a_2.d(constraints)
                    val density = constraintsScope.a
                    // For an unbounded width, maxWidth stays infinite, and multiplying by a
                    // positive d() keeps widthPx infinite.
                    val maxWidth = if (hasBoundedWidth) density.C0(R1.a_2.h(constraints)) else Float.POSITIVE_INFINITY
                    val screenDensity = primary as R1.c_2
                    // widthPx and heightPx are the converted sides multiplied by
                    // screenDensity.d(). For example, d() of 2 and a side of 100 gives 200.
                    val widthPx = screenDensity.d() * maxWidth
                    val maxHeight = if (R1.a_2.c(constraints)) density.C0(R1.a_2.g(constraints)) else Float.POSITIVE_INFINITY
                    val heightPx = screenDensity.d() * maxHeight
                    val routeState = state as RouteState
                    // ViewportSizeEffect is rebuilt when routeState, widthPx or heightPx changes,
                    // so a new size is passed on each time the constraints change.
                    val sizeChanged = composer.i(routeState) or composer.d(widthPx) or composer.d(heightPx)
                    var sizeEffect = composer.L()
                    val empty = K0.k_2.a
                    if (sizeChanged || sizeEffect === empty) {
                        sizeEffect = ViewportSizeEffect(routeState, widthPx, heightPx)
                        composer.i0(sizeEffect)
                    }
                    // The effect is passed to K0.b_2.j before the drawing node is built, so
                    // routeState receives the size in the same pass.
                    K0.b_2.j(sizeEffect as () -> Unit, composer)
                    val fillMax: FillElement = androidx.compose.foundation.layout.c_2.c
                    val stateChanged = composer.i(routeState)
                    var pointerHandler = composer.L()
                    // The pointer handler is keyed only on routeState. It is passed to o1.B_2.b
                    // with Unit as its key, so only a new RouteState replaces the handler.
                    if (stateChanged || pointerHandler === empty) {
                        pointerHandler = PointerHandler(5, routeState)
                        composer.i0(pointerHandler)
                    }
                    val inputModifier = o1.B_2.b(fillMax, unit, pointerHandler as PointerInputEventHandler)
                    val stateChangedAgain = composer.i(routeState)
                    val colorScheme = shared as H0.h0_2
                    // The draw callback depends on both routeState and the colour scheme, so a
                    // change in either one rebuilds ComposeNodeSetter with the current extra.
                    val drawChanged = stateChangedAgain or composer.g(colorScheme)
                    var onDraw = composer.L()
                    if (drawChanged || onDraw === empty) {
                        onDraw = ComposeNodeSetter(routeState, colorScheme, extra as K0.f0_2, 10)
                        composer.i0(onDraw)
                    }
                    // The surface uses the fill-max modifier that carries the pointer handler, so
                    // input and drawing cover the same area.
                    L3.t3_2.a(inputModifier, onDraw as (Any?) -> Unit, composer, 0)
                } else {
                    composer.R()
                }
                // Every branch returns Unit, including the one where composer.R() runs instead of
                // the body.
                return unit
            }
        }
    }
}
